/*
 * Aliases the storage-permission message and the "today" and "yesterday" labels as string resource
 * ids.
 */
package com.zoho.livechat.android;

/** Strings of the image viewer. */
public final class LiveChatStrings {
    public static final int storagePermissionDenied = R.string.chat_storage_permission_denied;
    public static final int today = R.string.chat_today;
    public static final int yesterday = R.string.chat_yesterday;

    private LiveChatStrings() {
    }
}
