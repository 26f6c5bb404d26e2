package com.bravanex.checkout.ui.theme.component.base

import android.os.Parcelable

/**
 * Sealed root of every theme component; each one must be Parcelable.
 */
internal sealed interface BaseComponent : Parcelable
