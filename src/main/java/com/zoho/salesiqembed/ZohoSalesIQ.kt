/*
 * Names a given activity by its class's simple name, and yields null when no activity is passed.
 */
package com.zoho.salesiqembed

import android.app.Activity

object ZohoSalesIQ {
    object Helper {
        /** The page a conversation starts on: the foreground activity's name. */
        @JvmStatic
        fun resolve(activity: Activity?): String? = activity?.javaClass?.simpleName
    }
}
