// Drives the checkout screens under Robolectric as a shopper and a browser would: runs the main
// looper while the SDK talks to the payment-server stand-in, prints the views shown, taps a payment
// method and the pay button, and plays the WebView's part on the payment page (it follows the page's
// redirect and hands the URL to CheckoutWebActivity's WebViewClient), then returns the page's result
// to the activity that asked for it. Used by the start command (StartApp) and the tests.
package run;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bravanex.checkout.R;
import com.bravanex.checkout.ui.payment.redirect.CheckoutWebActivity;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public final class CheckoutDriver {
  private CheckoutDriver() {
  }

  /** Runs the main looper until [done] holds or [seconds] pass; the SDK's requests run meanwhile. */
  public static boolean idleUntil(long seconds, BooleanSupplier done) {
    // Each round advances the looper's clock by 50 ms and then sleeps 50 ms of real time, so that
    // network threads can finish. idleUntil(15, ...) thus runs up to 300 rounds: 15 s of looper
    // time and at least 15 s of wall time.
    for (long waited = 0; waited < seconds * 20; waited++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      // Checked after every round, so the wait ends as soon as the condition holds.
      if (done.getAsBoolean()) return true;
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        // Rethrown unchecked, so callers need not handle interruption.
        throw new IllegalStateException(e);
      }
    }
    // One last check after the final round; false means the time ran out, and callers choose
    // whether that matters.
    return done.getAsBoolean();
  }

  /** The activity that [from] started last, created and shown. */
  public static <A extends Activity> A startNext(Activity from, Class<A> type) {
    // The intent is consumed, so a second call gets the activity started after it.
    Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
    if (intent == null) throw new IllegalStateException("No activity was started");
    // setup runs create, start and resume, so the returned activity has its views.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** The checkout fragment in [activity]'s container, once its details have loaded. */
  public static Fragment checkoutFragment(FragmentActivity activity, int container) {
    // The wait's result is not checked; the lookup below may give null or a fragment whose content
    // is still hidden, which callers must handle.
    idleUntil(10, () -> {
      Fragment fragment = activity.getSupportFragmentManager().findFragmentById(container);
      return fragment != null && fragment.getView() != null
          && fragment.getView().findViewById(R.id.contentContainer).getVisibility() == View.VISIBLE;
    });
    return activity.getSupportFragmentManager().findFragmentById(container);
  }

  /** The shown texts of a view tree, one "id: text" a line. */
  public static String texts(View root) {
    StringBuilder out = new StringBuilder();
    collect(root, out);
    return out.toString();
  }

  private static void collect(View view, StringBuilder out) {
    // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
    // whole.
    if (!view.isShown()) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      // A view without an id prints with an empty id, as in ": Pay".
      String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
      out.append("  ").append(id).append(": ").append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      // Depth-first in child order, so lines follow the view tree from top to bottom.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
  }

  /** Opens the methods sheet and taps the row titled [name]; returns the rows' texts. */
  public static String chooseMethod(Fragment checkout, String name) {
    return tapMethod(openMethods(checkout), name);
  }

  /** Opens the methods sheet of [checkout] and gives it once its rows are laid out. */
  public static Fragment openMethods(Fragment checkout) {
    // PaymentSelectionLayout and the button inside it share the id btnSelectedPayment.
    checkout.requireView().findViewById(R.id.layoutSelectedPayment).findViewById(R.id.btnSelectedPayment).performClick();
    // The sheet is taken as the first child fragment; if none appears within 5 s, get(0) throws.
    idleUntil(5, () -> checkout.getChildFragmentManager().getFragments().size() > 0);
    Fragment sheet = checkout.getChildFragmentManager().getFragments().get(0);
    RecyclerView list = sheet.requireView().findViewById(R.id.rvPaymentMethods);
    // layout runs inside the condition, so each check creates any rows that have arrived since the
    // last one.
    idleUntil(5, () -> layout(list).getChildCount() > 0);
    return sheet;
  }

  /** Taps the row titled [name] in the open methods [sheet]; returns the rows' texts. */
  public static String tapMethod(Fragment sheet, String name) {
    RecyclerView list = sheet.requireView().findViewById(R.id.rvPaymentMethods);
    // Captured before the click, because the sheet closes afterwards.
    String rows = texts(list);
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      // The title must match exactly and case-sensitively, and the first matching row is tapped.
      if (name.contentEquals(((TextView) row.findViewById(R.id.tvPaymentTitle)).getText())) {
        row.performClick();
        // Waits up to 5 s for the sheet to be removed after the choice.
        idleUntil(5, () -> !sheet.isAdded());
        return rows;
      }
    }
    throw new IllegalStateException("No payment method " + name + " in\n" + rows);
  }

  private static RecyclerView layout(RecyclerView list) {
    // Width is exactly 1080 px and height at most 1920 px, so only rows within that height become
    // children; a method below it would not be found by tapMethod.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    return list;
  }

  /** Taps the pay button. */
  public static void pay(Fragment checkout) {
    checkout.requireView().findViewById(R.id.btnPayment).performClick();
  }

  /**
   * Waits for the payment page that [host] opened for a result, loads it as the WebView would
   * (following its redirect through CheckoutWebActivity's WebViewClient) and gives the page's
   * result back to [host]; [onPage] runs while the shopper is on the page. Returns the URLs the page
   * went through.
   */
  public static String followPaymentPage(Activity host, Runnable onPage) throws Exception {
    ShadowActivity shadow = Shadows.shadowOf(host);
    // Robolectric lists every activity started in the run here: skip to the payment page.
    ShadowActivity.IntentForResult[] page = {null};
    idleUntil(10, () -> {
      // Every intent started for a result is drained, and those for other activities are dropped,
      // until the payment page's intent turns up.
      for (ShadowActivity.IntentForResult next; page[0] == null && (next = shadow.getNextStartedActivityForResult()) != null; ) {
        if (CheckoutWebActivity.class.getName().equals(next.intent.getComponent().getClassName())) page[0] = next;
      }
      return page[0] != null;
    });
    ShadowActivity.IntentForResult started = page[0];
    if (started == null) throw new IllegalStateException("No payment page was opened");
    CheckoutWebActivity web = Robolectric.buildActivity(CheckoutWebActivity.class, started.intent).setup().get();
    WebView webView = web.findViewById(R.id.webView);
    // The first URL the activity loaded into its WebView, where following begins.
    String url = Shadows.shadowOf(webView).getLastLoadedUrl();
    StringBuilder visited = new StringBuilder(url);
    // Redirects are not followed automatically, so each hop is seen and handed to the
    // WebViewClient as a WebView would.
    OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
    while (url != null && !web.isFinishing()) {
      try (Response response = browser.newCall(new Request.Builder().url(url).build()).execute()) {
        // Location is resolved against the request's URL, so relative locations work. An answer
        // that is not a redirect ends the loop, and its body is not read.
        url = response.isRedirect() ? response.request().url().resolve(response.header("Location")).toString() : null;
      }
      if (url == null) break;
      visited.append(" -> ").append(url);
      Uri next = Uri.parse(url);
      // The client's return value is not used; the loop only checks whether the activity finished.
      Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect(next));
      // Gives the activity up to 1 s to finish after the client has seen the URL.
      idleUntil(1, web::isFinishing);
    }
    // Runs after the redirects are followed and before the result goes back to the host.
    onPage.run();
    // Delivers the page's result code and intent to the host for the original intent, as the
    // system would when the page closes.
    shadow.receiveResult(started.intent, Shadows.shadowOf(web).getResultCode(), Shadows.shadowOf(web).getResultIntent());
    return visited.toString();
  }

  /**
   * A GET for the main frame, marked as a redirect, with no gesture and no headers.
   */
  private static WebResourceRequest redirect(Uri url) {
    return new WebResourceRequest() {
      @Override public Uri getUrl() { return url; }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return true; }
      @Override public boolean hasGesture() { return false; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
  }
}
