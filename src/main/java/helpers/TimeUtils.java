/*
 * Formats epoch milliseconds as a 12-hour clock time with an AM/PM marker, in the device's default
 * locale and time zone.
 */
package helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of day for the chat rows, as the messages show them.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(time));
    }
}
