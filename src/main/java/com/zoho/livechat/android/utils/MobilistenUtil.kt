package com.zoho.livechat.android.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zoho.livechat.android.SdkMessage
import com.zoho.livechat.android.provider.MobilistenInitProvider
import preferences.ChatComponentSettings
import storage.PreferenceRepository

object MobilistenUtil {
    /** Shows a string resource as a toast, from any thread. */
    @JvmStatic
    fun showErrorMessage(stringRes: Int) {
        val application = MobilistenInitProvider.getApplication() ?: return
        Handler(Looper.getMainLooper()).post { Toast.makeText(application, stringRes, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showMessage(message: SdkMessage) = showErrorMessage(message.stringRes)

    @JvmStatic
    fun isChatHidden(): Boolean = PreferenceRepository.getInstance().getBoolean("chat_hidden", false)

    object Preferences {
        @JvmStatic
        fun getChatComponentSettings(): ChatComponentSettings = ChatComponentSettings(PreferenceRepository.getInstance())
    }
}
