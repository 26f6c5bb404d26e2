package settings;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/** The chat screens' settings. */
public final class ChatSettings {
    private ChatSettings() {
    }

    /** The SDK has started (its init provider holds the Application). */
    public static boolean isReady() {
        return MobilistenInitProvider.getApplication() != null;
    }

    /** The display's height in pixels. */
    public static int getScreenHeight() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
