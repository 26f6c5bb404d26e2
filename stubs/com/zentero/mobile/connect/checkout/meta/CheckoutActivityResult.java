// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
package com.zentero.mobile.connect.checkout.meta;

import com.zentero.mobile.connect.exception.PaymentError;
import com.zentero.mobile.connect.provider.Transaction;

public class CheckoutActivityResult {
  private final boolean canceled;
  private final PaymentError paymentError;
  private final Transaction transaction;

  CheckoutActivityResult(boolean canceled, PaymentError paymentError, Transaction transaction) {
    this.canceled = canceled;
    this.paymentError = paymentError;
    this.transaction = transaction;
  }

  public boolean isCanceled() {
    return canceled;
  }

  public boolean isErrored() {
    return paymentError != null;
  }

  public PaymentError getPaymentError() {
    return paymentError;
  }

  public Transaction getTransaction() {
    return transaction;
  }
}
