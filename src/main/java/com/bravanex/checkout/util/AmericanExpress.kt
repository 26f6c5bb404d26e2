/*
 * Amex brand: digit strings of 3 to 15 starting 34 or 37.
 */
package com.bravanex.checkout.util

import com.bravanex.checkout.R
import java.util.regex.Pattern

data object AmericanExpress : CreditCard(
    "AMERICANEXPRESS",
    Pattern.compile("^3[47][0-9]{1,13}$"),
    R.drawable.ic_amex,
)
