/*
 * Turns the departments stored as JSON under "android_channel" into Department objects and finds a
 * department's id by its name or id. Any missing piece yields an empty list rather than an error.
 * getDepartmentId returns its argument when nothing matches, so "Sales" with no stored departments
 * comes back as "Sales".
 */
package com.zoho.livechat.android.utils

import com.zoho.livechat.android.models.Department
import json.JsonUtil
import settings.ChatSettings
import java.util.Hashtable

object DepartmentUtil {
    /** The departments stored in "android_channel", available when their status is "available". */
    @JvmStatic
    fun getDepartments(): ArrayList<Department> {
        val departments = ArrayList<Department>()
        // No preferences or no stored channel gives an empty list.
        val channel = ChatSettings.getPreferences()?.getString("android_channel", null) ?: return departments
        // The JSON must be an object holding a "departments" array; any other shape gives an empty
        // list.
        val stored = (JsonUtil.fromJson(channel) as? Hashtable<*, *>)?.get("departments") as? List<*> ?: return departments
        for (item in stored) {
            val department = item as? Hashtable<*, *> ?: continue
            // Entries that aren't objects or lack an id are skipped; a missing name stays null.
            val id = department["id"]?.toString() ?: continue
            // Compared ignoring case, so "Available" counts; a missing status counts as
            // unavailable.
            departments.add(Department(id, department["name"]?.toString(), "available".equals(department["status"]?.toString(), true)))
        }
        return departments
    }

    /** The id of the department with this name (or id), from the stored departments. */
    @JvmStatic
    fun getDepartmentId(department: String): String =
        getDepartments().firstOrNull { it.name.equals(department, true) || it.id == department }?.id ?: department
}
