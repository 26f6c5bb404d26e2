/*
 * Aliases the drawable resources used by the chat rows; the class only holds constants and cannot
 * be instantiated.
 */
package com.zoho.livechat.android;

/** Drawables of the chat rows. */
public final class ChatResourceIds {
    public static final int cancelIcon = R.drawable.chat_cancel_icon;
    public static final int cardBackground = R.drawable.chat_card_background;
    public static final int darkStatsIcon = R.drawable.chat_dark_stats_icon;
    public static final int downloadIcon = R.drawable.chat_download_icon;
    public static final int dropdown_dialog_background = R.drawable.chat_dropdown_dialog_background;
    /**
     * Field names and resource names do not always match; for example, launcherIcon points at
     * chat_floating_launcher_icon. Search by the resource name when tracing where a drawable is
     * used.
     */
    public static final int launcherIcon = R.drawable.chat_floating_launcher_icon;
    public static final int fileIcon = R.drawable.chat_file_icon;
    public static final int lightStatsIcon = R.drawable.chat_light_stats_icon;
    public static final int linkIconPlaceholder = R.drawable.chat_link_icon_placeholder;
    public static final int pauseIcon = R.drawable.chat_pause_icon;
    public static final int playIcon = R.drawable.chat_play_icon;
    public static final int retryIcon = R.drawable.chat_retry_icon;

    private ChatResourceIds() {
    }
}
