/*
 * A countdown callback pair: remaining seconds on each tick, then a ClientActionState when it
 * finishes.
 */
package com.zoho.livechat.android.listeners;

import com.zoho.livechat.android.ClientActionState;

/**
 * Hears a client action's timer.
 */
public interface LoaderTimerListener {
    void onTick(int secondsLeft);

    void onFinish(ClientActionState state);
}
