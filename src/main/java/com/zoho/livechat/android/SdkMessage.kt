/*
 * Each constant carries the string resource id of the text shown for it.
 */
package com.zoho.livechat.android

/** Messages the SDK shows the visitor itself. */
enum class SdkMessage(val stringRes: Int) {
    NOT_READY(R.string.chat_sdk_not_ready)
}
