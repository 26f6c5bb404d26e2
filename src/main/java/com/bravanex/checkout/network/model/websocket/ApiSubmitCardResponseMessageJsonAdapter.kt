/*
 * Converts ApiSubmitCardResponseMessage to and from JSON by hand, mapping seven snake_case keys
 * onto its nullable properties. Reading matches each key against the options table and hands the
 * value to one of three adapters built from the constructor's Moshi. Writing emits the same keys
 * in the same order.
 */
package com.bravanex.checkout.network.model.websocket

import com.bravanex.checkout.network.model.payment.ApiPaymentOperation
import com.bravanex.checkout.network.model.payment.ApiTransactionResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiSubmitCardResponseMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSubmitCardResponseMessage>() {

    /**
     * Order matters here: selectName returns the position of a matched key, and the when branches
     * 0 to 6 in fromJson depend on exactly this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "session_id",
        "message",
        "order_no",
        "operation",
        "reference_number",
        "redirect_url"
    )

    private val nullableStatusAdapter: JsonAdapter<ApiTransactionResponse.Status?> =
        moshi.adapter(
            ApiTransactionResponse.Status::class.java,
            emptySet(),
            "status"
        )

    /**
     * One String adapter serves all five string fields: sessionId, message, orderNumber,
     * referenceNumber and redirectUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sessionId"
    )

    private val nullableApiPaymentOperationAdapter: JsonAdapter<ApiPaymentOperation?> =
        moshi.adapter(
            ApiPaymentOperation::class.java,
            emptySet(),
            "operation"
        )


    /**
     * Every local starts null, so a key missing from the JSON leaves its property null. If a key
     * appears twice, the later value wins.
     */
    override fun fromJson(reader: JsonReader): ApiSubmitCardResponseMessage {
        var status: ApiTransactionResponse.Status? = null
        var sessionId: String? = null
        var message: String? = null
        var orderNumber: String? = null
        var operation: ApiPaymentOperation? = null
        var referenceNumber: String? = null
        var redirectUrl: String? = null
        reader.apply {
            beginObject()
            while (hasNext()) {
                // selectName gives the key's index in options, or -1 when the key is not listed.
                when (selectName(options)) {
                    0 -> status = nullableStatusAdapter.fromJson(this)
                    1 -> sessionId = nullableStringAdapter.fromJson(this)
                    2 -> message = nullableStringAdapter.fromJson(this)
                    3 -> orderNumber = nullableStringAdapter.fromJson(this)
                    4 -> operation = nullableApiPaymentOperationAdapter.fromJson(this)
                    5 -> referenceNumber = nullableStringAdapter.fromJson(this)
                    6 -> redirectUrl = nullableStringAdapter.fromJson(this)
                    -1 -> {
                        // Unknown name, skip it
                        skipName()
                        // skipValue discards the whole value, including any nested object or
                        // array, so the loop resumes at the next key.
                        skipValue()
                    }
                }
            }
            // endObject needs every member of the object to have been consumed, and the hasNext
            // loop ensures that before it exits.
            endObject()
        }

        return ApiSubmitCardResponseMessage(
            status = status,
            sessionId = sessionId,
            message = message,
            orderNumber = orderNumber,
            operation = operation,
            referenceNumber = referenceNumber,
            redirectUrl = redirectUrl
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ApiSubmitCardResponseMessage?
    ) {
        // The parameter is nullable only because JsonAdapter declares it so. A null value is
        // rejected here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        with(writer) {
            beginObject()
            // Null properties are still passed to their adapters. Whether their keys appear in the
            // output depends on the writer's serializeNulls setting.
            name("status")
            nullableStatusAdapter.toJson(this, value.status)
            name("session_id")
            nullableStringAdapter.toJson(this, value.sessionId)
            name("message")
            nullableStringAdapter.toJson(this, value.message)
            name("order_no")
            nullableStringAdapter.toJson(this, value.orderNumber)
            name("operation")
            nullableApiPaymentOperationAdapter.toJson(this, value.operation)
            name("reference_number")
            nullableStringAdapter.toJson(this, value.referenceNumber)
            name("redirect_url")
            nullableStringAdapter.toJson(this, value.redirectUrl)
            endObject()
        }
    }

    override fun toString(): String {
        // 50 is only the builder's starting capacity. The result is
        // GeneratedJsonAdapter(ApiSubmitCardResponseMessage).
        return buildString(50) {
            append("GeneratedJsonAdapter(")
            append("ApiSubmitCardResponseMessage")
            append(')')
        }
    }
}
