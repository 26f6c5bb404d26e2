package com.zoho.livechat.android.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * Plays the chat's voice messages, one at a time, through MediaPlayer. While playing it reports the
 * position to the url's row (c_2) and follows a position the row stores there (a seek).
 */
public final class b_2 {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static MediaPlayer player;
    private static String currentUrl;
    private static int lastPosition;

    private b_2() {
    }

    /** The url of the audio loaded in the player, or null. */
    public static String i() {
        return currentUrl;
    }

    /** True when the url's audio is not playing (idle or paused). */
    public static boolean l(String url) {
        return !(url != null && url.equals(currentUrl) && player != null && player.isPlaying());
    }

    /**
     * Pauses the url's audio when it plays, storing its position; otherwise plays the file from the
     * position (ms), or from the stored one when the position is -1.
     */
    public static void j(String messageId, String url, Uri file, int position) {
        if (!l(url)) {
            pause();
            return;
        }
        int start = position == -1 ? c_2.b(url) : position;
        try {
            if (!url.equals(currentUrl) || player == null) {
                pause();
                release();
                player = new MediaPlayer();
                player.setDataSource(MobilistenInitProvider.getApplication(), file);
                player.setOnCompletionListener(mp -> {
                    handler.removeCallbacks(ticker);
                    c_2.d(url, 0);
                    report(url, 0, false);
                });
                player.prepare();
                currentUrl = url;
            }
            player.seekTo(start);
            lastPosition = start;
            c_2.d(url, start);
            player.start();
            report(url, start, true);
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, 200);
        } catch (Exception e) {
            LiveChatUtil.log(e);
            release();
        }
    }

    private static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(ticker);
            int position = player.getCurrentPosition();
            c_2.d(currentUrl, position);
            report(currentUrl, position, false);
        }
    }

    private static void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
        }
        player = null;
        currentUrl = null;
    }

    private static void report(String url, int position, boolean playing) {
        c_2.a_2 row = c_2.a(url);
        if (row != null) {
            row.a(position, playing);
        }
    }

    private static final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player == null || !player.isPlaying()) {
                return;
            }
            int stored = c_2.b(currentUrl);
            if (stored != lastPosition) {
                player.seekTo(stored);
            }
            lastPosition = player.getCurrentPosition();
            c_2.d(currentUrl, lastPosition);
            report(currentUrl, lastPosition, true);
            handler.postDelayed(this, 200);
        }
    };
}
