package settings;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import storage.PreferenceRepository;

/** The chat screens' settings. */
public final class ChatSettings {
    private ChatSettings() {
    }

    /** The SDK has started (its init provider holds the Application). */
    public static boolean isReady() {
        return MobilistenInitProvider.getApplication() != null;
    }

    /** The SDK's stored settings. */
    public static SharedPreferences getPreferences() {
        return PreferenceRepository.getInstance().getPreferences();
    }

    /** Where the launcher bubble was left. */
    public static int getSavedX() {
        return getPreferences().getInt("chat_view_x", 0);
    }

    public static int getSavedY() {
        return getPreferences().getInt("chat_view_y", 0);
    }

    public static void setChatViewPosition(int x, int y) {
        getPreferences().edit().putInt("chat_view_x", x).putInt("chat_view_y", y).apply();
    }

    public static int getStatusBarHeight() {
        Resources resources = MobilistenInitProvider.getApplication().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
