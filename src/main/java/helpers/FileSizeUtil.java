/*
 * Chooses bytes, KB or MB at 1024 thresholds and formats with one decimal in the default locale:
 * 1536 bytes gives 1.5 KB, and 1023 stays in bytes.
 */
package helpers;

import java.util.Locale;

/**
 * File sizes for display: "512 B", "2.0 KB", "1.5 MB".
 */
public final class FileSizeUtil {

    private FileSizeUtil() {
    }

    public static String getReadableSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1f MB", bytes / (1024f * 1024f));
    }
}
