/*
 * Holds the form configuration, its flags and the operators' last known online state in volatile
 * fields behind static accessors. Each read sees the latest write from any thread, but no group of
 * fields changes as a unit. hasConfiguration reads none of these fields; it checks for a stored
 * app id.
 */
package com.zoho.livechat.android.utils

import form.Form
import form.FormField

/**
 * The visitor form configuration as last fetched (FormConfigFetcher), which the chat start checks,
 * and the operators' last announced online state.
 */
object ChatConfigUtil {
    @Volatile
    private var formConfig: Form? = null
    @Volatile
    private var classicForm: Form? = null
    @Volatile
    private var conversationField: FormField? = null
    @Volatile
    private var formEmpty = false
    /**
     * False at each process start; only setFormConfigFetched changes it.
     */
    @Volatile
    private var formConfigFetched = false
    /**
     * Nullable so that "never told" (null) differs from an explicit false.
     */
    @Volatile
    private var operatorOnline: Boolean? = null

    @JvmStatic
    fun getFormConfig(): Form? = formConfig

    @JvmStatic
    fun setFormConfig(form: Form?) {
        formConfig = form
    }

    /** A form asked before the chat, as opposed to one asked field by field in the conversation. */
    @JvmStatic
    fun setClassicForm(form: Form?) {
        classicForm = form
    }

    /** The last field of a conversation form. */
    @JvmStatic
    fun setConversationField(field: FormField?) {
        conversationField = field
    }

    /** The configuration came with an empty form. */
    @JvmStatic
    fun setFormEmpty(empty: Boolean) {
        formEmpty = empty
    }

    @JvmStatic
    fun isFormConfigFetched(): Boolean = formConfigFetched

    @JvmStatic
    fun setFormConfigFetched(fetched: Boolean) {
        formConfigFetched = fetched
    }

    /** Null until an OPERATOR_ONLINE or OPERATOR_OFFLINE event was raised. */
    @JvmStatic
    fun getOperatorOnline(): Boolean? = operatorOnline

    @JvmStatic
    fun setOperatorOnline(online: Boolean) {
        operatorOnline = online
    }

    /** The SDK has its app's settings (an app id). */
    @JvmStatic
    fun hasConfiguration(): Boolean = LiveChatUtil.getAppID() != null
}
