/*
 * Hosts the Checkout SDK's payment screen for a session described by Intent extras and reports the
 * outcome back as OttuModule events. onCreate reads the extras and calls startCheckout, which
 * builds the payment-method list, initializes the SDK under a temporarily overridden default
 * locale and places the returned fragment in the container. The SDK calls back into onSuccess,
 * onCancelled or onError, and each posts an event through sendResult and then finishes the
 * activity; an exception while starting posts onOttuPaymentError and finishes too.
 */
package com.beltatix;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.bravanex.checkout.Checkout;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import resources.ContainerId;
import resources.LayoutId;

public class OttuPaymentActivity extends AppCompatActivity {

    private Fragment checkoutFragment;
    private static boolean hasCreated = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(LayoutId.activityPayment);

        // An SDK instance still initialized from an earlier checkout is released here, before
        // startCheckout checks isInitialized to decide whether to call init.
        if (com.bravanex.checkout.Checkout.INSTANCE.isInitialized()) {
            Log.w("OttuPaymentActivity", "Checkout already initialized, finishing activity...");
          com.bravanex.checkout.Checkout.INSTANCE.release();
        }

        // Get data from Intent.
        String sessionId = getIntent().getStringExtra("sessionId");
        String merchantId = getIntent().getStringExtra("merchantId");
        String apiKey = getIntent().getStringExtra("apiKey");
        // Missing string extras arrive as null; a missing amount becomes 0.0.
        double amount = getIntent().getDoubleExtra("amount", 0.0);
        String lang = getIntent().getStringExtra("language");

        Log.d("OttuPaymentActivity", "Session ID: " + sessionId);
        Log.d("OttuPaymentActivity", "Merchant ID: " + merchantId);
        // The key itself is not written to the log: only a placeholder, or null when the extra is
        // absent.
        Log.d("OttuPaymentActivity", "API Key: " + (apiKey == null ? null : "<redacted>"));
        Log.d("OttuPaymentActivity", "Amount: " + amount);
        Log.d("OttuPaymentActivity", "Language: " + lang);

        startCheckout(merchantId, apiKey, sessionId, amount, lang);

        // Registered after startCheckout; applyInsets pads the insetsRoot view so content clears
        // the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(ContainerId.insetsRoot),
                OttuPaymentActivity::applyInsets
        );

        hasCreated = true;


    }

    private void startCheckout(String merchantId, String apiKey, String sessionId, double amount, String lang) {
        // The SDK's init takes its language from the default locale and accepts only "en" and
        // "ar", so the caller's language ("en" for any other) stands in for the device's there.
        Locale deviceLocale = Locale.getDefault();
        try {
            Log.d("OttuPaymentActivity", "Initializing Checkout...");
            // The method names are hard-coded, not read from the Intent; each is lowercased and
            // mapped below, so visa and ottupg give [Redirect, OttuPG].
            List<String> enabledMethods = Arrays.asList("visa", "ottupg");

            List<Checkout.FormsOfPayment> availablePaymentMethods = new ArrayList<>();
            for (String method : enabledMethods) {
                // mada, visa and mastercard all map to Redirect, so listing several card names
                // adds Redirect more than once; unmatched names are only logged.
                switch (method.toLowerCase()) {
                    case "stcPay":
                        availablePaymentMethods.add(Checkout.FormsOfPayment.StcPay.INSTANCE);
                        break;
                    case "mada":
                        availablePaymentMethods.add(Checkout.FormsOfPayment.Redirect.INSTANCE);
                        break;
                    case "visa":
                        availablePaymentMethods.add(Checkout.FormsOfPayment.Redirect.INSTANCE);
                        break;
                    case "mastercard":
                        availablePaymentMethods.add(Checkout.FormsOfPayment.Redirect.INSTANCE);
                        break;
                    case "ottupg":
                        availablePaymentMethods.add(Checkout.FormsOfPayment.OttuPG.INSTANCE);
                        break;
                    default:
                        Log.e("OttuModule", "Unknown payment method: " + method);
                }
            }

            // init runs only while the SDK is uninitialized; otherwise checkoutFragment keeps its
            // current value for the transaction below.
            if (!com.bravanex.checkout.Checkout.INSTANCE.isInitialized()) {
                // For example, "AR" gives ar, while "fr" or a null lang gives en, since
                // equalsIgnoreCase returns false for null.
                Locale.setDefault(new Locale("ar".equalsIgnoreCase(lang) ? "ar" : "en"));
                checkoutFragment = com.bravanex.checkout.Checkout.INSTANCE.init(
                        this,
                        new com.bravanex.checkout.Checkout.Builder(
                                merchantId,
                                sessionId,
                                apiKey,
                                amount
                        )
                                .formsOfPayments(availablePaymentMethods)
                                .logger(com.bravanex.checkout.Checkout.Logger.INFO.INSTANCE)
                                .build(),
                        null,
                        this::onSuccess,
                        this::onCancelled,
                        this::onError
                );
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ContainerId.fragmentContainer, checkoutFragment)
                    .commit();
        } catch (Exception e) {
            // Any exception from mapping methods, init or the fragment transaction is reported to
            // the caller as an error event and closes the activity.
            Log.e("OttuModule", "Exception: " + e.getMessage(), e);
            sendResult("onOttuPaymentError", e.getMessage());
            finish();
        } finally {
            // Runs on success and failure alike, so the locale override set for init does not
            // outlive startCheckout.
            Locale.setDefault(deviceLocale);
        }
    }

    private Unit onSuccess(JSONObject checkout) {
        Log.e("OttuModule", "Success: " + checkout);
        sendResult("onOttuPaymentSuccess", checkout.toString());
        finish();
        return null;
    }

    private Unit onCancelled(JSONObject data) {
        Log.e("OttuModule", "Cancelled: " + data);
        sendResult("onOttuPaymentCancelled", data.toString());
        finish();
        return null;
    }

    private static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // Returns the insets unconsumed so child views still receive them.
        return insets;
    }

    private Unit onError(JSONObject data, Throwable error) {
        Log.e("OttuModule", "Error: " + data, error);
        // Prefers the SDK's data payload, then the throwable's message; with neither, the event
        // carries a null data field.
        sendResult("onOttuPaymentError", data != null ? data.toString() : error != null ? error.getMessage() : null);
        finish();
        return null;
    }

    private void sendResult(String eventName, String data) {
        WritableMap params = Arguments.createMap();
        // The payload is stored under the key "data" whichever event is sent.
        params.putString("data", data);
        OttuModule.sendEvent(eventName, params);
    }
}
