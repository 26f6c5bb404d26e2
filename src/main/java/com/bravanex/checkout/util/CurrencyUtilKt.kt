/*
 * Parses and validates currency amounts against a currency's decimal places.
 */
@file:JvmName("CurrencyUtilKt")

package com.bravanex.checkout.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

/**
 * Rounds HALF_UP to the given digits, e.g. "12.345" with 2 gives 12.35; null digits, unparsable or
 * negative amounts return null.
 */
fun String?.getCurrencyDecimal(fractionDigits: Int?): BigDecimal? {
    val fractionDigits = fractionDigits ?: return null

    return runCatching {
        BigDecimal(this)
            .setScale(fractionDigits, RoundingMode.HALF_UP)
            .takeUnless { it.signum() < 0 }
            ?: throw IllegalArgumentException("Currency amount cannot be < 0")
    }
        .onFailure(Throwable::printStackTrace)
        .getOrNull()
}

/**
 * Unknown or null codes are logged and give null.
 */
fun String?.getCurrencyFractionDigits(): Int? {
    return runCatching { Currency.getInstance(this).defaultFractionDigits }
        .onFailure(Throwable::printStackTrace)
        .getOrNull()
}
