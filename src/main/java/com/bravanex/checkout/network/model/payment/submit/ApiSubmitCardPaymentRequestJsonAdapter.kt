/*
 * Converts ApiSubmitCardPaymentRequest to and from a JSON object with Moshi. fromJson reads each
 * field into a local, matching keys by their index in options, and builds the object only after
 * the object closes. mask0 records whether cvv appeared, so cvvCode's default can apply when it
 * did not. toJson writes all five keys in a fixed order.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.bravanex.checkout.network.model.payment.ApiCardPaymentMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSubmitCardPaymentRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSubmitCardPaymentRequest>() {
    /**
     * Indexes 0 to 4 here are the selectName results handled in fromJson's when branches, so this
     * order must stay in step with them.
     */
    private val options = JsonReader.Options.of("merchant_id",
            "session_id",
            "payment_method",
            "token",
            "cvv")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "merchantId")

    private val apiCardPaymentMethodAdapter =
        moshi.adapter<ApiCardPaymentMethod>(ApiCardPaymentMethod::class.java, emptySet(), "paymentMethod")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "cvvCode")

    @Volatile
    private var constructorRef: Constructor<ApiSubmitCardPaymentRequest>? = null

    override fun fromJson(reader: JsonReader): ApiSubmitCardPaymentRequest {
        var merchantId: String? = null
        var sessionId: String? = null
        var paymentMethod: ApiCardPaymentMethod? = null
        var token: String? = null
        var cvvCode: String? = null
        // All bits start set, and reading cvv clears bit 4 (0x10): -1 and 0x10.inv() gives
        // 0xffffffef. A bit still set tells the default constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields don't
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required key fails at once. A repeated key overwrites the
                    // earlier value.
                    merchantId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchantId",
                            "merchant_id", reader)
                }
                1 -> {
                    sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
                            "session_id", reader)
                }
                2 -> {
                    paymentMethod = apiCardPaymentMethodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentMethod",
                            "payment_method", reader)
                }
                3 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                            "token", reader)
                }
                4 -> {
                    // cvv accepts an explicit null, and seeing the key at all, even with null,
                    // counts as present.
                    cvvCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // The mask equals this only when cvv was read, so every value is known and the plain
        // constructor is called. A missing required key still throws missingProperty.
        if (mask0 == 0xffffffef.toInt()) {
            return ApiSubmitCardPaymentRequest(merchantId = merchantId ?:
                        throw Util.missingProperty("merchantId", "merchant_id", reader),
                sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id",
                        reader), paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod",
                        "payment_method", reader), token = token ?: throw Util.missingProperty("token",
                        "token", reader), cvvCode = cvvCode)
        } else {
            // cvv was absent, so the constructor taking a bitmask and a marker is used, with bit 4
            // set so that cvvCode gets null. The lookup is cached; threads that race only repeat
            // the lookup.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiSubmitCardPaymentRequest> = this.constructorRef
                    ?: ApiSubmitCardPaymentRequest::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, ApiCardPaymentMethod::class.java, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(merchantId ?: throw Util.missingProperty("merchantId",
                    "merchant_id", reader), sessionId ?: throw Util.missingProperty("sessionId",
                    "session_id", reader), paymentMethod ?: throw Util.missingProperty("paymentMethod",
                    "payment_method", reader), token ?: throw Util.missingProperty("token",
                    "token", reader), cvvCode, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiSubmitCardPaymentRequest?) {
        if (value == null) {
            // Null objects are rejected; callers that need them wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("merchant_id")
        stringAdapter.toJson(writer, value.merchantId)
        writer.name("session_id")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("payment_method")
        apiCardPaymentMethodAdapter.toJson(writer, value.paymentMethod)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("cvv")
        // Whether a null cvvCode still emits the cvv key depends on the writer's serializeNulls
        // setting.
        nullableStringAdapter.toJson(writer, value.cvvCode)
        writer.endObject()
    }

    /**
     * The capacity 49 is the 21 + 27 + 1 characters of the three appended pieces.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("ApiSubmitCardPaymentRequest").append(')')
        }
}
