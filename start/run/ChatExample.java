// The chat SDK's example, run by ./start.sh chat '<question>' ['<message to send>' '<operator reply>']:
// starts the chat server replacement (stubs/chatserver), points the SDK at it, starts a chat with the
// question through ChatLauncher.startChat from the app's activity, and prints what the callback gets
// and the chat screen's rows. With a message it types and sends it on the screen; with a reply it
// puts an operator's reply in through the server's operator API; then it prints the rows again.
package run;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import api.ApiConfig;
import app.chat.launcher.ChatLauncher;
import chatserver.ChatServer;
import com.beltatix.R;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import results.ChatResult;
import storage.PreferenceRepository;
import viewholder.ChatViewHolder;

final class ChatExample {
  private ChatExample() {}

  /**
   * Waits for the callback's first result, prints it, then waits for the row of the message that
   * started the chat to read Sent. If no result came within 15 s, get(0) throws and ends the run;
   * a timed-out second wait just lets the run go on.
   */
  private static void printStart(ChatActivity screen, List<ChatResult> results, String first) {
    CheckoutDriver.idleUntil(15, () -> !results.isEmpty());
    System.out.println("chat start: " + describe(results.get(0)));
    CheckoutDriver.idleUntil(15, () -> rows(screen).contains(first + " | Sent"));
  }

  /**
   * An empty send or reply skips that step; an empty question leaves the chat to start with the
   * first sent message.
   */
  static void run(Activity host, String question, String send, String reply) throws Exception {
    // Port 0 lets the system pick a free port, which the printed URL shows.
    ChatServer server = new ChatServer().start(0);
    System.out.println("chat server: " + server.getUrl());
    // Set before startChat so that every request the SDK makes from here goes to this server.
    ApiConfig.setBaseUrl(server.getUrl());
    PreferenceRepository.getInstance().putBoolean("chat_enabled", true);
    PreferenceRepository.getInstance().putString("app_id", "beltatix");
    try {
      // A thread-safe list, so the callback can add while the waits below read it from the looper
      // loop.
      List<ChatResult> results = new CopyOnWriteArrayList<>();
      ChatLauncher.INSTANCE.startChat(question, null, null, results::add);
      // Waits for either outcome: a callback result with no screen, or a started activity; peek
      // leaves the intent in place for the next line to take.
      CheckoutDriver.idleUntil(15, () -> !results.isEmpty() || Shadows.shadowOf(host).peekNextStartedActivity() != null);
      Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
      // No activity started, so the callback's result is the whole outcome; the finally block
      // still stops the server.
      if (intent == null) {
        System.out.println("chat start: " + describe(results.get(0)));
        return;
      }
      System.out.println("started activity: " + intent);
      // setup runs the activity through create, start and resume, so its views exist for the
      // lookups below.
      ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
      // With no question the screen waits: the chat starts with the first message sent there.
      if (!question.isEmpty()) printStart(screen, results, question);
      else System.out.println("chat start: no question, the screen waits for the first message");
      // The conversation's id, used for the operator's reply path and for reading the server's
      // stored messages.
      String chatId = intent.getStringExtra("acknowledgement_key");
      printScreen(screen);
      if (!send.isEmpty()) {
        screen.<EditText>findViewById(R.id.chat_screen_input).setText(send);
        screen.findViewById(R.id.chat_screen_send).performClick();
        // With no question, this message is what starts the chat, so the start is printed only
        // now.
        if (question.isEmpty()) printStart(screen, results, send);
        CheckoutDriver.idleUntil(15, () -> rows(screen).contains(send + " | Sent"));
      }
      if (!reply.isEmpty()) {
        JSONObject body = new JSONObject().put("text", reply).put("sender_name", "Operator");
        // execute is synchronous, so the reply is stored before the refresh below; the status is
        // only printed, so a 404 for an unknown id does not stop the run.
        Request request = new Request.Builder().url(server.getUrl() + "/operator/conversations/" + chatId + "/messages")
            .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
          System.out.println("operator reply: HTTP " + response.code());
        }
        ChatLauncher.INSTANCE.refreshChatStatus(chatId);
        // Matches the reply's row whatever its state, since only its text is known here.
        CheckoutDriver.idleUntil(15, () -> rows(screen).stream().anyMatch(row -> row.startsWith(reply + " |")));
      }
      if (!send.isEmpty() || !reply.isEmpty()) printScreen(screen);
      System.out.println("chat server holds:");
      // messages gives a copy of the stored list, empty for an id the server does not hold.
      for (JSONObject message : server.messages(chatId)) {
        System.out.println("  " + message.getString("sender") + ": " + message.getString("text"));
      }
    } finally {
      // Runs on early return and on any exception, so the server never outlives the run.
      server.stop();
    }
  }

  private static String describe(ChatResult result) {
    return result.isSuccess() ? "success " + result.getData() : "failure " + result.getError();
  }

  private static void printScreen(ChatActivity screen) {
    System.out.println("chat screen '" + screen.<TextView>findViewById(R.id.chat_screen_title).getText() + "' rows:");
    for (String row : rows(screen)) System.out.println("  " + row);
  }

  /** Each row the chat screen shows: "text | state" for a message, else the row's kind. */
  private static List<String> rows(ChatActivity screen) {
    // Robolectric lays nothing out on its own, so the list is measured and laid out at a fixed
    // 1080 x 20000 px first; only items that fit in that height become children and are listed.
    RecyclerView list = screen.findViewById(R.id.chat_screen_list);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    List<String> rows = new java.util.ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
      // A message row gives for example "Hello | Sent"; any other holder, such as a retry row,
      // gives its class's simple name.
      rows.add(holder instanceof ChatViewHolder
          ? ((ChatViewHolder) holder).getMessageText().getText() + " | " + ((ChatViewHolder) holder).getStatusText().getText()
          : holder.getClass().getSimpleName());
    }
    return rows;
  }
}
