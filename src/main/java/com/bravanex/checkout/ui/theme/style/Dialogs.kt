/*
 * Supplies the default dialog styling in light and dark forms as a single DialogInternal. Each
 * factory resolves colour resources through the Context. It then sets the background, the title
 * and message text, a progress indicator with its track, and the negative and positive button
 * texts. Typography and shape are identical in both variants, and only colours change.
 * ColorInternal is built here with a colour alone, while Buttons also passes colorDisabled, so
 * ColorInternal's disabled colour must have a default in its declaration.
 */
package com.bravanex.checkout.ui.theme.style

import android.content.Context

import androidx.core.content.ContextCompat

import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.DialogInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal

/**
 * Wraps exactly one DialogInternal, so this style defines a single dialog look rather than a
 * separate look for each kind of dialog.
 */
data class Dialogs(
    val dialog: DialogInternal
) {

    /**
     * Both factories are expression bodies that build a new Dialogs on every call, and no result
     * is cached.
     */
    object Default {

        /**
         * Light: white background, black title and grayScale3 message. The progress indicator is
         * grayScale1 on a grayScale6 track. Both button texts use grayScale2 with the same font,
         * so the negative and positive buttons are styled identically. The title is roboto_regular
         * at 18f and weight 600, the message is 14f at 500, and the buttons are poppins_semibold
         * at 14f and 600. The dialog uses the same shapeLarge as modals and large buttons.
         */
        fun light(context: Context) = Dialogs(
            dialog = DialogInternal(
                backgroundColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.white
                    )
                ),
                shape = Shapes.Default.shapes().shapeLarge,
                titleText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.black
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontSize = 18f,
                        fontWeight = 600
                    )
                ),
                messageText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale3
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontSize = 14f,
                        fontWeight = 500
                    )
                ),
                progressIndicatorColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale1
                    )
                ),
                progressTrackColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale6
                    )
                ),
                negativeButtonText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale2
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.poppins_semibold,
                        fontSize = 14f,
                        fontWeight = 600
                    )
                ),
                positiveButtonText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale2
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.poppins_semibold,
                        fontSize = 14f,
                        fontWeight = 600
                    )
                )
            )

        )

        /**
         * Dark: grayScale14 background. The title, message, progress indicator and both button
         * texts all resolve to white, so the grayScale10 track is the only other colour. Fonts and
         * shape match light exactly.
         */
        fun dark(context: Context) = Dialogs(
            dialog = DialogInternal(
                backgroundColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale14
                    )
                ),
                shape = Shapes.Default.shapes().shapeLarge,
                titleText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontSize = 18f,
                        fontWeight = 600
                    )
                ),
                messageText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontSize = 14f,
                        fontWeight = 500
                    )
                ),
                progressIndicatorColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.white
                    )
                ),
                progressTrackColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale10
                    )
                ),
                negativeButtonText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.poppins_semibold,
                        fontSize = 14f,
                        fontWeight = 600
                    )
                ),
                positiveButtonText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.poppins_semibold,
                        fontSize = 14f,
                        fontWeight = 600
                    )
                )
            )

        )

    }

}
