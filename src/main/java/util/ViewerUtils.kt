/*
 * View helpers: resolving theme attributes to resources or colours, formatting a time of day,
 * switching system bar flags on an activity's window, and setting a toolbar's subtitle. Each
 * helper works only on what it is handed and keeps no state.
 */
package util

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ContextUtil {
    /** The resource a theme attribute points at; a plain resource id is given back as it is. */
    @JvmStatic
    fun getThemeResourceId(context: Context, id: Int): Int {
        val value = TypedValue()
        // resolveAttribute follows references. The id itself comes back when it is not a theme
        // attribute, or when it resolves only to an inline value with no resource.
        return if (context.theme.resolveAttribute(id, value, true) && value.resourceId != 0) value.resourceId else id
    }

    /** The colour (alpha included) of a theme attribute or a colour resource. */
    @JvmStatic
    fun getThemeColorWithAlpha(context: Context, id: Int): Int {
        val value = TypedValue()
        if (context.theme.resolveAttribute(id, value, true)) {
            // A reference is read as a colour resource, and an inline value such as a literal ARGB
            // is returned as stored.
            return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
        }
        // An id that is not a theme attribute is taken to be a colour resource.
        return ContextCompat.getColor(context, id)
    }
}

object DateUtil {
    /** The time of day, e.g. "09:05 PM". */
    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(time))
}

@Suppress("DEPRECATION")
object SystemUiUtil {
    /** Shows or hides the status and navigation bars. */
    @JvmStatic
    fun setSystemUiVisible(activity: Activity?, visible: Boolean) {
        val decor = activity?.window?.decorView ?: return
        // Showing clears only the two hide flags and hiding sets them, leaving all other flags as
        // they were.
        decor.systemUiVisibility = if (visible) decor.systemUiVisibility and (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION).inv()
        else decor.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /** Lays the content out under the bars, which come back on a swipe (immersive mode). */
    @JvmStatic
    fun setSystemUiImmersive(activity: Activity?, immersive: Boolean) {
        val decor = activity?.window?.decorView ?: return
        val flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        decor.systemUiVisibility = if (immersive) decor.systemUiVisibility or flags else decor.systemUiVisibility and flags.inv()
    }
}

fun setToolbarSubtitle(toolbar: Toolbar, subtitle: String) {
    toolbar.subtitle = subtitle
}
