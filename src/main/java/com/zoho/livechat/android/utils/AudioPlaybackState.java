/*
 * Two static maps, shared by the rows and VoicePlayer, hold each audio url's position and its
 * display listener. VoicePlayer writes the position as it plays, pauses or finishes, and reports
 * through the url's listener. A row can write a new position, which the player seeks to on its
 * next tick.
 */
package com.zoho.livechat.android.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The audio rows' playback state per audio url: the position (ms) to resume from and the row that shows it.
 */
public final class AudioPlaybackState {

    /** Shows an audio's position (ms) and whether it is playing. */
    public interface ProgressListener {
        void onProgress(int position, boolean playing);
    }

    /**
     * ConcurrentHashMap takes no null key or value, so a null url, listener or lookup throws
     * NullPointerException.
     */
    private static final Map<String, Integer> positions = new ConcurrentHashMap<>();
    private static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();

    private AudioPlaybackState() {
    }

    /** The row showing the url's audio, or null. */
    public static ProgressListener getListener(String url) {
        return listeners.get(url);
    }

    /** The stored position of the url's audio, 0 when none. */
    public static int getPosition(String url) {
        Integer position = positions.get(url);
        return position == null ? 0 : position;
    }

    public static void setListener(String url, ProgressListener listener) {
        // One listener per url; a later row for the same url replaces the earlier one.
        listeners.put(url, listener);
    }

    public static void setPosition(String url, int position) {
        positions.put(url, position);
    }
}
