/*
 * Small UI and settings helpers: toasts from any thread, the hidden-chat flag, the default
 * locale's layout direction and the chat component settings. All three toast methods go through
 * showErrorMessage.
 */
package com.zoho.livechat.android.utils

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.zoho.livechat.android.SdkMessage
import com.zoho.livechat.android.provider.MobilistenInitProvider
import preferences.ChatComponentSettings
import storage.PreferenceRepository
import java.util.Locale

object MobilistenUtil {
    /** Shows a string resource as a toast, from any thread. */
    @JvmStatic
    fun showErrorMessage(stringRes: Int) {
        // Without the application there is no context for a toast, so nothing is shown.
        val application = MobilistenInitProvider.getApplication() ?: return
        // Posting to the main looper lets background threads show a toast.
        Handler(Looper.getMainLooper()).post { Toast.makeText(application, stringRes, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showToast(stringRes: Int) = showErrorMessage(stringRes)

    @JvmStatic
    fun showMessage(message: SdkMessage) = showErrorMessage(message.stringRes)

    /**
     * False when "chat_hidden" was never stored.
     */
    @JvmStatic
    fun isChatHidden(): Boolean = PreferenceRepository.getInstance().getBoolean("chat_hidden", false)

    /** True when the device's language is written right to left. */
    @JvmStatic
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    object Preferences {
        /**
         * Each call wraps the shared PreferenceRepository in a new ChatComponentSettings.
         */
        @JvmStatic
        fun getChatComponentSettings(): ChatComponentSettings = ChatComponentSettings(PreferenceRepository.getInstance())
    }
}
