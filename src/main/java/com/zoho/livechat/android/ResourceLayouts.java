/*
 * Aliases the layout resources of the card, dropdown, link and image viewer screens; the class
 * cannot be instantiated.
 */
package com.zoho.livechat.android;

/** The chat screens' layouts. */
public final class ResourceLayouts {
    public static final int actionItemLayout = R.layout.chat_action_item_layout;
    public static final int card_action_item = R.layout.chat_card_action_item;
    public static final int card_element_item = R.layout.chat_card_element_item;
    public static final int displayCardElement = R.layout.chat_display_card_element;
    public static final int dropdown_chip = R.layout.chat_dropdown_chip;
    public static final int dropdown_dialog = R.layout.chat_dropdown_dialog;
    public static final int dropdown_option_item = R.layout.chat_dropdown_option_item;
    public static final int linkItemLayout = R.layout.chat_link_item_layout;
    /**
     * These two fields point at chat_viewer_* layouts, so their names do not match their resource
     * names.
     */
    public static final int imageViewerFragment = R.layout.chat_viewer_fragment;
    public static final int imagePagerItem = R.layout.chat_viewer_page;

    private ResourceLayouts() {
    }
}
