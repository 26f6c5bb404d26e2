// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
// Its checkout screen takes no payment: it finishes at once with a canceled result.
package com.zentero.mobile.connect.checkout;

import android.app.Activity;
import android.os.Bundle;

public class CheckoutActivity extends Activity {
  public static final int RESULT_ERROR = 2;
  public static final String EXTRA_CHECKOUT_ID = "com.zentero.checkout.CHECKOUT_ID";
  public static final String EXTRA_BRANDS = "com.zentero.checkout.BRANDS";
  public static final String EXTRA_BRAND = "com.zentero.checkout.BRAND";
  public static final String EXTRA_MODE = "com.zentero.checkout.MODE";
  public static final String EXTRA_TRANSACTION_TYPE = "com.zentero.checkout.TRANSACTION_TYPE";
  public static final String EXTRA_ERROR = "com.zentero.checkout.ERROR";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    finish();
  }
}
