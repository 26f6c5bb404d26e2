package com.zoho.livechat.android.utils

import org.json.JSONArray
import storage.PreferenceRepository

object DepartmentUtil {
    /** The id of the department with this name (or id), from the departments the server listed. */
    @JvmStatic
    fun getDepartmentId(department: String): String {
        val departments = JSONArray(PreferenceRepository.getInstance().getString("departments") ?: "[]")
        for (index in 0 until departments.length()) {
            val item = departments.getJSONObject(index)
            if (item.optString("name").equals(department, true) || item.optString("id") == department) return item.getString("id")
        }
        return department
    }
}
