/*
 * Holds screen-wide checkout styling: optional margins and background color, the back button's
 * three ripple colors, the loading shimmer color and the alert dialog style. The Default object
 * builds dark and light instances from color resources and the matching Dialogs style.
 */
package com.bravanex.checkout.ui.theme.component

import android.content.Context
import androidx.core.content.ContextCompat
import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.DialogInternal
import com.bravanex.checkout.ui.theme.internal.RippleColorInternal
import com.bravanex.checkout.ui.theme.style.Dialogs
import com.bravanex.checkout.ui.theme.style.Margins
import kotlinx.parcelize.Parcelize

/**
 * margins and backgroundColor are nullable and both Default variants leave them null, so code
 * reading them must handle null.
 */
@Parcelize
data class GeneralSdkComponent(
    val margins: Margins?,
    val backgroundColor: ColorInternal?,
    val backButtonColor: RippleColorInternal,
    val shimmerColor: ColorInternal,
    val alertDialog: DialogInternal
) : CheckoutComponent() {
    object Default {
        /**
         * The first two RippleColorInternal colors here are purpleScale2 then grayScale15; light
         * swaps them, while the third color and the grayScale4 shimmer are the same in both.
         */
        fun dark(context: Context): GeneralSdkComponent =
            GeneralSdkComponent(
                margins = null,
                backgroundColor = null,
                backButtonColor = RippleColorInternal(
                    ContextCompat.getColor(context, R.color.purpleScale2),
                    ContextCompat.getColor(context, R.color.grayScale15),
                    ContextCompat.getColor(context, R.color.grayScale15),
                ),
                shimmerColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale4)),
                alertDialog = Dialogs.Default.dark(context).dialog
            )

        /**
         * Same structure as dark, with the two leading ripple colors swapped and the light Dialogs
         * style.
         */
        fun light(context: Context): GeneralSdkComponent =
            GeneralSdkComponent(
                margins = null,
                backgroundColor = null,
                backButtonColor = RippleColorInternal(
                    ContextCompat.getColor(context, R.color.grayScale15),
                    ContextCompat.getColor(context, R.color.purpleScale2),
                    ContextCompat.getColor(context, R.color.grayScale15),
                ),
                shimmerColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale4)),
                alertDialog = Dialogs.Default.light(context).dialog
            )
    }
}
