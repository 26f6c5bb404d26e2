package com.zoho.livechat.android;

/** Drawables of the chat rows. */
public final class ChatResourceIds {
    public static final int launcherIcon = R.drawable.chat_floating_launcher_icon;

    private ChatResourceIds() {
    }
}
