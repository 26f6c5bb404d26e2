/*
 * Error payload with optional detail and message strings, both null unless set; message is open,
 * so subclasses can override it.
 */
package com.bravanex.checkout.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
open class ApiResponse : Parcelable {

    @Json(name = "detail")
    var detail: String? = null

    @Json(name = "message")
    open var message: String? = null
}
