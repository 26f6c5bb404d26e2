/*
 * Hosts one ChatFragment whose arguments are the launching intent's extras, and replaces it for
 * each new intent. It forwards activity results to that fragment and toggles the action bar and
 * status bar for full-screen viewing.
 */
package com.zoho.livechat.android.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import chat.ui.ChatFragment
import com.beltatix.R

/** The chat screen that ChatLauncher opens: it hosts ChatFragment, given the launch's extras. */
open class ChatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_screen_activity)
        // Skipped on recreation because the fragment manager restores the earlier fragment;
        // replacing it here would rebuild the chat and lose its restored state.
        if (savedInstanceState == null) showChat(intent)
    }

    /** A further start while the screen is open (mode SINGLETASK) shows that chat instead. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the chat now shown, so later reads see the new
        // extras.
        setIntent(intent)
        showChat(intent)
    }

    private fun showChat(intent: Intent) {
        // commitNow runs the replace synchronously, so the fragment already exists when showChat
        // returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.chat_screen_container, ChatFragment().apply { arguments = intent.extras })
            .commitNow()
    }

    /** The file chooser's (request 0) and the camera's (302) results go to the chat's attachment helpers. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the last ChatFragment gets the result, and nothing happens if none is attached.
        supportFragmentManager.fragments.filterIsInstance<ChatFragment>().lastOrNull()?.onAttachmentResult(requestCode, resultCode, data)
    }

    /** Shows or hides the action bar and the status bar (the image viewer's full screen). */
    fun setChromeVisibility(visibility: Int) {
        supportActionBar?.let { if (visibility == View.VISIBLE) it.show() else it.hide() }
        window.decorView.systemUiVisibility = if (visibility == View.VISIBLE) View.SYSTEM_UI_FLAG_VISIBLE else View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}
