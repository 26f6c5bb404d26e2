/*
 * A single process-wide repository that posts trigger requests to the chat API and returns the
 * chat id read from the reply.
 */
package com.zoho.livechat.android.modules.uts.data

import android.app.Application
import api.ChatApi
import com.zoho.livechat.android.provider.MobilistenInitProvider
import org.json.JSONObject

/** The tracking side of the chat server: bots and the triggers that start their chats. */
class UTSRepository private constructor(@Suppress("unused") application: Application) {
    /** Asks the server to run a trigger; the answer names the chat it started. */
    suspend fun initiateTrigger(body: JSONObject): String = ChatApi.post("/triggers", body).getString("chat_id")

    companion object {
        @Volatile
        private var instance: UTSRepository? = null

        // Uses double-checked locking on a @Volatile field, so only the first call's application
        // is used and later arguments are ignored. @JvmOverloads lets Java call getInstance() with
        // no argument, which needs the provider's Application to be set.
        @JvmStatic
        @JvmOverloads
        fun getInstance(application: Application = MobilistenInitProvider.getApplication()!!): UTSRepository =
            instance ?: synchronized(this) { instance ?: UTSRepository(application).also { instance = it } }
    }
}
