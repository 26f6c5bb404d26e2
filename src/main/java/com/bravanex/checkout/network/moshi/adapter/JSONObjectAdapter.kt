/*
 * Lets Moshi read and write org.json JSONObject values. Reading goes through Moshi's generic value
 * tree, and writing splices in the object's own serialized text.
 */
package com.bravanex.checkout.network.moshi.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

object JSONObjectAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): JSONObject? {
        val obj = reader.readJsonValue()
        // Arrays, strings, numbers and JSON null all yield null, and so does a map that the
        // JSONObject constructor rejects.
        return if (obj is Map<*, *>) {
            try {
                JSONObject(obj)
            } catch (ex: JSONException) {
                null
            }
        } else null
    }

    // Writes the object's JSON text as a raw value.
    @ToJson
    fun toJson(writer: JsonWriter, value: JSONObject?) {
        if (value != null) {
            writer.value(Buffer().writeUtf8(value.toString()))
        }
    }
}
