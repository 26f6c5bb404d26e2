/*
 * JCB brand: 15 digits from 2131 or 1800, or 16 from 35.
 */
package com.bravanex.checkout.util

import com.bravanex.checkout.R
import java.util.regex.Pattern

data object Jcb : CreditCard(
    "JCB",
    Pattern.compile("^(?:2131|1800|35\\d{3})\\d{11}$"),
    R.drawable.ic_jcb,
)
