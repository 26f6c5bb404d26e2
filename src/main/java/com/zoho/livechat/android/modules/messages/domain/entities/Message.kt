/*
 * Models a chat message as an immutable data class whose nested types describe its attachment,
 * local file extras, card metadata and the visitor's reply. Only chatId and id are required. Every
 * other field defaults to null, false, zero, Text or Sent, so a message can be built from partial
 * data. The derived properties read these fields for the comment flag, the reply link and the
 * display time. The nested enums fix the message kinds and the send states.
 */
package com.zoho.livechat.android.modules.messages.domain.entities

import com.google.gson.JsonElement
import extras.ExtrasType
import files.FileSource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One chat message as the local store and the chat screen hold it. [id] is the client message id,
 * [uniqueID] the server's id once the message has reached it.
 */
data class Message(
    val chatId: String,
    val id: String,
    val acknowledgementKey: String? = null,
    val uniqueID: String? = null,
    val messageType: MessageType = MessageType.Text,
    val status: MessageStatus = MessageStatus.Sent,
    val content: String? = null,
    val sender: String? = null,
    val displayName: String? = null,
    val clientTime: Long? = null,
    val serverTime: Long? = null,
    val isRead: Boolean? = null,
    val isTyping: Boolean = false,
    val isDeleted: Boolean = false,
    val isLastMessage: Boolean = false,
    val comment: String? = null,
    val attachment: Attachment? = null,
    val extras: Extras? = null,
    val meta: Meta? = null,
    val respondedMessage: RespondedMessage? = null,
    val repliedMessage: Message? = null,
    val infoMessage: InfoMessage? = null,
) {
    /**
     * Both null and empty comments count as no comment.
     */
    val hasComment: Boolean get() = !comment.isNullOrEmpty()

    /**
     * This is the same object as repliedMessage under a second name.
     */
    val replyTo: Message? get() = repliedMessage

    /**
     * Uses client time, then server time, then 0 (the epoch) when both are null. A new formatter
     * is built on every read, using the device locale and time zone in 12-hour form, so 14:05
     * shows as 02:05 PM in an English locale.
     */
    val formattedClientTime: String
        get() = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(clientTime ?: serverTime ?: 0L))

    /** A message that stands for several messages sent as one (see SendAllMessageAsSingleMessageUseCase). */
    fun isChainedMessage(): Boolean = !extras?.chainedMessageIds.isNullOrEmpty()

    /**
     * DisplayCard.type also uses this enum, so a card names its kind with the same values as a
     * message.
     */
    enum class MessageType {
        Text, Question, Info, Feedback, File, Image, Video, Audio,
        WidgetImage, WidgetVideo, WidgetSlider, WidgetRangeSlider, WidgetInputName, WidgetInputEmail,
        WidgetInputDropdown, WidgetMultiSelect, WidgetSingleSelection
    }

    enum class MessageStatus {
        Sending, Uploading, Sent, Failed;

        companion object {
            @JvmStatic
            fun isFailed(status: MessageStatus?): Boolean = status == Failed
        }
    }

    enum class MessagePosition { Top, Bottom }

    /**
     * A size of 0 is also the default when no size is given. The rating and feedback fields share
     * this class with the file fields.
     */
    data class Attachment(
        val type: String? = null,
        val size: Long = 0L,
        val fileName: String? = null,
        val contentType: String? = null,
        val localPath: String? = null,
        val dimensions: Dimension? = null,
        val url: String? = null,
        val rating: Int? = null,
        val ratingMessage: String? = null,
        val feedbackTime: Long? = null,
        val isFeedbackCardExpired: Boolean? = null,
    ) {
        data class Dimension(val width: Int, val height: Int)
    }

    /**
     * ImageViewerViewModel prefers localFilePath here over attachment.localPath. A non-empty
     * chainedMessageIds list is what makes isChainedMessage true.
     */
    data class Extras(
        val localFilePath: String? = null,
        val fileName: String? = null,
        val localFileSize: Long = 0L,
        val fileSource: FileSource? = null,
        val mediaDuration: Long? = null,
        val mediaDurationText: String? = null,
        val type: ExtrasType? = null,
        val chainedMessageIds: List<String>? = null,
    )

    /**
     * Either card may be absent, and both default to null.
     */
    data class Meta(
        val typingDelay: Long? = null,
        val displayCard: DisplayCard? = null,
        val inputCard: InputCard? = null,
    ) {
        data class DisplayCard(
            val type: MessageType? = null,
            val title: String? = null,
            val subTitle: String? = null,
            val image: String? = null,
            val imagePosition: ImagePosition? = null,
            val url: String? = null,
            val linkInfo: LinkInfo? = null,
            val actions: List<Action>? = null,
            val elements: List<Element>? = null,
            val links: List<Link>? = null,
        ) {
            /** How the card's image fills its frame. */
            enum class ImagePosition { Fit, Fill }

            data class LinkInfo(
                val url: String? = null,
                val thumbnailUrl: String? = null,
                val providerName: String? = null,
                val providerUrl: String? = null,
                val title: String? = null,
                val favIconLink: String? = null,
            )

            data class Action(
                val type: String? = null,
                val label: String? = null,
                val name: String? = null,
                val link: String? = null,
                val clientActionName: String? = null,
            )

            data class Element(
                val id: String? = null,
                val image: String? = null,
                val title: String? = null,
                val subTitle: String? = null,
                val actions: List<Action>? = null,
            )

            data class Link(val text: String? = null, val url: String? = null, val icon: String? = null)
        }

        /**
         * The selection limits default to 0. Options stay as raw JSON, and values and defaultValue
         * are untyped, so readers have to check the types themselves.
         */
        data class InputCard(
            val label: String? = null,
            val placeholder: String? = null,
            val value: String? = null,
            val values: List<Any?>? = null,
            val defaultValue: Any? = null,
            val error: List<String>? = null,
            val options: JsonElement? = null,
            val minimumSelection: Int = 0,
            val maximumSelection: Int = 0,
            val isMultiple: Boolean? = null,
            val selectLabel: String? = null,
        )
    }

    /** The visitor's answer to an input card. */
    data class RespondedMessage(val type: MessageType? = null, val values: List<Value>? = null) {
        data class Value(val value: String?, val label: String?) {
            companion object {
                /**
                 * Every element is cast to Value, so a list holding anything else, including a
                 * null element, throws. A null list gives an empty result.
                 */
                @JvmStatic
                fun getLabels(values: List<*>?): List<String?> = values.orEmpty().map { (it as Value).label }
            }
        }
    }

    /** A line about the chat itself (joined, transferred, ended), formatted by InfoMessageFormatter. */
    data class InfoMessage(val mode: String?, val text: String? = null)
}
