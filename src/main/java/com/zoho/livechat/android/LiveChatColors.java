/*
 * Aliases the image viewer's resources. imageViewerOverflowIcon is a drawable id despite living
 * here. statusBarColor points at the same colour as ResourceColors.imageViewerStatusBarColor.
 */
package com.zoho.livechat.android;

/** Colours of the image viewer. */
public final class LiveChatColors {
    public static final int imageViewerNavigationIconColor = R.color.chat_image_viewer_navigation_icon_color;
    public static final int imageViewerOverflowIcon = R.drawable.chat_viewer_overflow_icon;
    public static final int imageViewerOverflowIconColor = R.color.chat_image_viewer_overflow_icon_color;
    public static final int statusBarColor = R.color.chat_status_bar_color;

    private LiveChatColors() {
    }
}
