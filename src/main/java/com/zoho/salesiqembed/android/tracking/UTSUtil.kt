/*
 * Looks up, in the bot list kept as JSON text in preferences, the bot that matches a trigger type
 * and, optionally, one action. It also records whether the chat-open action was sent. That flag
 * lives only in process memory and is set before the request is launched. It stays set even when
 * the post fails, because runCatching swallows the error.
 */
package com.zoho.salesiqembed.android.tracking

import com.zoho.livechat.android.modules.uts.data.UTSRepository
import kotlinx.coroutines.launch
import org.json.JSONArray
import storage.PreferenceRepository

/** The bots the server's tracking side listed, and whether the SDK asked it for a trigger. */
object UTSUtil {
    data class Bot(val id: String, val name: String?)

    private var triggerRequested = false

    /** The bot for a trigger type ("widget_interaction", "custom_actions"), or for one custom action. */
    @JvmStatic
    fun getBot(type: String, id: String?): Bot? {
        // A missing preference reads as an empty array, so getBot then returns null.
        val bots = JSONArray(PreferenceRepository.getInstance().getString("bots") ?: "[]")
        for (index in 0 until bots.length()) {
            val bot = bots.getJSONObject(index)
            // The first match in stored order wins. With a null id, any bot of the type matches:
            // type "custom_actions" with id null gives the first custom-action bot, whatever its
            // action. optString yields an empty name, not null, when a bot has none.
            if (bot.optString("type") == type && (id == null || bot.optString("action") == id)) return Bot(bot.getString("id"), bot.optString("name"))
        }
        return null
    }

    @JvmStatic
    fun hasTriggerBeenRequested(): Boolean = triggerRequested

    /** Tells the server the chat screen opened, which lets it run the widget-interaction trigger. */
    @JvmStatic
    fun sendSDKOpenActionToUTS() {
        triggerRequested = true
        app.concurrency.AppScopes.appScope.launch {
            runCatching { api.ChatApi.post("/uts/sdk_open") }
        }
        UTSRepository.getInstance()
    }
}
