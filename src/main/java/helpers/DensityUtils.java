/*
 * Multiplies dp by the system display density and rounds to the nearest pixel; the int overload
 * defers to the float one.
 */
package helpers;

import android.content.res.Resources;

/**
 * Converts dp to pixels for the device's display.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
