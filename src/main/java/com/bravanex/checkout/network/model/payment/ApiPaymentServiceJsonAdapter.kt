/*
 * Converts ApiPaymentService to and from a JSON object whose keys are snake_case names plus the
 * short key "pg". Reading walks the object once: each key is matched against the options table,
 * and the matching index picks the typed adapter that fills one local variable. Once the object
 * closes, all 21 locals are passed to the constructor. Writing emits the same keys in the same
 * order from the object's properties. Both directions share the adapters built in the constructor,
 * one per value type.
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiPaymentServiceJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPaymentService>() {
    /**
     * The position of each key here is the index selectName returns, and fromJson's when branches
     * rely on it, so "code" is 0 and "total_price" is 20; a new key must be appended here and
     * given a matching branch.
     */
    private val options = JsonReader.Options.of(
        "code",
        "name",
        "pg",
        "type",
        "amount",
        "currency_code",
        "fee",
        "fee_description",
        "icon",
        "flow",
        "redirect_url",
        "can_save_card",
        "submit_url",
        "payment_url",
        "merchant_id",
        "country_code",
        "environment",
        "gateway",
        "gateway_merchant_id",
        "merchant_name",
        "total_price",
    )

    /**
     * One String adapter serves every string field; the name argument is only the first field that
     * uses it.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "code")
    private val nullableApiPaymentGatewayAdapter = moshi.adapter<ApiPaymentGateway?>(
        ApiPaymentGateway::class.java,
        emptySet(),
        "paymentGateway",
    )
    private val nullableApiTransactionTypeAdapter = moshi.adapter<ApiTransactionType?>(
        ApiTransactionType::class.java,
        emptySet(),
        "type",
    )
    private val nullableApiPaymentFlowAdapter = moshi.adapter<ApiPaymentFlow?>(
        ApiPaymentFlow::class.java,
        emptySet(),
        "flow",
    )
    /**
     * javaObjectType asks Moshi for the boxed Boolean, so a JSON null or a missing key can become
     * null rather than failing as a primitive boolean would.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "canSaveCard")
    private val nullableApiEnvironmentAdapter = moshi.adapter<ApiEnvironment?>(
        ApiEnvironment::class.java,
        emptySet(),
        "environment",
    )

    /**
     * Every field starts as null and is set only when its key appears, so a missing key and an
     * explicit JSON null both leave the property null. Keys may come in any order, and if a key
     * repeats, the last value wins. For example, {"pg": …, "extra": 1} fills only paymentGateway,
     * skips "extra" and leaves the other 20 values null.
     */
    override fun fromJson(reader: JsonReader): ApiPaymentService {
        var code: String? = null
        var name: String? = null
        var paymentGateway: ApiPaymentGateway? = null
        var type: ApiTransactionType? = null
        var amount: String? = null
        var currencyCode: String? = null
        var fee: String? = null
        var feeDescription: String? = null
        var icon: String? = null
        var flow: ApiPaymentFlow? = null
        var redirectUrl: String? = null
        var canSaveCard: Boolean? = null
        var submitUrl: String? = null
        var paymentUrl: String? = null
        var merchantId: String? = null
        var countryCode: String? = null
        var environment: ApiEnvironment? = null
        var gateway: String? = null
        var gatewayMerchantId: String? = null
        var merchantName: String? = null
        var totalPrice: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> paymentGateway = nullableApiPaymentGatewayAdapter.fromJson(reader)
                3 -> type = nullableApiTransactionTypeAdapter.fromJson(reader)
                4 -> amount = nullableStringAdapter.fromJson(reader)
                5 -> currencyCode = nullableStringAdapter.fromJson(reader)
                6 -> fee = nullableStringAdapter.fromJson(reader)
                7 -> feeDescription = nullableStringAdapter.fromJson(reader)
                8 -> icon = nullableStringAdapter.fromJson(reader)
                9 -> flow = nullableApiPaymentFlowAdapter.fromJson(reader)
                10 -> redirectUrl = nullableStringAdapter.fromJson(reader)
                11 -> canSaveCard = nullableBooleanAdapter.fromJson(reader)
                12 -> submitUrl = nullableStringAdapter.fromJson(reader)
                13 -> paymentUrl = nullableStringAdapter.fromJson(reader)
                14 -> merchantId = nullableStringAdapter.fromJson(reader)
                15 -> countryCode = nullableStringAdapter.fromJson(reader)
                16 -> environment = nullableApiEnvironmentAdapter.fromJson(reader)
                17 -> gateway = nullableStringAdapter.fromJson(reader)
                18 -> gatewayMerchantId = nullableStringAdapter.fromJson(reader)
                19 -> merchantName = nullableStringAdapter.fromJson(reader)
                20 -> totalPrice = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the next hasNext call sees the following name.
                    reader.skipValue()
                }
            }
        }
        // Closing the object leaves the reader just past it, which lets an outer adapter, such as
        // the list inside ApiTransactionDetails, continue with the next element.
        reader.endObject()

        // Arguments are positional, so their order must match the constructor exactly; most of
        // them are Strings, and a swap would compile and silently put values into the wrong
        // fields.
        return ApiPaymentService(
            code,
            name,
            paymentGateway,
            type,
            amount,
            currencyCode,
            fee,
            feeDescription,
            icon,
            flow,
            redirectUrl,
            canSaveCard,
            submitUrl,
            paymentUrl,
            merchantId,
            countryCode,
            environment,
            gateway,
            gatewayMerchantId,
            merchantName,
            totalPrice,
        )
    }

    /**
     * A null ApiPaymentService is rejected rather than written as JSON null; callers that need
     * null output wrap the adapter with nullSafe(). Null properties are still passed to their
     * adapters, so whether their keys appear depends on the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value: ApiPaymentService?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        // The paymentGateway property goes out under the short key "pg", matching index 2 in
        // options.
        writer.name("pg")
        nullableApiPaymentGatewayAdapter.toJson(writer, value.paymentGateway)
        writer.name("type")
        nullableApiTransactionTypeAdapter.toJson(writer, value.type)
        writer.name("amount")
        nullableStringAdapter.toJson(writer, value.amount)
        writer.name("currency_code")
        nullableStringAdapter.toJson(writer, value.currencyCode)
        writer.name("fee")
        nullableStringAdapter.toJson(writer, value.fee)
        writer.name("fee_description")
        nullableStringAdapter.toJson(writer, value.feeDescription)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("flow")
        nullableApiPaymentFlowAdapter.toJson(writer, value.flow)
        writer.name("redirect_url")
        nullableStringAdapter.toJson(writer, value.redirectUrl)
        writer.name("can_save_card")
        nullableBooleanAdapter.toJson(writer, value.canSaveCard)
        writer.name("submit_url")
        nullableStringAdapter.toJson(writer, value.submitUrl)
        writer.name("payment_url")
        nullableStringAdapter.toJson(writer, value.paymentUrl)
        writer.name("merchant_id")
        nullableStringAdapter.toJson(writer, value.merchantId)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.name("environment")
        nullableApiEnvironmentAdapter.toJson(writer, value.environment)
        writer.name("gateway")
        nullableStringAdapter.toJson(writer, value.gateway)
        writer.name("gateway_merchant_id")
        nullableStringAdapter.toJson(writer, value.gatewayMerchantId)
        writer.name("merchant_name")
        nullableStringAdapter.toJson(writer, value.merchantName)
        writer.name("total_price")
        nullableStringAdapter.toJson(writer, value.totalPrice)
        writer.endObject()
    }

    /**
     * This label names the adapter in debug output and error messages.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiPaymentService)"
    }
}
