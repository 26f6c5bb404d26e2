// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
// A submission it can take becomes an asynchronous transaction that awaits the shopper at a
// redirect URL on this machine (the connect.redirect.base setting); one it can't take throws.
package com.zentero.mobile.connect.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.zentero.mobile.connect.exception.PaymentError;
import com.zentero.mobile.connect.exception.PaymentException;
import com.zentero.mobile.connect.payment.PaymentParams;
import com.zentero.mobile.connect.payment.card.CardPaymentParams;

public class OppPaymentProvider {
  private final Context context;
  private final Connect.ProviderMode providerMode;
  private ThreeDSWorkflowListener threeDSWorkflowListener;

  public OppPaymentProvider(Context context, Connect.ProviderMode providerMode) {
    this.context = context;
    this.providerMode = providerMode;
  }

  public void setThreeDSWorkflowListener(ThreeDSWorkflowListener listener) {
    this.threeDSWorkflowListener = listener;
  }

  public void submitTransaction(Transaction transaction, ITransactionListener listener)
      throws PaymentException {
    PaymentParams params = transaction.getPaymentParams();
    require(params.getCheckoutId(), "checkout id");
    require(params.getPaymentBrand(), "payment brand");
    if (params instanceof CardPaymentParams) require(((CardPaymentParams) params).getNumber(), "card number");
    String base = System.getProperty("connect.redirect.base", "http://localhost:8080");
    transaction.awaitShopper(Uri.parse(base).buildUpon()
        .appendPath("checkouts").appendPath(params.getCheckoutId()).appendPath("redirect")
        .appendQueryParameter("shopperResultUrl", params.getShopperResultUrl())
        .build().toString());
    new Handler(Looper.getMainLooper()).post(() -> listener.transactionCompleted(transaction));
  }

  private static void require(String value, String name) throws PaymentException {
    if (value == null || value.trim().isEmpty()) {
      throw new PaymentException(new PaymentError("Invalid " + name));
    }
  }
}
