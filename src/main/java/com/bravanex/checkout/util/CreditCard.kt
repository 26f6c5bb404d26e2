/*
 * Base of the card brands, each a name, number pattern and icon.
 */
package com.bravanex.checkout.util

import androidx.annotation.DrawableRes
import com.bravanex.checkout.data.model.payment.Card
import java.util.Locale
import java.util.regex.Pattern

sealed class CreditCard(
    val brand: String?,
    val pattern: Pattern?,
    @DrawableRes val icon: Int,
) {

    /**
     * Picks the first object subclass whose brand equals this text ignoring case or whose pattern
     * finds a match; else null.
     */
    fun String.valueOf(): CreditCard? {
        return CreditCard::class
            .sealedSubclasses
            .map { it.objectInstance }
            .find {
                this.lowercase(Locale.ROOT) == it?.brand?.lowercase(Locale.ROOT)
                        || it?.pattern?.matcher(this)?.find() == true
            }
    }

    /**
     * Brand text wins over number.
     */
    fun Card.valueOf(): CreditCard? {
        return brand.valueOf() ?: number?.valueOf()
    }
}
