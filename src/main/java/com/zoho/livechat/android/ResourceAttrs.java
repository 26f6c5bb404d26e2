/*
 * Aliases the theme attributes used by the card, chip, dropdown and rating rows. Every value is an
 * attribute id rather than a resolved colour or drawable.
 */
package com.zoho.livechat.android;

/** Theme attributes of the card, dropdown and rating rows. */
public final class ResourceAttrs {
    /**
     * Resolve each id against the current theme before use. The snake_case field names are the
     * attribute names without their chat_ prefix.
     */
    public static final int action_text_color = R.attr.chat_action_text_color;
    public static final int actions_background_color = R.attr.chat_actions_background_color;
    public static final int actions_border_color = R.attr.chat_actions_border_color;
    public static final int card_border_color = R.attr.chat_card_border_color;
    public static final int card_image_background_color = R.attr.chat_card_image_background_color;
    public static final int chip_background_color = R.attr.chat_chip_background_color;
    public static final int chip_icon_color = R.attr.chat_chip_icon_color;
    public static final int chip_stroke_color = R.attr.chat_chip_stroke_color;
    public static final int done_active_color = R.attr.chat_done_active_color;
    public static final int dropdown_arrow_color = R.attr.chat_dropdown_arrow_color;
    public static final int option_text_color = R.attr.chat_option_text_color;
    public static final int placeholder_background_color = R.attr.chat_placeholder_background_color;
    public static final int rating_icon_background_color = R.attr.chat_rating_icon_background_color;
    /**
     * The rating icons are attributes too, so they resolve to drawables only through the theme.
     * The fields are listed alphabetically, not in rating order.
     */
    public static final int rating_one_icon = R.attr.chat_rating_one_icon;
    public static final int rating_text_background_color = R.attr.chat_rating_text_background_color;
    public static final int rating_three_icon = R.attr.chat_rating_three_icon;
    public static final int rating_two_icon = R.attr.chat_rating_two_icon;

    private ResourceAttrs() {
    }
}
