/*
 * Aliases the string shown when a selection card reaches its maximum number of choices.
 */
package com.zoho.livechat.android;

/** Strings of the selection card. */
public final class ChatStringIds {
    public static final int maximumSelectionReached = R.string.chat_max_selection_reached;

    private ChatStringIds() {
    }
}
