/*
 * Extension helpers for converting dp to pixels and for null, empty, blank or finishing checks on
 * any value.
 */
package extensions

import android.app.Activity
import android.content.res.Resources
import java.io.File
import kotlin.math.roundToInt

/**
 * Scales by the system density, then rounds, so 10 dp at density 2.75 gives 27.5, which rounds to
 * 28.
 */
val Number.dpToPx: Int get() = (toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()

fun Any?.isNotNull(): Boolean = this != null

/** Present, and not an empty text. */
fun Any?.hasValue(): Boolean = this != null && (this !is CharSequence || this.isNotEmpty())

/** Present, not blank text, and not a missing file. */
fun Any?.isValid(): Boolean = when (this) {
    null -> false
    is CharSequence -> this.isNotBlank()
    is File -> this.exists()
    else -> true
}

/** Present, and not a finishing activity. */
fun Any?.isAvailable(): Boolean = this != null && !(this is Activity && (this.isFinishing || this.isDestroyed))

fun Boolean?.orFalse(): Boolean = this ?: false

fun Long?.orZero(): Long = this ?: 0L

/**
 * toLong truncates fractions, so 2.9 gives 2; null gives 0.
 */
fun Number?.toSafeLong(): Long = this?.toLong() ?: 0L

/**
 * Only true gives true; null and false both give false.
 */
fun Boolean?.toSyncFlag(): Boolean = this == true
