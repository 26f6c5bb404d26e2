/*
 * Gathers the theme attribute ids used by the chat rows, so row code can resolve colours and
 * backgrounds from the current theme instead of fixed values. Each field holds only an attribute
 * id; the actual value comes from resolving that id against a context's theme. Most fields come in
 * sent and received pairs, one pair per element of a message row. A theme that styles the chat
 * rows has to define every attribute listed here. The private constructor keeps the class a holder
 * of constants only.
 */
package com.zoho.livechat.android;

/** Theme attributes of the chat rows (values in Theme.Chat). */
public final class ThemeAttributes {
    /**
     * Accent, card and input card attributes have no sent or received variant, so one value serves
     * both sides of the conversation.
     */
    public static final int accentColor = R.attr.chat_accent_color;
    public static final int attachmentCommentBackground = R.attr.chat_attachment_comment_background;
    public static final int cardBubbleColor = R.attr.chat_card_bubble_color;
    public static final int cardControlColor = R.attr.chat_card_control_color;
    public static final int cardViewColor = R.attr.chat_card_view_color;
    public static final int inputCardArrowColor = R.attr.chat_input_card_arrow_color;
    public static final int inputCardButtonBackground = R.attr.chat_input_card_button_background;
    public static final int inputClearIconColor = R.attr.chat_input_clear_icon_color;
    public static final int linkProviderColor = R.attr.chat_link_provider_color;
    public static final int linkTitleColor = R.attr.chat_link_title_color;
    /**
     * The received group mirrors the sent group below, element for element, so a change to one
     * side's styling usually needs the matching field on the other side.
     */
    public static final int receivedActionButtonBackground = R.attr.chat_received_action_button_background;
    public static final int receivedAttachmentBackground = R.attr.chat_received_attachment_background;
    public static final int receivedAttachmentIconColor = R.attr.chat_received_attachment_icon_color;
    public static final int receivedAttachmentTitleColor = R.attr.chat_received_attachment_title_color;
    public static final int receivedAudioTint = R.attr.chat_received_audio_tint;
    /**
     * The Comment variants are separate attributes from the plain audio, duration, play, seek and
     * thumb ones, so a theme can colour them apart.
     */
    public static final int receivedCommentAudioTint = R.attr.chat_received_comment_audio_tint;
    public static final int receivedCommentDurationColor = R.attr.chat_received_comment_duration_color;
    public static final int receivedCommentPlayBackground = R.attr.chat_received_comment_play_background;
    public static final int receivedCommentSeekColor = R.attr.chat_received_comment_seek_color;
    public static final int receivedCommentTextColor = R.attr.chat_received_comment_text_color;
    public static final int receivedCommentThumbColor = R.attr.chat_received_comment_thumb_color;
    public static final int receivedDurationColor = R.attr.chat_received_duration_color;
    public static final int receivedFileBorderColor = R.attr.chat_received_file_border_color;
    public static final int receivedFileExtensionColor = R.attr.chat_received_file_extension_color;
    public static final int receivedFileNameColor = R.attr.chat_received_file_name_color;
    public static final int receivedFileSizeColor = R.attr.chat_received_file_size_color;
    public static final int receivedPlayBackground = R.attr.chat_received_play_background;
    public static final int receivedSeekColor = R.attr.chat_received_seek_color;
    public static final int receivedThumbColor = R.attr.chat_received_thumb_color;
    public static final int receivedTimeColor = R.attr.chat_received_time_color;
    /**
     * The sent side has a message text colour but no comment text colour, while the received side
     * has a comment text colour; the two groups are not exact mirrors.
     */
    public static final int sentActionButtonBackground = R.attr.chat_sent_action_button_background;
    public static final int sentAttachmentBackground = R.attr.chat_sent_attachment_background;
    public static final int sentAttachmentIconColor = R.attr.chat_sent_attachment_icon_color;
    public static final int sentAttachmentTitleColor = R.attr.chat_sent_attachment_title_color;
    public static final int sentAudioTint = R.attr.chat_sent_audio_tint;
    public static final int sentCommentAudioTint = R.attr.chat_sent_comment_audio_tint;
    public static final int sentCommentDurationColor = R.attr.chat_sent_comment_duration_color;
    public static final int sentCommentPlayBackground = R.attr.chat_sent_comment_play_background;
    public static final int sentCommentSeekColor = R.attr.chat_sent_comment_seek_color;
    public static final int sentCommentThumbColor = R.attr.chat_sent_comment_thumb_color;
    public static final int sentDurationColor = R.attr.chat_sent_duration_color;
    public static final int sentFileBorderColor = R.attr.chat_sent_file_border_color;
    public static final int sentFileExtensionColor = R.attr.chat_sent_file_extension_color;
    public static final int sentFileNameColor = R.attr.chat_sent_file_name_color;
    public static final int sentFileSizeColor = R.attr.chat_sent_file_size_color;
    public static final int sentMessageTextColor = R.attr.chat_sent_message_text_color;
    public static final int sentPlayBackground = R.attr.chat_sent_play_background;
    public static final int sentSeekColor = R.attr.chat_sent_seek_color;
    public static final int sentThumbColor = R.attr.chat_sent_thumb_color;
    public static final int sentTimeColor = R.attr.chat_sent_time_color;
    /**
     * The slider attributes are shared by both sides, like the card attributes above.
     */
    public static final int sliderActiveColor = R.attr.chat_slider_active_color;
    public static final int sliderBackground = R.attr.chat_slider_background;

    /**
     * Never instantiated; callers read the static fields directly.
     */
    private ThemeAttributes() {
    }
}
