/*
 * Holds theme attribute ids for the retry row's accent and gradient colours, which are resolved
 * against the current theme.
 */
package com.zoho.livechat.android;

/** Theme attributes of the retry row. */
public final class AttrIds {
    public static final int accentColor = R.attr.chat_accent_color;
    public static final int gradientColor = R.attr.chat_gradient_color;

    private AttrIds() {
    }
}
