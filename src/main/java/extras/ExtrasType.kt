/*
 * Names the two kinds of message extras: an attachment or a voice note.
 */
package extras

enum class ExtrasType { Attachment, VoiceNote }
