package com.zoho.livechat.android.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The audio rows' playback state per audio url: the position (ms) to resume from and the row that shows it.
 */
public final class c_2 {

    /** Shows an audio's position (ms) and whether it is playing. */
    public interface a_2 {
        void a(int position, boolean playing);
    }

    private static final Map<String, Integer> positions = new ConcurrentHashMap<>();
    private static final Map<String, a_2> players = new ConcurrentHashMap<>();

    private c_2() {
    }

    /** The row showing the url's audio, or null. */
    public static a_2 a(String url) {
        return players.get(url);
    }

    /** The stored position of the url's audio, 0 when none. */
    public static int b(String url) {
        Integer position = positions.get(url);
        return position == null ? 0 : position;
    }

    public static void c(String url, a_2 player) {
        players.put(url, player);
    }

    public static void d(String url, int position) {
        positions.put(url, position);
    }
}
