/*
 * A modal style that adds a main title text and an action button.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
interface OtpModalComponent : ModalComponent {
    val mainTitleText: TextComponent
    val otpActionButton: ButtonComponent
}
