/*
 * Binds the fragment's chat presenter to the content view held by its chat view holder.
 */
package chat.ui

internal suspend inline fun ChatFragment.chatViewUpdateCoroutine() {
    chatPresenter.bind(chatViewHolder.contentView)
}
