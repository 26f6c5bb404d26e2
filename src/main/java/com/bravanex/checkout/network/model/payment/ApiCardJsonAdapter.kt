/*
 * Converts between a card JSON object with snake_case keys and ApiCard. Reading maps each key to
 * an index through options, stores values in nullable locals, then rejects missing required fields
 * once the object is closed. Writing emits the same fourteen keys in a fixed order. Both
 * directions share the child adapters, which are built once in the constructor from the supplied
 * Moshi instance.
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiCardJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCard>() {
    /**
     * The position of each key is the index that selectName returns, so this order must match the
     * branches 0 to 13 in fromJson. For example, "pg" is at index 10 and fills paymentGateway;
     * reordering the keys without the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "customer_id",
        "brand",
        "name_on_card",
        "number",
        "expiry_month",
        "expiry_year",
        "token",
        "is_preferred",
        "is_expired",
        "pg_code",
        "pg",
        "cvv_required",
        "delete_url",
        "submit_url",
    )

    /**
     * One String adapter serves both customerId and nameOnCard; those are the only string fields
     * that may stay null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "customerId")
    /**
     * Although it is typed non-null, this adapter returns null for a JSON null. That is why every
     * use is followed by an elvis throw.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "brand")
    /**
     * Shared by is_preferred, is_expired and cvv_required.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isPreferred")
    private val nullableApiPaymentGatewayAdapter: JsonAdapter<ApiPaymentGateway?> =
        moshi.adapter(ApiPaymentGateway::class.java, emptySet(), "paymentGateway")

    /**
     * Every local starts as null, so after the loop null means the key never appeared or was an
     * allowed null. If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ApiCard? {
        var customerId: String? = null
        var brand: String? = null
        var nameOnCard: String? = null
        var number: String? = null
        var expiryMonth: String? = null
        var expiryYear: String? = null
        var token: String? = null
        var isPreferred: Boolean? = null
        var isExpired: Boolean? = null
        var pgCode: String? = null
        var paymentGateway: ApiPaymentGateway? = null
        var cvvRequired: Boolean? = null
        var deleteUrl: String? = null
        var submitUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for a key that is not in options.
            when (reader.selectName(options)) {
                0 -> customerId = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a required field fails here with unexpectedNull. An
                // absent field is caught later by missingProperty.
                1 -> brand = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("brand", "brand", reader)
                2 -> nameOnCard = nullableStringAdapter.fromJson(reader)
                3 -> number = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("number", "number", reader)
                4 -> expiryMonth = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expiryMonth", "expiry_month", reader)
                5 -> expiryYear = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expiryYear", "expiry_year", reader)
                6 -> token = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)
                7 -> isPreferred = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isPreferred", "is_preferred", reader)
                8 -> isExpired = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isExpired", "is_expired", reader)
                9 -> pgCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pgCode", "pg_code", reader)
                // The pg value may be null or absent; the adapter returned by Moshi decides how to
                // parse a present value.
                10 -> paymentGateway = nullableApiPaymentGatewayAdapter.fromJson(reader)
                11 -> cvvRequired = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cvvRequired", "cvv_required", reader)
                12 -> deleteUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deleteUrl", "delete_url", reader)
                13 -> submitUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("submitUrl", "submit_url", reader)
                -1 -> {
                    // The name and then the value of an unknown key are both skipped, so extra
                    // fields from the server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run only after endObject, so a missing field is reported after the whole
        // object has been consumed. customerId, nameOnCard and paymentGateway are never checked
        // and may reach ApiCard as null.
        if (brand == null) throw Util.missingProperty("brand", "brand", reader)
        if (number == null) throw Util.missingProperty("number", "number", reader)
        if (expiryMonth == null) throw Util.missingProperty("expiryMonth", "expiry_month", reader)
        if (expiryYear == null) throw Util.missingProperty("expiryYear", "expiry_year", reader)
        if (token == null) throw Util.missingProperty("token", "token", reader)
        if (isPreferred == null) throw Util.missingProperty("isPreferred", "is_preferred", reader)
        if (isExpired == null) throw Util.missingProperty("isExpired", "is_expired", reader)
        if (pgCode == null) throw Util.missingProperty("pgCode", "pg_code", reader)
        if (cvvRequired == null) throw Util.missingProperty("cvvRequired", "cvv_required", reader)
        if (deleteUrl == null) throw Util.missingProperty("deleteUrl", "delete_url", reader)
        if (submitUrl == null) throw Util.missingProperty("submitUrl", "submit_url", reader)

        // After the checks above, smart casts let the required locals be passed as non-null
        // values.
        return ApiCard(
            customerId = customerId,
            brand = brand,
            nameOnCard = nameOnCard,
            number = number,
            expiryMonth = expiryMonth,
            expiryYear = expiryYear,
            token = token,
            isPreferred = isPreferred,
            isExpired = isExpired,
            pgCode = pgCode,
            paymentGateway = paymentGateway,
            cvvRequired = cvvRequired,
            deleteUrl = deleteUrl,
            submitUrl = submitUrl,
        )
    }

    /**
     * A null card is rejected outright. Callers that need null support must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ApiCard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // These key strings must match the entries in options, or output written here could not be
        // read back by fromJson.
        writer.beginObject()
        writer.name("customer_id")
        nullableStringAdapter.toJson(writer, value_.customerId)
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("name_on_card")
        nullableStringAdapter.toJson(writer, value_.nameOnCard)
        writer.name("number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("expiry_month")
        stringAdapter.toJson(writer, value_.expiryMonth)
        writer.name("expiry_year")
        stringAdapter.toJson(writer, value_.expiryYear)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("is_preferred")
        booleanAdapter.toJson(writer, value_.isPreferred)
        writer.name("is_expired")
        booleanAdapter.toJson(writer, value_.isExpired)
        writer.name("pg_code")
        stringAdapter.toJson(writer, value_.pgCode)
        writer.name("pg")
        nullableApiPaymentGatewayAdapter.toJson(writer, value_.paymentGateway)
        writer.name("cvv_required")
        booleanAdapter.toJson(writer, value_.cvvRequired)
        writer.name("delete_url")
        stringAdapter.toJson(writer, value_.deleteUrl)
        writer.name("submit_url")
        stringAdapter.toJson(writer, value_.submitUrl)
        writer.endObject()
    }

    /**
     * The result is always "GeneratedJsonAdapter(ApiCard)", which is 29 characters and fits the
     * builder's initial capacity.
     */
    override fun toString(): String {
        return StringBuilder(29).apply {
            append("GeneratedJsonAdapter(").append("ApiCard").append(')')
        }.toString()
    }
}
