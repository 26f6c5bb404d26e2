package com.zoho.livechat.android;

import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat SDK's public API for the app.
 */
public final class ZohoLiveChat {

    private ZohoLiveChat() {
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
            if (!names.contains(name)) {
                names.add(name);
            }
        }

        public static void clear() {
            names.clear();
            handler = null;
        }

        public static void setActionHandler(ClientActionHandler actionHandler) {
            handler = actionHandler;
        }

        public static List<String> getRegisteredActions() {
            return names;
        }

        public static ClientActionHandler getActionHandler() {
            return handler;
        }
    }
}
