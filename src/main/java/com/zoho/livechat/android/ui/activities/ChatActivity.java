package com.zoho.livechat.android.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The chat screen's activity, which hosts the message rows.
 */
public class ChatActivity extends AppCompatActivity {
}
