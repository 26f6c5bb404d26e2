/*
 * Defines the Mastercard card type and its icon: digit strings that start 51 to 55 and are 3 to 16
 * digits long.
 */
package com.bravanex.checkout.util

import com.bravanex.checkout.R
import java.util.regex.Pattern

data object Mastercard :
    CreditCard("MASTERCARD", Pattern.compile("^5[1-5][0-9]{1,14}$"), R.drawable.ic_mastercard)
