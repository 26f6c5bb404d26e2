// The app's start: launches MainApplication and MainActivity under Robolectric (the Android host
// here) with the React Native stand-in, lists what the host registered, then makes one JS-side call
// (-Dcall=Module.method -Dargs='[json array]') and prints the promise's outcome and each event sent
// to JS. Run through ./start (see README.md).
// Checkout: -Dpaymentserver=true starts the payment-server stand-in with one session (the call's
// first argument as its api key, -Damount (default 10.000) and -Dcurrency (default KWD)) and puts its
// merchant id and session id in place of "localhost:PORT" and "SESSION" in the arguments. When the
// call starts OttuPaymentActivity, the run shows it, prints the checkout's views, and with
// -Dpay=<method name> chooses that method, pays, follows the payment page and prints the result.
// When the call starts the card SDK's CheckoutActivity, the run shows it and hands its result back.
// The call "chat" runs the chat SDK's example instead (ChatExample).
package run;

import com.beltatix.MainActivity;
import com.beltatix.OttuPaymentActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.zentero.mobile.connect.checkout.CheckoutActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import paymentserver.PaymentServer;
import resources.ContainerId;

/**
 * A JUnit test, so that Robolectric's runner supplies the Android environment; system properties
 * choose what a run does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    // The host creates the manifest's chat SDK provider at start, before any activity.
    Robolectric.setupContentProvider(com.zoho.livechat.android.provider.MobilistenInitProvider.class);
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    ReactInstanceManager manager =
        ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    // Listed before any call, so a run with no call shows only what the host registered.
    System.out.println("native modules: " + manager.getNativeModules().keySet());
    System.out.println("main component: " + manager.getStartedComponent());
    String call = System.getProperty("call", "");
    if (call.isEmpty()) return;
    if (call.equals("chat")) {
      // The args property is the question here, not a JSON array; send and reply default to empty,
      // which skips those steps.
      ChatExample.run(main.get(), System.getProperty("args"), System.getProperty("send", ""), System.getProperty("reply", ""));
      return;
    }
    String argsText = System.getProperty("args", "[]");
    PaymentServer paymentServer = null;
    // True only when the paymentserver system property equals "true", ignoring case.
    if (Boolean.getBoolean("paymentserver")) {
      paymentServer = new PaymentServer().start();
      // The session belongs to the api key in args[0] and offers two payment methods, the first
      // with a fee.
      String session = paymentServer.createSession(new JSONArray(argsText).getString(0),
          System.getProperty("amount", "10.000"), System.getProperty("currency", "KWD"),
          List.of(new PaymentServer.Method("knet", "KNET", "redirect", "knet", "0.250", "Card fee"),
              new PaymentServer.Method("ottu_pg", "Ottu", "ottu_pg", "ottu_pg")));
      // Replaced in the raw JSON text before parsing, so placeholders anywhere in the array are
      // filled; ["key","localhost:PORT","SESSION"] becomes the key, the server's merchant id and
      // the new session id.
      argsText = argsText.replace("localhost:PORT", paymentServer.getMerchantId()).replace("SESSION", session);
      System.out.println("payment server: https://" + paymentServer.getMerchantId() + " session " + session);
    }
    JSONArray json = new JSONArray(argsText);
    List<Object> args = new ArrayList<>();
    // Numbers become Double as they would over the bridge, so 10 arrives as 10.0; other values
    // stay as org.json gave them.
    for (int i = 0; i < json.length(); i++) args.add(json.get(i) instanceof Number ? json.getDouble(i) : json.get(i));
    // "Module.method" splits into the module name and the method name; a call with no dot fails at
    // target[1].
    String[] target = call.split("\\.");
    System.out.println("call: " + call + json);
    // The promise only prints, so neither outcome stops the run.
    manager.callNativeMethod(target[0], target[1], args, new Promise() {
      @Override
      public void resolve(Object value) {
        System.out.println("promise resolved: " + value);
      }

      @Override
      public void reject(String code, String message) {
        System.out.println("promise rejected: " + code + " " + message);
      }
    });
    // Taken now so that its emitted events can be printed at the end.
    ReactContext context = manager.getCurrentReactContext();
    // A fixed wait with no early exit: each round idles the looper 100 ms and sleeps 100 ms, so
    // the default 5 s makes 50 rounds.
    long seconds = Long.getLong("wait", 5);
    for (long waited = 0; waited < seconds * 10; waited++) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
    // Peeked, not taken, so startNext below can still consume the intent.
    android.content.Intent started = org.robolectric.Shadows.shadowOf(main.get()).peekNextStartedActivity();
    System.out.println("started activity: " + started);
    // An empty name when nothing was started, so neither branch below runs.
    String startedClass = started == null || started.getComponent() == null ? "" : started.getComponent().getClassName();
    if (CheckoutActivity.class.getName().equals(startedClass)) {
      // The host's part: run the card SDK's checkout screen and hand its result back to MainActivity.
      org.robolectric.shadows.ShadowActivity checkoutScreen = org.robolectric.Shadows.shadowOf(
          CheckoutDriver.startNext(main.get(), CheckoutActivity.class));
      System.out.println("checkout result: code " + checkoutScreen.getResultCode() + " " + checkoutScreen.getResultIntent());
      // MainActivity receives the card screen's result for the intent it started, as when that
      // screen closes.
      org.robolectric.Shadows.shadowOf(main.get()).receiveResult(started, checkoutScreen.getResultCode(), checkoutScreen.getResultIntent());
    }
    if (OttuPaymentActivity.class.getName().equals(startedClass)) {
      OttuPaymentActivity checkout = CheckoutDriver.startNext(main.get(), OttuPaymentActivity.class);
      androidx.fragment.app.Fragment fragment = CheckoutDriver.checkoutFragment(checkout, ContainerId.fragmentContainer);
      // checkoutFragment may return before the details load, so nothing is printed or paid without
      // a view.
      if (fragment != null && fragment.getView() != null) {
        System.out.println("checkout shows:\n" + CheckoutDriver.texts(fragment.requireView()));
        String pay = System.getProperty("pay", "");
        if (!pay.isEmpty()) {
          System.out.println("payment methods:\n" + CheckoutDriver.chooseMethod(fragment, pay));
          System.out.println("chosen " + pay + ", checkout shows:\n" + CheckoutDriver.texts(fragment.requireView()));
          CheckoutDriver.pay(fragment);
          // The page needs no shopper action here, so onPage does nothing.
          System.out.println("payment page: " + CheckoutDriver.followPaymentPage(checkout, () -> { }));
          // Up to 10 s for the payment activity to finish after the page's result reaches it.
          CheckoutDriver.idleUntil(10, checkout::isFinishing);
        }
      }
      System.out.println("OttuPaymentActivity finished: " + checkout.isFinishing());
    }
    if (paymentServer != null) {
      System.out.println("payment server requests: " + paymentServer.getRequests());
      paymentServer.shutdown();
    }
    // Every event sent to JavaScript during the run, from either flow, is printed last.
    for (ReactContext.Event event : context.getEmittedEvents()) System.out.println("event to JS: " + event);
  }
}
