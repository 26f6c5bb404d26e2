/*
 * Converts ApiPaymentMethod to and from JSON using Moshi's streaming reader and writer. The
 * constructor takes one delegate adapter per property type from the given Moshi. fromJson walks
 * the object's keys, matches each against a fixed options table, reads its value through a
 * delegate and then builds the data class. toJson writes the same fourteen keys in table order,
 * mapping snake_case JSON names such as pg and currency_code onto the Kotlin property names.
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class ApiPaymentMethodJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPaymentMethod>() {
    /**
     * A name's position in this list is the index that selectName returns, so the order must stay
     * in step with the when branches in fromJson. A new key needs both an entry here and a
     * matching branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code", "name", "pg", "type", "amount", "currency_code", "fee", "fee_description", "icon", "flow",
            "redirect_url", "can_save_card", "submit_url", "payment_url"
        )

    /**
     * This one string adapter serves all ten String properties; the label names only the first of
     * them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    private val nullableApiPaymentGatewayAdapter: JsonAdapter<ApiPaymentGateway?> =
        moshi.adapter(
            ApiPaymentGateway::class.java,
            emptySet(),
            "paymentGateway"
        )

    private val nullableApiTransactionTypeAdapter: JsonAdapter<ApiTransactionType?> =
        moshi.adapter(
            ApiTransactionType::class.java,
            emptySet(),
            "type"
        )

    private val nullableApiPaymentFlowAdapter: JsonAdapter<ApiPaymentFlow?> =
        moshi.adapter(
            ApiPaymentFlow::class.java,
            emptySet(),
            "flow"
        )

    /**
     * javaObjectType gives the boxed Boolean, which matches the nullable canSaveCard property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canSaveCard")

    /**
     * Every local starts as null, so a key absent from the JSON leaves that property null. If a
     * key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ApiPaymentMethod {
        var code: String? = null
        var name: String? = null
        var pg: ApiPaymentGateway? = null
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

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key with options and returns its index, or -1 when the
            // key is not in the table.
            when (reader.selectName(options)) {
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> pg = nullableApiPaymentGatewayAdapter.fromJson(reader)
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
                -1 -> {
                    // Unknown keys are dropped by skipping the name and its whole value, nested
                    // objects included, so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments map the local pg onto the paymentGateway property.
        return ApiPaymentMethod(
            code = code,
            name = name,
            paymentGateway = pg,
            type = type,
            amount = amount,
            currencyCode = currencyCode,
            fee = fee,
            feeDescription = feeDescription,
            icon = icon,
            flow = flow,
            redirectUrl = redirectUrl,
            canSaveCard = canSaveCard,
            submitUrl = submitUrl,
            paymentUrl = paymentUrl
        )
    }

    /**
     * Writes all fourteen keys in a fixed order whether or not each property is set. Whether null
     * values show up in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ApiPaymentMethod?) {
        // A null value throws here instead of being written as JSON null; callers that may pass
        // null must wrap this adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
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
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length of the result: 21 characters for the prefix, 16 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(")
            append("ApiPaymentMethod")
            append(')')
        }
}
