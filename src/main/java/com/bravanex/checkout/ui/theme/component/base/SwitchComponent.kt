/*
 * Holds raw color ints for a switch's thumb, track and track decoration, with one set for the
 * checked state and one for the unchecked state.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
interface SwitchComponent : BaseComponent {
    val checkedThumbTintColor: Int
    val checkedTrackTintColor: Int
    val checkedTrackDecorationColor: Int
    val uncheckedThumbTintColor: Int
    val uncheckedTrackTintColor: Int
    val uncheckedTrackDecorationColor: Int
}
