/*
 * Aliases the image viewer's menu resource; the class cannot be instantiated.
 */
package com.zoho.livechat.android;

/** The chat screens' menus. */
public final class ResourceMenus {
    public static final int imageViewerMenu = R.menu.chat_viewer_menu;

    private ResourceMenus() {
    }
}
