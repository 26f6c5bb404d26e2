/*
 * Aliases the colour resources used by the chat rows, so callers read them from one place. The
 * private constructor stops the class from being instantiated.
 */
package com.zoho.livechat.android;

/** Colours of the chat rows. */
public final class ChatColors {
    public static final int divider = R.color.chat_divider;
    public static final int iconTint = R.color.chat_icon_tint;
    public static final int itemBackground = R.color.chat_item_background;
    public static final int surface = R.color.chat_surface;
    public static final int textPrimary = R.color.chat_text_primary;

    private ChatColors() {
    }
}
