package com.zoho.livechat.android.utils

import form.Form

/** The pre-chat form configuration the server sent, once it has been fetched. */
object ChatConfigUtil {
    private var formConfig: Form? = null
    private var formConfigFetched = false

    @JvmStatic
    fun getFormConfig(): Form? = formConfig

    @JvmStatic
    fun setFormConfig(form: Form?) {
        formConfig = form
    }

    @JvmStatic
    fun isFormConfigFetched(): Boolean = formConfigFetched

    @JvmStatic
    fun setFormConfigFetched(fetched: Boolean) {
        formConfigFetched = fetched
    }

    /** The SDK has its app's settings (an app id). */
    @JvmStatic
    fun hasConfiguration(): Boolean = LiveChatUtil.getAppID() != null
}
