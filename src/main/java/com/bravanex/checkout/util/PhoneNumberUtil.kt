package com.bravanex.checkout.util

import android.content.Context
import com.bravanex.checkout.R

object PhoneNumberUtil {
    fun formatPhoneNumberCountryCode(context: Context, phoneNumber: String): String {
        var formattedPhoneNumber = phoneNumber
        val countryCode = context.getString(R.string.text_phone_country_code)
        // Only a number that starts with the code has it. With code "44", "5551234" and "5544123"
        // gain "+44", while "445551234" only gains the plus.
        if (!phoneNumber.startsWith(countryCode))
            formattedPhoneNumber = "+$countryCode$phoneNumber"
        else
            formattedPhoneNumber = "+$formattedPhoneNumber"
        return formattedPhoneNumber
    }
}
