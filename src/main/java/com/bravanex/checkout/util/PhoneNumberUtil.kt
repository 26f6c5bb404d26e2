package com.bravanex.checkout.util

import android.content.Context
import com.bravanex.checkout.R

object PhoneNumberUtil {
    fun formatPhoneNumberCountryCode(context: Context, phoneNumber: String): String {
        var formattedPhoneNumber = phoneNumber
        val countryCode = context.getString(R.string.text_phone_country_code)
        // The code may appear anywhere in the number, not only at its start. With code "44",
        // "5551234" becomes "+445551234", while "445551234" only gains the plus.
        if (!phoneNumber.contains(countryCode))
            formattedPhoneNumber = "+$countryCode$phoneNumber"
        else
            formattedPhoneNumber = "+$formattedPhoneNumber"
        return formattedPhoneNumber
    }
}
