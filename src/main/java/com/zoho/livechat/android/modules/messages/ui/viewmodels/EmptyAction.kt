/*
 * A shared no-argument function that does nothing when invoked.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
