/*
 * Sets a window's display cutout mode, and does nothing on Android versions before P, where that
 * field does not exist.
 */
package com.zoho.livechat.android

import android.os.Build
import android.view.WindowManager

object WindowUtils {
    /** How the window meets the display cutout (API 28 on). */
    @JvmStatic
    fun setCutoutMode(params: WindowManager.LayoutParams, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) params.layoutInDisplayCutoutMode = mode
    }
}
