/*
 * Defines the default look of modals in light and dark forms. Each form sets a background colour
 * and shape, plus a colour and shape for the view handle, with colours resolved from resources
 * through the Context at call time.
 */
package com.bravanex.checkout.ui.theme.style

import android.content.Context

import androidx.core.content.ContextCompat

import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.ModalInternal

/**
 * Holds one ModalInternal, so the file defines a single modal style per appearance.
 */
data class Modals(
    val modal: ModalInternal,
) {

    object Default {

        /**
         * Light: grayScale5 background and grayScale12 handle. The body uses shapeLarge and the
         * handle uses shapeSmall, and both shapes are the same in dark.
         */
        fun light(context: Context) = Modals(
            modal = ModalInternal(
                backgroundColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale5
                    )
                ),
                shape = Shapes.Default.shapes().shapeLarge,
                viewHandleColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale12
                    )
                ),
                viewHandleShape = Shapes.Default.shapes().shapeSmall,
            )
        )

        /**
         * Dark: blackScale1 background and grayScale13 handle. Only these two colours differ from
         * light.
         */
        fun dark(context: Context) = Modals(
            modal = ModalInternal(
                backgroundColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.blackScale1
                    )
                ),
                shape = Shapes.Default.shapes().shapeLarge,
                viewHandleColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale13
                    )
                ),
                viewHandleShape = Shapes.Default.shapes().shapeSmall,
            )
        )

    }
}
