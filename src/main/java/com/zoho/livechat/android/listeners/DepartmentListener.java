/*
 * Declares a single callback that receives the list of DepartmentPresence values; there is no
 * failure callback.
 */
package com.zoho.livechat.android.listeners;

import com.zoho.livechat.android.DepartmentPresence;

import java.util.ArrayList;

/** Told the departments with their availability once their presence has been fetched. */
public interface DepartmentListener {
    void onSuccess(ArrayList<DepartmentPresence> departments);
}
