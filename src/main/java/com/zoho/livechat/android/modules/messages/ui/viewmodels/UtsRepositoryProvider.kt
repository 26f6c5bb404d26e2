/*
 * Supplies the shared UTS repository built from the application held by the init provider, which
 * must already be set.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.uts.data.UTSRepository
import com.zoho.livechat.android.provider.MobilistenInitProvider

internal object UtsRepositoryProvider : () -> UTSRepository {
    override fun invoke(): UTSRepository {
        val application = MobilistenInitProvider.getApplication()
        return UTSRepository.getInstance(application!!)
    }
}
