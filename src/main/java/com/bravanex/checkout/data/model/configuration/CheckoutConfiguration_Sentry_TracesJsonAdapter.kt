/*
 * Converts Sentry Traces settings to and from JSON with Moshi. fromJson matches each name against
 * a precomputed options table and hands the value to a nullable Float or Boolean adapter taken
 * from Moshi at construction. toJson always writes the three names in a fixed order, passing null
 * values on to those nullable adapters.
 */
package com.bravanex.checkout.data.model.configuration

import com.bravanex.checkout.data.model.configuration.CheckoutConfiguration.Sentry.Traces
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CheckoutConfiguration_Sentry_TracesJsonAdapter(moshi: Moshi) : JsonAdapter<Traces>()
    {
  /**
   * The positions in this table must match the when branches in fromJson: 0 is
   * profilingSampleRate, 1 is enableAppStart and 2 is sampleRate.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("profilingSampleRate",
      "enableAppStart", "sampleRate")

  /**
   * This one adapter is shared by both Float fields, profilingSampleRate and sampleRate.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "profilingSampleRate")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableAppStart")

  public override fun fromJson(reader: JsonReader): Traces {
    // Each field starts null, so a key absent from the JSON leaves its property null, and a
    // repeated key keeps its last value.
    var profilingSampleRate: Float? = null
    var enableAppStart: Boolean? = null
    var sampleRate: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name outside options; for {"foo":1,"sampleRate":0.5}, foo and
      // its value are skipped, then sampleRate becomes 0.5.
      when (reader.selectName(options)) {
        0 -> profilingSampleRate = nullableFloatAdapter.fromJson(reader)
        1 -> enableAppStart = nullableBooleanAdapter.fromJson(reader)
        2 -> sampleRate = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The closing brace must be consumed before the result is built.
    reader.endObject()
    return Traces(
        profilingSampleRate = profilingSampleRate,
        enableAppStart = enableAppStart,
        sampleRate = sampleRate,
        )
  }

  public override fun toJson(writer: JsonWriter, value_: Traces?) {
    // A null value is rejected outright, so nullable use needs the adapter wrapped with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("profilingSampleRate")
    nullableFloatAdapter.toJson(writer, value_.profilingSampleRate)
    writer.name("enableAppStart")
    nullableBooleanAdapter.toJson(writer, value_.enableAppStart)
    writer.name("sampleRate")
    nullableFloatAdapter.toJson(writer, value_.sampleRate)
    writer.endObject()
  }

  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("CheckoutConfiguration.Sentry.Traces").append(')')
  }
}
