package com.bravanex.checkout.ui.theme.style

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Margins around the checkout view, in dp.
 */
@Parcelize
data class Margins(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) : Parcelable
