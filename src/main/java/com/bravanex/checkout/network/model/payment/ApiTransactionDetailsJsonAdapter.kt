/*
 * Converts ApiTransactionDetails to and from a JSON object with snake_case keys. Each property
 * goes through a Moshi adapter that is looked up once in the constructor. toJson writes all
 * fifteen keys in a fixed order. fromJson matches incoming keys against options by index, collects
 * values in local nullable variables, then builds the object, throwing if a required key was null
 * or absent. detail and message are assigned after construction, and only when their keys appeared
 * in the input.
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class ApiTransactionDetailsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiTransactionDetails>() {
  /**
   * Each name's position is the index selectName returns, so the numbered when branches in
   * fromJson depend on this exact order. Inserting or reordering a name means renumbering those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount",
      "cards",
      "customer_id",
      "customer_phone",
      "currency_code",
      "language",
      "operation",
      "payment_methods",
      "payment_services",
      "response",
      "state",
      "type",
      "is_amount_editable",
      "detail",
      "message")

  /**
   * Non-null string adapter labelled with "amount" but also used for currency_code. When it
   * returns null for a JSON null, fromJson turns that into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "amount")

  private val listOfApiCardAdapter: JsonAdapter<List<ApiCard>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiCard::class.java),
      emptySet(), "cards")

  /**
   * Shared by customer_id, customer_phone, detail and message. A JSON null becomes Kotlin null
   * here, with no error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "customerId")

  private val languageAdapter: JsonAdapter<ApiTransactionDetails.Language> =
      moshi.adapter(ApiTransactionDetails.Language::class.java, emptySet(), "language")

  private val nullableApiPaymentOperationAdapter: JsonAdapter<ApiPaymentOperation?> =
      moshi.adapter(ApiPaymentOperation::class.java, emptySet(), "operation")

  private val listOfApiPaymentMethodAdapter: JsonAdapter<List<ApiPaymentMethod>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiPaymentMethod::class.java),
      emptySet(), "paymentMethods")

  private val listOfApiPaymentServiceAdapter: JsonAdapter<List<ApiPaymentService>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiPaymentService::class.java),
      emptySet(), "paymentServices")

  private val nullableApiTransactionResponseAdapter: JsonAdapter<ApiTransactionResponse?> =
      moshi.adapter(ApiTransactionResponse::class.java, emptySet(), "response")

  private val stateAdapter: JsonAdapter<ApiTransactionDetails.State> =
      moshi.adapter(ApiTransactionDetails.State::class.java, emptySet(), "state")

  private val apiTransactionTypeAdapter: JsonAdapter<ApiTransactionType> =
      moshi.adapter(ApiTransactionType::class.java, emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isAmountEditable")

  override fun toJson(writer: JsonWriter, value_: ApiTransactionDetails?) {
    // A null top-level value is rejected instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null. Whether a null pair survives in the output
    // follows the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("amount")
    stringAdapter.toJson(writer, value_.amount)
    writer.name("cards")
    listOfApiCardAdapter.toJson(writer, value_.cards)
    writer.name("customer_id")
    nullableStringAdapter.toJson(writer, value_.customerId)
    writer.name("customer_phone")
    nullableStringAdapter.toJson(writer, value_.customerPhone)
    writer.name("currency_code")
    stringAdapter.toJson(writer, value_.currencyCode)
    writer.name("language")
    languageAdapter.toJson(writer, value_.language)
    writer.name("operation")
    nullableApiPaymentOperationAdapter.toJson(writer, value_.operation)
    writer.name("payment_methods")
    listOfApiPaymentMethodAdapter.toJson(writer, value_.paymentMethods)
    writer.name("payment_services")
    listOfApiPaymentServiceAdapter.toJson(writer, value_.paymentServices)
    writer.name("response")
    nullableApiTransactionResponseAdapter.toJson(writer, value_.response)
    writer.name("state")
    stateAdapter.toJson(writer, value_.state)
    writer.name("type")
    apiTransactionTypeAdapter.toJson(writer, value_.type)
    writer.name("is_amount_editable")
    booleanAdapter.toJson(writer, value_.isAmountEditable)
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value_.detail)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  /**
   * Each recognised key overwrites its local variable, so a duplicate key keeps its last value.
   * Required values are checked twice: a JSON null fails at once through unexpectedNull, and an
   * absent key fails after endObject through missingProperty.
   */
  override fun fromJson(reader: JsonReader): ApiTransactionDetails {
    var amount: String? = null
    var cards: List<ApiCard>? = null
    var customerId: String? = null
    var customerPhone: String? = null
    var currencyCode: String? = null
    var language: ApiTransactionDetails.Language? = null
    var operation: ApiPaymentOperation? = null
    var paymentMethods: List<ApiPaymentMethod>? = null
    var paymentServices: List<ApiPaymentService>? = null
    var response: ApiTransactionResponse? = null
    var state: ApiTransactionDetails.State? = null
    var type: ApiTransactionType? = null
    var isAmountEditable: Boolean? = null
    var detail: String? = null
    // These flags record whether a key was present, apart from its value. This tells "detail":
    // null (flag true, value null) from no detail key at all (flag false, value null).
    var hasdetail: Boolean = false
    var message: String? = null
    var hasmessage: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        0 -> amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        1 -> cards = listOfApiCardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cards",
            "cards", reader)
        2 -> customerId = nullableStringAdapter.fromJson(reader)
        3 -> customerPhone = nullableStringAdapter.fromJson(reader)
        4 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode",
            "currency_code", reader)
        5 -> language = languageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "language", reader)
        6 -> operation = nullableApiPaymentOperationAdapter.fromJson(reader)
        7 -> paymentMethods = listOfApiPaymentMethodAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("paymentMethods", "payment_methods", reader)
        8 -> paymentServices = listOfApiPaymentServiceAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("paymentServices", "payment_services", reader)
        9 -> response = nullableApiTransactionResponseAdapter.fromJson(reader)
        10 -> state = stateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
        11 -> type = apiTransactionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        12 -> isAmountEditable = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isAmountEditable", "is_amount_editable", reader)
        13 -> {
          detail = nullableStringAdapter.fromJson(reader)
          hasdetail = true
        }
        14 -> {
          message = nullableStringAdapter.fromJson(reader)
          hasmessage = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name. Otherwise the next hasNext or
          // selectName would start at the leftover value instead of the next name.
          reader.skipValue()
        }
      }
    }
    // The object is closed before construction, so missing-property errors surface only after the
    // whole object has been read.
    reader.endObject()
    // Named arguments are evaluated in the order written. For example,
    // {"amount":"5.00","cards":[]} passes the amount and cards checks, then throws missingProperty
    // for currencyCode, the first absent required value.
    return ApiTransactionDetails(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        cards = cards ?: throw Util.missingProperty("cards", "cards", reader),
        customerId = customerId,
        customerPhone = customerPhone,
        currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currency_code",
            reader),
        language = language ?: throw Util.missingProperty("language", "language", reader),
        operation = operation,
        paymentMethods = paymentMethods ?: throw Util.missingProperty("paymentMethods",
            "payment_methods", reader),
        paymentServices = paymentServices ?: throw Util.missingProperty("paymentServices",
            "payment_services", reader),
        response = response,
        state = state ?: throw Util.missingProperty("state", "state", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        isAmountEditable = isAmountEditable ?: throw Util.missingProperty("isAmountEditable",
            "is_amount_editable", reader)
    ).apply {
      // Only keys that were present replace what the constructor set. A body without "message"
      // keeps the constructed message, while "message": null sets it to null.
      if(hasdetail) this.detail = detail
      if(hasmessage) this.message = message
    }
  }

  override fun toString(): String {
    // Capacity 43 is exactly the result's length: 21 characters for "GeneratedJsonAdapter(", 21
    // for the class name and 1 for ')'.
    val sb = StringBuilder(43)
    sb.append("GeneratedJsonAdapter(").append("ApiTransactionDetails").append(')')
    return sb.toString()
  }
}
