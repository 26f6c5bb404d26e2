/*
 * Aliases string resource ids for the chat rows. action_timeout and max_selection_reached point at
 * the same resources as ChatStrings.timeoutLabel and ChatStringIds.maximumSelectionReached.
 */
package com.zoho.livechat.android;

/** Strings of the chat rows; the obfuscated names keep their resource names. */
public final class ResourceStrings {
    public static final int action_timeout = R.string.chat_action_timeout;
    public static final int max_selection_reached = R.string.chat_max_selection_reached;
    public static final int min_selection_required = R.string.chat_min_selection_required;
    public static final int inputNameError = R.string.s1;
    public static final int inputEmailError = R.string.p1;
    public static final int sliderTitle = R.string.a2;

    private ResourceStrings() {
    }
}
