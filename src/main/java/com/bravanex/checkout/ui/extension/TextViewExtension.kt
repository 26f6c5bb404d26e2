/*
 * Sets TextView text from nullable strings; on null, the text is left unchanged, set to a
 * fallback, or the view is handed to an action.
 */
package com.bravanex.checkout.ui.extension

import android.widget.TextView

fun TextView.setTextIfNonNull(text: String?) {
    text?.let { this.text = it }
}

fun TextView.setTextOrDefault(
    text: String?,
    default: String
) {
    text?.let { this.text = it } ?: setText(default)
}

fun TextView.setTextOrAction(
    textValue: String?,
    action: (TextView) -> Unit
) {
    textValue?.apply {
        this@setTextOrAction.text = this
        // The view is only made visible when text was set; on null, the action decides visibility.
        this@setTextOrAction.visible()
    } ?: action.invoke(this)
}
