// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
package com.zentero.mobile.connect.provider;

import com.zentero.mobile.connect.exception.PaymentError;

public interface ITransactionListener {
  void transactionCompleted(Transaction transaction);

  void transactionFailed(Transaction transaction, PaymentError paymentError);
}
