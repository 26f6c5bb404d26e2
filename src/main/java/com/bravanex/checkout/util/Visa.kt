package com.bravanex.checkout.util

import com.bravanex.checkout.R
import java.util.regex.Pattern

/**
 * Matches a 4 followed by 1 to 15 more digits, so partly typed numbers are recognised.
 */
data object Visa : CreditCard("VISA", Pattern.compile("^4[0-9]{1,15}$"), R.drawable.ic_visa)
