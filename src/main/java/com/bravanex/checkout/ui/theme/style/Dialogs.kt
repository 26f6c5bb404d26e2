package com.bravanex.checkout.ui.theme.style

import android.content.Context

import androidx.core.content.ContextCompat

import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.DialogInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal

/**
 * Wraps the single dialog style. The light and dark defaults both use the 28f large corner,
 * 18f/600 titles and 14f/500 descriptions, and change only colours.
 */
data class Dialogs(
    val dialog: DialogInternal
) {

    /**
     * Each factory builds a new Dialogs on every call and resolves every colour through the given
     * context.
     */
    object Default {

        /**
         * Light dialog: white surface, black title and gray description. Both action buttons share
         * one text colour and the 14f semibold font, so only their background colours set cancel
         * apart from confirm.
         */
        fun light(context: Context) = Dialogs(
            dialog = DialogInternal(
                backgroundColor = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.white
                    )
                ),
                shape = Shapes.Default.shapes().shapeLarge,
                modalTitle = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.black
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        fontSize = 18f,
                        weight = 600
                    )
                ),
                modalDescription = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.grayScale3
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        fontSize = 14f,
                        weight = 500
                    )
                ),
                cancelButtonColor = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.grayScale1
                    )
                ),
                confirmButtonColor = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.grayScale6
                    )
                ),
                cancelButtonText = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.grayScale2
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.poppins_semibold,
                        fontSize = 14f,
                        weight = 600
                    )
                ),
                confirmButtonText = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.grayScale2
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.poppins_semibold,
                        fontSize = 14f,
                        weight = 600
                    )
                )
            )

        )

        /**
         * Dark dialog on a grayScale14 surface. Title, description, cancel background and both
         * button texts all resolve to white. The confirm background, grayScale10, is the only
         * action colour that differs.
         */
        fun dark(context: Context) = Dialogs(
            dialog = DialogInternal(
                backgroundColor = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.grayScale14
                    )
                ),
                shape = Shapes.Default.shapes().shapeLarge,
                modalTitle = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        fontSize = 18f,
                        weight = 600
                    )
                ),
                modalDescription = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        fontSize = 14f,
                        weight = 500
                    )
                ),
                cancelButtonColor = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.white
                    )
                ),
                confirmButtonColor = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.grayScale10
                    )
                ),
                cancelButtonText = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.poppins_semibold,
                        fontSize = 14f,
                        weight = 600
                    )
                ),
                confirmButtonText = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.poppins_semibold,
                        fontSize = 14f,
                        weight = 600
                    )
                )
            )

        )

    }

}
