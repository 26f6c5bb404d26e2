/*
 * Keeps the server's base URL in one static field. The field is read from the system property at
 * class load and can be replaced later.
 */
package api;

/**
 * Where the chat server is: one setting for every request the chat SDK makes. A run points it at
 * its server with {@link #setBaseUrl} or the system property "chat.server.url".
 */
public final class ApiConfig {
    private static String baseUrl = System.getProperty("chat.server.url", "http://localhost:8080");

    private ApiConfig() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        // Drops one trailing slash so ChatApi's join with "/visitor/v2/" gives no double slash. A
        // null url throws.
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
