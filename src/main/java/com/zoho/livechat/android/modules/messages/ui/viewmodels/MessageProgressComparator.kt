/*
 * Decides whether two message progress lists are equal: they must be the same size, and each old
 * entry must have a new entry with the same message id and progress.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress

internal object MessageProgressComparator : (List<MessageProgress>, List<MessageProgress>) -> Boolean {
    override fun invoke(
        oldList: List<MessageProgress>,
        newList: List<MessageProgress>
    ): Boolean = areProgressListsEqual(oldList, newList)

    private fun areProgressListsEqual(oldList: List<MessageProgress>, newList: List<MessageProgress>): Boolean {
        // Lists of different sizes are never equal.
        if (oldList.size != newList.size) return false

        // Order is ignored, so lists holding the same two entries in opposite orders compare
        // equal.
        return oldList.all { oldProgress ->
            newList.any {
                oldProgress.messageId == it.messageId &&
                        oldProgress.progress == it.progress
            }
        }
    }
}
