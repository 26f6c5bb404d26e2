/*
 * Sealed, parcelable root for checkout component styles, also implementing BaseComponent.
 */
package com.bravanex.checkout.ui.theme.component

import com.bravanex.checkout.ui.theme.component.base.BaseComponent
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class CheckoutComponent : BaseComponent
