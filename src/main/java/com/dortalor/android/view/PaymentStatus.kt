/*
 * Turns a return URL's status query into SUCCESS with a token, CANCELLED, or null for any other
 * value.
 */
package com.dortalor.android.view

import android.net.Uri

internal sealed class PaymentStatus {
    data class Success(val orderToken: String) : PaymentStatus()

    object Cancelled : PaymentStatus()

    companion object {

        fun fromUrl(url: Uri): PaymentStatus? {
            return when (url.getQueryParameter("status")) {
                "SUCCESS" -> {
                    // orderToken wins over token; when both are missing, a SUCCESS URL still
                    // yields null.
                    val orderToken = url.getQueryParameter("orderToken")
                        ?: url.getQueryParameter("token")

                    orderToken?.let(PaymentStatus::Success)
                }

                "CANCELLED" -> Cancelled

                else -> null
            }
        }
    }
}
