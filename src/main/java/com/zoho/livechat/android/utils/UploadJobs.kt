/*
 * Running upload coroutines keyed "chatId_messageId" in a ConcurrentHashMap, so any thread can
 * add, look up, cancel or remove a job.
 */
package com.zoho.livechat.android.utils

import kotlinx.coroutines.Job

/** Sends in progress, keyed "chatId_messageId", so that one can be cancelled. */
object UploadJobs {
    @JvmStatic
    val uploadJobs: MutableMap<String, Job> = java.util.concurrent.ConcurrentHashMap()
}
