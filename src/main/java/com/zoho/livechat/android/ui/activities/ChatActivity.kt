package com.zoho.livechat.android.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** The chat screen that ChatLauncher opens. */
open class ChatActivity : AppCompatActivity()
