/*
 * An immutable department record: the id is required, the name may be null, and it carries an
 * availability flag.
 */
package com.zoho.livechat.android.models

data class Department(val id: String, val name: String?, val isAvailable: Boolean)
