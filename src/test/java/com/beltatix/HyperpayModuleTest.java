/*
 * Drives the native payment module through the React instance manager, as JS calls would, with
 * MainActivity set up fresh before each test. Each call gets the shared promise, which records
 * whether it resolved or rejected in outcomes. events() idles the main looper and lists what the
 * React context emitted, so statuses sent back later are in by then. Activity starts are read from
 * MainActivity's shadow: plain starts for redirects, and starts for result for the ready-made
 * checkout, whose answer is fed back with receiveResult.
 */
package com.beltatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.zentero.mobile.connect.checkout.CheckoutActivity;
import com.zentero.mobile.connect.exception.PaymentError;
import com.zentero.mobile.connect.payment.PaymentParams;
import com.zentero.mobile.connect.provider.Transaction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Hyperpay module's jobs, called as the JS side calls them, with MainActivity in front. */
@RunWith(RobolectricTestRunner.class)
public class HyperpayModuleTest {
  private ActivityController<MainActivity> controller;
  private ReactInstanceManager manager;
  private final List<String> outcomes = new ArrayList<>();
  /**
   * resolve records the value's string form, so a null resolution reads "resolved null"; reject
   * keeps the code and drops the message.
   */
  private final Promise promise = new Promise() {
    @Override
    public void resolve(Object value) {
      outcomes.add("resolved " + value);
    }

    @Override
    public void reject(String code, String message) {
      outcomes.add("rejected " + code);
    }
  };

  @Before
  public void startApp() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    // Taken from the application's React host, so calls reach the same modules the activity set
    // up.
    manager = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  private List<String> events() {
    // Idles first so events posted to the main looper are emitted before the list is read; each
    // event compares as its name followed by its payload JSON.
    shadowOf(Looper.getMainLooper()).idle();
    List<String> events = new ArrayList<>();
    for (ReactContext.Event event : manager.getCurrentReactContext().getEmittedEvents()) events.add(event.toString());
    return events;
  }

  @Test
  public void cardPaymentResolvesThenOpensRedirectAndReportsCanceled() throws Exception {
    // The promise settles with null as soon as the submission is taken, while the outcome arrives
    // separately as a status event; the redirect then carries the checkout id in its path and the
    // app's result URL as shopperResultUrl.
    manager.callNativeMethod("Hyperpay", "transactionPayment",
        Arrays.asList("checkout-1", "VISA", "Jane Roe", "4200000000000000", "2030", "12", "123"), promise);
    assertEquals(Arrays.asList("resolved null"), outcomes);
    assertEquals(Arrays.asList("transactionStatus {\"status\":\"canceled\"}"), events());
    Intent redirect = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, redirect.getAction());
    assertTrue(redirect.getData().getPath().contains("checkout-1"));
    assertEquals("beltatix://result", redirect.getData().getQueryParameter("shopperResultUrl"));
  }

  @Test
  public void refusedSubmissionsRejectWithPaymentException() throws Exception {
    // An empty checkout id here, and an empty brand in the next call, each get the submission
    // refused: both reject with the same code, and no status event follows.
    manager.callNativeMethod("Hyperpay", "transactionPayment",
        Arrays.asList("", "VISA", "Jane Roe", "4200000000000000", "2030", "12", "123"), promise);
    manager.callNativeMethod("Hyperpay", "stcpayPayment", Arrays.asList("checkout-2", ""), promise);
    assertEquals(Arrays.asList("rejected PaymentException", "rejected PaymentException"), outcomes);
    assertTrue(events().isEmpty());
  }

  @Test
  public void stcPayResolvesThenReportsThroughTheListener() throws Exception {
    manager.callNativeMethod("Hyperpay", "stcpayPayment", Arrays.asList("checkout-3", "STC_PAY"), promise);
    assertEquals(Arrays.asList("resolved null"), outcomes);
    assertEquals(Arrays.asList("transactionStatus {\"status\":\"canceled\"}"), events());
    assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());
  }

  @Test
  public void failedTransactionReportsCanceled() {
    // The card SDK reports a submission that failed after it was taken.
    ((HyperpayModule) manager.getNativeModules().get("Hyperpay"))
        .transactionFailed(new Transaction(new PaymentParams("checkout-6", "VISA")), new PaymentError("declined"));
    assertEquals(Arrays.asList("transactionStatus {\"status\":\"canceled\"}"), events());
  }

  /** JS asks for the ready-made checkout; the result given comes back through MainActivity's launcher. */
  private Intent launchReadyCheckout(Integer resultCode, Intent data) throws Exception {
    // This call starts an activity for result and leaves the promise untouched, which is why the
    // test using it expects outcomes to stay empty.
    manager.callNativeMethod("Hyperpay", "transactionPaymentReady", Arrays.asList("checkout-4", "MADA"), promise);
    Intent launched = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
    // A null resultCode lets the launched checkout activity pick its own result; any other code is
    // delivered as given, together with data.
    if (resultCode == null) {
      // The stand-in's own checkout screen answers.
      Activity checkout = Robolectric.buildActivity(CheckoutActivity.class, launched).setup().get();
      resultCode = shadowOf(checkout).getResultCode();
    }
    // receiveResult hands the code and data to MainActivity as if the launched activity had
    // finished, which is what produces the status event.
    shadowOf(controller.get()).receiveResult(launched, resultCode, data);
    return launched;
  }

  @Test
  public void readyCheckoutReportsEachResultKind() throws Exception {
    // The stand-in's checkout screen answers canceled: the shopper canceled.
    Intent launched = launchReadyCheckout(null, null);
    assertEquals(CheckoutActivity.class.getName(), launched.getComponent().getClassName());
    assertEquals("checkout-4", launched.getStringExtra(CheckoutActivity.EXTRA_CHECKOUT_ID));
    assertEquals(Arrays.asList("MADA"), launched.getStringArrayListExtra(CheckoutActivity.EXTRA_BRANDS));
    // An errored result, a SYNC and an ASYNC transaction each report "canceled".
    launchReadyCheckout(CheckoutActivity.RESULT_ERROR, new Intent().putExtra(CheckoutActivity.EXTRA_ERROR, "declined"));
    for (String type : Arrays.asList("SYNC", "ASYNC")) {
      launchReadyCheckout(Activity.RESULT_OK, new Intent().putExtra(CheckoutActivity.EXTRA_CHECKOUT_ID, "checkout-4")
          .putExtra(CheckoutActivity.EXTRA_TRANSACTION_TYPE, type));
    }
    // Four launches give four events in launch order: only the first, where the checkout screen
    // answered on its own, reads canceledByUser; the error result and both OK results read
    // canceled.
    assertEquals(Arrays.asList("transactionStatusReady {\"status\":\"canceledByUser\"}",
        "transactionStatusReady {\"status\":\"canceled\"}", "transactionStatusReady {\"status\":\"canceled\"}",
        "transactionStatusReady {\"status\":\"canceled\"}"), events());
    assertTrue(outcomes.isEmpty());
  }

  @Test
  public void appSchemeReachesMainActivity() {
    // resolveActivity shows that the manifest routes the result scheme to MainActivity; newIntent
    // then shows the activity keeps that intent and starts nothing further.
    Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("beltatix://result?id=checkout-5"));
    // The shopper result URL the module hands the SDK opens this app's MainActivity.
    assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(back, 0).activityInfo.name);
    controller.newIntent(back);
    assertEquals(back, controller.get().getIntent());
    assertNull(shadowOf(controller.get()).getNextStartedActivity());
  }
}
