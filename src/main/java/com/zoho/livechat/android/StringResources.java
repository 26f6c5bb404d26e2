/*
 * Holds the string resource ids that the file and input card rows share, so row code names one
 * constant per text.
 */
package com.zoho.livechat.android;

/** Strings of the file and input card rows. */
public final class StringResources {
    public static final int fileExtensionFallback = R.string.chat_file_extension_fallback;
    public static final int inputCardDefaultLabel = R.string.chat_input_card_default_label;

    private StringResources() {
    }
}
