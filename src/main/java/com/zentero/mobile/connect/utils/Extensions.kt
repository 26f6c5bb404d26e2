/*
 * Reads a typed Parcelable extra from an Intent on any Android version.
 */
package com.zentero.mobile.connect.utils

import android.content.Intent
import android.os.Build
import android.os.Parcelable

internal object Extensions {

    inline fun <reified T : Any> Intent.getParcelableExtraProvider(key: String): T? {
        // From API 33 the class-typed overload is used; older versions cast the untyped extra,
        // giving null on mismatch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelableExtra(key, T::class.java)
        } else {
            @Suppress("DEPRECATION") getParcelableExtra<Parcelable>(key) as? T
        }
    }
}
