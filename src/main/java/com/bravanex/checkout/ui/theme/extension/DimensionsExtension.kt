/*
 * Converts dp and sp values to pixels using the context's display metrics; the Int version
 * truncates the result, so 1 dp at density 1.5 gives 1 pixel.
 */
package com.bravanex.checkout.ui.theme.extension

import android.content.Context
import android.util.TypedValue

internal fun Float.toDp(context: Context) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    context.resources.displayMetrics
)

internal fun Float.toSp(context: Context) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this,
    context.resources.displayMetrics
)

internal fun Int.toDp(context: Context) = toFloat().toDp(context).toInt()
