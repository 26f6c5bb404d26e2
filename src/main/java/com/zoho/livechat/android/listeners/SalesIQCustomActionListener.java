/*
 * Success and failure callbacks, each offered with and without a message string.
 */
package com.zoho.livechat.android.listeners;

/**
 * The app's answer to a client action.
 */
public interface SalesIQCustomActionListener {
    void onSuccess();

    void onFailure();

    void onSuccess(String message);

    void onFailure(String message);
}
