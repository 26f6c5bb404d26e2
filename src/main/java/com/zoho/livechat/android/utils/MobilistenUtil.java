package com.zoho.livechat.android.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Helpers of the chat screens.
 */
public final class MobilistenUtil {

    private MobilistenUtil() {
    }

    /** True when the device's language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
