// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
// The checkout activity answers canceled; RESULT_OK with a transaction type, or
// CheckoutActivity.RESULT_ERROR with a message, come only from a test's own call.
package com.zentero.mobile.connect.checkout.meta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import com.zentero.mobile.connect.checkout.CheckoutActivity;
import com.zentero.mobile.connect.exception.PaymentError;
import com.zentero.mobile.connect.payment.PaymentParams;
import com.zentero.mobile.connect.provider.Transaction;
import com.zentero.mobile.connect.provider.TransactionType;
import java.util.ArrayList;

public class CheckoutActivityResultContract extends ActivityResultContract<CheckoutSettings, CheckoutActivityResult> {
  @Override
  public Intent createIntent(Context context, CheckoutSettings settings) {
    return new Intent(context, CheckoutActivity.class)
        .putExtra(CheckoutActivity.EXTRA_CHECKOUT_ID, settings.getCheckoutId())
        .putStringArrayListExtra(CheckoutActivity.EXTRA_BRANDS, new ArrayList<>(settings.getPaymentBrands()))
        .putExtra(CheckoutActivity.EXTRA_MODE, settings.getProviderMode().name());
  }

  @Override
  public CheckoutActivityResult parseResult(int resultCode, Intent intent) {
    if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra(CheckoutActivity.EXTRA_TRANSACTION_TYPE)) {
      PaymentParams params = new PaymentParams(intent.getStringExtra(CheckoutActivity.EXTRA_CHECKOUT_ID),
          intent.getStringExtra(CheckoutActivity.EXTRA_BRAND));
      TransactionType type = TransactionType.valueOf(intent.getStringExtra(CheckoutActivity.EXTRA_TRANSACTION_TYPE));
      return new CheckoutActivityResult(false, null, Transaction.completed(params, type));
    }
    if (resultCode == CheckoutActivity.RESULT_ERROR && intent != null) {
      return new CheckoutActivityResult(false, new PaymentError(intent.getStringExtra(CheckoutActivity.EXTRA_ERROR)), null);
    }
    return new CheckoutActivityResult(true, null, null);
  }
}
