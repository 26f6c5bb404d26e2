/*
 * Captures the Application when the system creates this provider and registers the lifecycle
 * ApplicationManager for activity callbacks. Every data method is a no-op that returns null or 0,
 * so queries through this provider get nothing back.
 */
package com.zoho.livechat.android.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import lifecycle.ApplicationManager

/**
 * The chat SDK's start: the manifest registers this provider, so Android creates it when the app
 * starts, before Application.onCreate. It keeps the Application for the SDK's static getters and
 * serves no data.
 */
class MobilistenInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // The as? cast means a context that is not an Application leaves the field null, and
        // getApplication then returns null.
        application = context?.applicationContext as? Application
        application?.registerActivityLifecycleCallbacks(ApplicationManager)
        // Returns true to report a successful start even when no Application was found.
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private var application: Application? = null

        @JvmStatic
        fun getApplication(): Application? = application
    }
}
