/*
 * Lists the chat screen's components for ending a chat in its various states, reopening it and
 * showing the queue position.
 */
package components

enum class ChatComponent {
    ChatComponentEndChat, ChatComponentEndChatWhenInQueue, ChatComponentEndChatWithAgent,
    ChatComponentEndChatWithBot, ChatComponentReopenChat, ChatComponentQueuePosition
}
