/*
 * Points at the same colour as LiveChatColors.statusBarColor, under an image-viewer name.
 */
package com.zoho.livechat.android;

/** Colours of the image viewer. */
public final class ResourceColors {
    public static final int imageViewerStatusBarColor = R.color.chat_status_bar_color;

    private ResourceColors() {
    }
}
