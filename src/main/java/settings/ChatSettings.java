/*
 * Static helpers that the chat screens read: fixed typefaces, the SDK's readiness and preferences,
 * pixel sizes from the system display metrics, and the launcher bubble's saved position. The
 * preference and status-bar helpers need the init provider to have set the Application first, and
 * isReady reports whether it has.
 */
package settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import storage.PreferenceRepository;

/**
 * The chat screens' settings: typefaces, the SDK's preferences and sizes in pixels.
 */
public final class ChatSettings {

    /**
     * Built once when the class loads, and shared by the medium and label getters.
     */
    private static final Typeface MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    private ChatSettings() {
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public static Typeface getRegularTypeface() {
        return Typeface.DEFAULT;
    }

    public static Typeface getMediumTypeface() {
        return MEDIUM;
    }

    public static Typeface getLabelTypeface() {
        return MEDIUM;
    }

    public static Typeface getBoldTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getTitleTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getBodyTypeface() {
        return Typeface.DEFAULT;
    }

    /** The SDK has started (its init provider holds the Application). */
    public static boolean isReady() {
        return MobilistenInitProvider.getApplication() != null;
    }

    /** The SDK's stored settings, such as "timeout" for client actions. */
    public static SharedPreferences getPreferences() {
        return PreferenceRepository.getInstance().getPreferences();
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /**
     * Scales by the system display density and rounds to the nearest pixel. At density 2.75, 16 dp
     * gives 44, and 10 dp gives 27.5, which rounds to 28. These are the system-wide metrics, not
     * an activity's.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Where the launcher bubble was left. */
    public static int getSavedX() {
        // Both coordinates read 0 until setChatViewPosition has stored a position.
        return getPreferences().getInt("chat_view_x", 0);
    }

    public static int getSavedY() {
        return getPreferences().getInt("chat_view_y", 0);
    }

    public static void setChatViewPosition(int x, int y) {
        // Both keys go in one edit, and apply writes them to disk in the background.
        getPreferences().edit().putInt("chat_view_x", x).putInt("chat_view_y", y).apply();
    }

    public static int getStatusBarHeight() {
        Resources resources = MobilistenInitProvider.getApplication().getResources();
        // The platform's own dimension is looked up by name. A lookup that finds nothing gives id
        // 0, so the height falls back to 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The image viewer's toolbar sits below the status bar: its height in pixels. */
    public static int toolbarTopMargin() {
        // Uses the same lookup as getStatusBarHeight, but through the system resources, so it
        // needs no Application.
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
