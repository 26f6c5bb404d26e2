package com.bravanex.checkout.ui.theme.component.base

import android.os.Parcelable

/**
 * Root of every theme component; each one must be Parcelable.
 */
interface BaseComponent : Parcelable
