/*
 * Holds the tint colors of a switch's thumb, track and track decoration, with one int for the
 * checked state and one for the unchecked state of each.
 */
package com.bravanex.checkout.ui.theme.internal

import android.os.Parcelable
import com.bravanex.checkout.ui.theme.component.base.SwitchComponent
import kotlinx.parcelize.Parcelize

/**
 * All six fields are required, since none has a default.
 */
@Parcelize
data class SwitchInternal(
    override val checkedThumbTintColor: Int,
    override val uncheckedThumbTintColor: Int,
    override val checkedTrackTintColor: Int,
    override val uncheckedTrackTintColor: Int,
    override val checkedTrackDecorationColor: Int,
    override val uncheckedTrackDecorationColor: Int,
): SwitchComponent, Parcelable
