package app.chat.async

import android.app.Application
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UseCaseProvidersTest {

    @Test
    fun eachProviderGivesItsUseCaseOverTheMessagesRepository() = runBlocking {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        val providers = listOf(
            AddMessagesUseCaseProvider, ClearMessagesUseCaseProvider, DeleteMessageUseCaseProvider, GetLastMessageUseCaseProvider,
            GetMessageUseCaseProvider, GetMessagesUseCaseProvider, MessageActionUseCasesProvider, MessageCountUseCaseProvider,
            MessageDraftUseCaseProvider, MessageListUseCaseProvider, ReadMessageUseCaseProvider, ResendMessageUseCaseProvider,
            RetryMessageUseCaseProvider, SearchMessagesUseCaseProvider, SendMessageUseCaseProvider, SyncMessageUseCaseProvider,
            SyncMessagesTranscriptUseCaseProvider, TypingIndicatorUseCaseProvider, UpdateMessageExtrasUseCaseProvider,
            UpdateMessageStateUseCaseProvider, UpdateMessageStatusUseCaseProvider, UpdateMessageTypingStatusUseCaseProvider,
        )
        assertEquals(22, providers.map { it()!!.javaClass }.size)

        val texts = listOf("Where is my order?", "It shipped today", "Thanks, order received")
        AddMessagesUseCaseProvider()(texts.mapIndexed { i, text -> Message(chatId = "p1", id = "m$i", messageType = Message.MessageType.Text, content = text) })
        assertEquals(3, MessageCountUseCaseProvider()("p1").data)
        assertEquals(listOf("m0", "m2"), SearchMessagesUseCaseProvider()("p1", "ORDER").data!!.map { it.id })
        UpdateMessageStateUseCaseProvider()("p1", "m1", Message.MessageStatus.Failed)
        assertEquals(Message.MessageStatus.Failed, MessageListUseCaseProvider()("p1").data!!.single { it.id == "m1" }.status)
        DeleteMessageUseCaseProvider()("p1", "m0")
        assertEquals(2, MessageCountUseCaseProvider()("p1").data)
        ClearMessagesUseCaseProvider()("p1")
        assertEquals(0, MessageCountUseCaseProvider()("p1").data)
        assertEquals(MessageListUseCaseProvider()("p1").data, AppContextProvider().getMessages("p1"))
    }
}
