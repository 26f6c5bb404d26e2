/*
 * Gives the app static access to the SDK. It offers a lazily built application manager tied to the
 * Application that the init provider stored, and a registry of client action names with their
 * handler. getApplicationManager returns null until MobilistenInitProvider has stored an
 * Application. Client action names and the handler live in static state, so they last for the
 * whole process until clear is called.
 */
package com.zoho.livechat.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.List;

import api.ApiConfig;

/**
 * The chat SDK's public API for the app.
 */
public final class ZohoLiveChat {

    private ZohoLiveChat() {
    }

    private static ApplicationManager applicationManager;

    /** The SDK's application manager, or null before the SDK has started. */
    public static ApplicationManager getApplicationManager() {
        Application application = MobilistenInitProvider.getApplication();
        if (application == null) {
            return null;
        }
        // The manager is rebuilt when the provider's Application differs from the one the cached
        // manager holds, so it never hands out an older context.
        if (applicationManager == null || applicationManager.getContext() != application) {
            applicationManager = new ApplicationManager(application);
        }
        return applicationManager;
    }

    public static final class ApplicationManager {
        private final Application application;
        /**
         * The handler is bound to the main looper, so work posted through it runs on the UI thread
         * whichever thread built the manager.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        ApplicationManager(Application application) {
            this.application = application;
        }

        /** The main thread's handler. */
        public Handler getHandler() {
            return handler;
        }

        public Application getContext() {
            return application;
        }

        /** Loads the operator's or bot's photo from the chat server into the view. */
        public void loadAttenderAvatar(ImageView view, String imageKey, String attenderId, boolean isBot) {
            if (view == null) {
                return;
            }
            // Example: a bot with id 12 and key k gives the base url followed by /visitor/v2/, the
            // screen name, then /bots/12/photo?key=k. An operator gives operators in place of
            // bots.
            String url = ApiConfig.getBaseUrl() + "/visitor/v2/" + LiveChatUtil.getScreenName() + "/" + (isBot ? "bots" : "operators") + "/" + attenderId + "/photo?key=" + imageKey;
            Glide.with(view).load(url).into(view);
        }
    }

    /** Runs a client action for the app and answers through the listener. */
    public interface ClientActionHandler {
        void handleCustomAction(CustomActionData action, SalesIQCustomActionListener listener);
    }

    /**
     * The client actions the app registers: cards show only the client actions whose names are
     * registered, and hand a tap to the handler.
     */
    public static final class ClientActions {
        private static final List<String> names = new ArrayList<>();
        private static ClientActionHandler handler;

        private ClientActions() {
        }

        public static void register(String name) {
            // Registering a name twice keeps a single entry, and the list keeps registration
            // order.
            if (!names.contains(name)) {
                names.add(name);
            }
        }

        public static void clear() {
            // The handler is dropped as well, so after clear no tap is handled until
            // setActionHandler is called again.
            names.clear();
            handler = null;
        }

        public static void setActionHandler(ClientActionHandler actionHandler) {
            handler = actionHandler;
        }

        public static List<String> getRegisteredActions() {
            // This returns the live list, not a copy, so later register and clear calls show
            // through it.
            return names;
        }

        public static ClientActionHandler getActionHandler() {
            return handler;
        }
    }
}
