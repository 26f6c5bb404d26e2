package com.bravanex.checkout.network.model.payment

import android.os.Parcelable

/**
 * Sealed, so every subclass must live in this package and module.
 */
sealed class Gateway : Parcelable {
  abstract var name: String
}
