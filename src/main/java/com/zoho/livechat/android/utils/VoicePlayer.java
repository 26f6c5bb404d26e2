/*
 * Plays one voice message at a time through a static MediaPlayer and shares its position with the
 * audio rows through AudioPlaybackState. playOrPause toggles a url's audio and builds a new player
 * only when the url changes. While audio plays, a ticker runs every 200 ms on the main looper. It
 * seeks when a row stored a position that differs from the last one seen, then reports the current
 * one. Pausing, finishing and failing all stop the ticker; finishing resets the stored position to
 * 0.
 */
package com.zoho.livechat.android.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * Plays the chat's voice messages, one at a time, through MediaPlayer. While playing it reports the
 * position to the url's row (AudioPlaybackState) and follows a position the row stores there (a
 * seek).
 */
public final class VoicePlayer {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static MediaPlayer player;
    private static String currentUrl;
    /**
     * The position last started from or seen by the ticker; a stored position that differs means a
     * row asked for a seek.
     */
    private static int lastPosition;

    private VoicePlayer() {
    }

    /** The url of the audio loaded in the player, or null. */
    public static String getCurrentUrl() {
        return currentUrl;
    }

    /** True when the url's audio is not playing (idle or paused). */
    public static boolean isNotPlaying(String url) {
        // Also true for any url other than the loaded one, and when there is no player.
        return !(url != null && url.equals(currentUrl) && player != null && player.isPlaying());
    }

    /**
     * Pauses the url's audio when it plays, storing its position; otherwise plays the file from the
     * position (ms), or from the stored one when the position is -1.
     */
    public static void playOrPause(String messageId, String url, Uri file, int position) {
        if (!isNotPlaying(url)) {
            pause();
            return;
        }
        // -1 resumes: with 12000 stored for the url, playback starts at 12000; any other value, 0
        // included, is used as given.
        int start = position == -1 ? AudioPlaybackState.getPosition(url) : position;
        try {
            if (!url.equals(currentUrl) || player == null) {
                // Pausing first stores the old url's position and tells its row it stopped.
                pause();
                release();
                player = new MediaPlayer();
                player.setDataSource(MobilistenInitProvider.getApplication(), file);
                // At the end the stored position returns to 0, so the next play starts from the
                // beginning.
                player.setOnCompletionListener(mp -> {
                    handler.removeCallbacks(ticker);
                    AudioPlaybackState.setPosition(url, 0);
                    report(url, 0, false);
                });
                // prepare blocks until the source is ready; a failure lands in the catch.
                player.prepare();
                currentUrl = url;
            }
            player.seekTo(start);
            lastPosition = start;
            // Matches lastPosition so the first tick sees no difference and doesn't seek.
            AudioPlaybackState.setPosition(url, start);
            player.start();
            report(url, start, true);
            // Removing first keeps a single ticker chain when play is pressed repeatedly.
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, 200);
        } catch (Exception e) {
            LiveChatUtil.log(e);
            // A failure drops the player, so the next call builds a fresh one.
            release();
        }
    }

    private static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(ticker);
            int position = player.getCurrentPosition();
            // Saved so a later play with -1 resumes here.
            AudioPlaybackState.setPosition(currentUrl, position);
            report(currentUrl, position, false);
        }
    }

    private static void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
        }
        player = null;
        // A null currentUrl makes the next playOrPause build a new player.
        currentUrl = null;
    }

    private static void report(String url, int position, boolean playing) {
        AudioPlaybackState.ProgressListener row = AudioPlaybackState.getListener(url);
        if (row != null) {
            row.onProgress(position, playing);
        }
    }

    private static final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The chain ends once nothing plays, since it isn't reposted.
            if (player == null || !player.isPlaying()) {
                return;
            }
            int stored = AudioPlaybackState.getPosition(currentUrl);
            // lastPosition 12000 with 30000 stored means a row moved the seek bar, so the player
            // jumps to 30000.
            if (stored != lastPosition) {
                player.seekTo(stored);
            }
            // Read after any seek, then stored and reported so the map and the row agree.
            lastPosition = player.getCurrentPosition();
            AudioPlaybackState.setPosition(currentUrl, lastPosition);
            report(currentUrl, lastPosition, true);
            handler.postDelayed(this, 200);
        }
    };
}
