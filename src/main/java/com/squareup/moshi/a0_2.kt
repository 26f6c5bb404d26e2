@file:JvmName("a0_2")

package com.squareup.moshi

import java.lang.reflect.Type

// Raw class of this type, as resolved by Types.
fun Type.a(): Class<*> = Types.getRawType(this)
