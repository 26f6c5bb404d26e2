/*
 * Aliases string resources. viewsSingular and viewsPlural are separate string ids, not a plurals
 * resource, so callers must pick one by count.
 */
package com.zoho.livechat.android;

/** Strings of the knowledge and card rows. */
public final class ChatStrings {
    public static final int noViews = R.string.chat_no_views;
    public static final int timeoutLabel = R.string.chat_action_timeout;
    public static final int viewsPlural = R.string.chat_views_plural;
    public static final int viewsSingular = R.string.chat_views_singular;

    private ChatStrings() {
    }
}
