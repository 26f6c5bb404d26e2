/*
 * Loads the chat attender's avatar into the current bubble's icon through the application manager;
 * a null chat or attender id leaves the icon untouched.
 */
package app.floating

import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat

internal fun showAttenderAvatar(chat: SalesIQChat?) {
    // Needs a chat with an attender id. The padding is cleared so the avatar fills the icon.
    if (chat != null && chat.attenderid != null) {
        val instance = ChatLauncher.instance
        instance.currentBubble?.iconView?.setPadding(0, 0, 0, 0)
        // With no application manager the load is skipped, although the padding has already been
        // cleared.
        ZohoLiveChat.getApplicationManager()?.loadAttenderAvatar(instance.currentBubble?.iconView, chat.attenderImgkey, chat.attenderid, chat.isBotAttender)
    }
}
