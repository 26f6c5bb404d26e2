package com.zoho.livechat.android

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import api.ApiConfig
import com.bumptech.glide.Glide
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil

/** The chat SDK's entry: its application manager once the SDK has started. */
object ZohoLiveChat {
    private var applicationManager: ApplicationManager? = null

    @JvmStatic
    fun getApplicationManager(): ApplicationManager? {
        val application = MobilistenInitProvider.getApplication() ?: return null
        return applicationManager?.takeIf { it.getContext() === application } ?: ApplicationManager(application).also { applicationManager = it }
    }

    class ApplicationManager(private val application: Application) {
        private val handler = Handler(Looper.getMainLooper())

        /** The main thread's handler. */
        fun o(): Handler = handler

        fun getContext(): Application = application

        /** Loads the operator's or bot's photo from the chat server into the view. */
        fun loadAttenderAvatar(view: ImageView?, imageKey: String?, attenderId: String?, isBot: Boolean) {
            view ?: return
            val kind = if (isBot) "bots" else "operators"
            val url = ApiConfig.getBaseUrl() + "/visitor/v2/" + LiveChatUtil.getScreenName() + "/" + kind + "/" + attenderId + "/photo?key=" + imageKey
            Glide.with(view).load(url).into(view)
        }
    }
}
