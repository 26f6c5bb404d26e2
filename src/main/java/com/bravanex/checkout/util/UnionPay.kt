/*
 * Defines the UnionPay card type and its icon: digit strings starting 62 or 88.
 */
package com.bravanex.checkout.util

import com.bravanex.checkout.R
import java.util.regex.Pattern

data object UnionPay :
    CreditCard("UNIONPAY", Pattern.compile("^(62|88)\\d+$"), R.drawable.ic_unionpay)
