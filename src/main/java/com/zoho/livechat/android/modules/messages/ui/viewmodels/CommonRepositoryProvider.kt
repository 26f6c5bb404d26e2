/*
 * Supplies the shared CommonRepository as a function object, so it can be passed wherever a () ->
 * CommonRepository is expected; each call goes through getInstance.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Application
import com.zoho.livechat.android.provider.MobilistenInitProvider
import common.CommonRepository

internal object CommonRepositoryProvider : () -> CommonRepository {
    override fun invoke(): CommonRepository {
        // Throws a NullPointerException if the init provider has not stored a context yet.
        val application: Application = MobilistenInitProvider.getApplication()!!
        return CommonRepository.getInstance(application)
    }
}
