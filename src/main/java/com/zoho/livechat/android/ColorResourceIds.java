/*
 * Holds one attribute id per colour role of the card: single selection, multi selection and
 * selected option each have a background and a text colour, and the submit button has one colour.
 * They are kept as constants of a class that cannot be instantiated.
 */
package com.zoho.livechat.android;

/** Theme attributes of the selection card. */
public final class ColorResourceIds {
    /**
     * Each value is an R.attr id, not a colour, so it has to be resolved against the current theme
     * before it can be used.
     */
    public static final int multiSelectionBackground = R.attr.chat_multi_selection_background;
    public static final int multiSelectionTextColor = R.attr.chat_multi_selection_text_color;
    public static final int selectedOptionBackground = R.attr.chat_selected_option_background;
    public static final int selectedOptionTextColor = R.attr.chat_selected_option_text_color;
    public static final int singleSelectionBackground = R.attr.chat_single_selection_background;
    public static final int singleSelectionTextColor = R.attr.chat_single_selection_text_color;
    public static final int submitButtonColor = R.attr.chat_submit_button_color;

    private ColorResourceIds() {
    }
}
