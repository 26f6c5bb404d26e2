// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
package com.zentero.mobile.connect.provider;

import com.zentero.mobile.connect.payment.PaymentParams;

public class Transaction {
  private final PaymentParams paymentParams;
  private TransactionType transactionType;
  private String redirectUrl;

  public Transaction(PaymentParams paymentParams) {
    this.paymentParams = paymentParams;
  }

  public PaymentParams getPaymentParams() {
    return paymentParams;
  }

  public TransactionType getTransactionType() {
    return transactionType;
  }

  public String getRedirectUrl() {
    return redirectUrl;
  }

  void awaitShopper(String redirectUrl) {
    this.transactionType = TransactionType.ASYNC;
    this.redirectUrl = redirectUrl;
  }

  /** Only a test's own call gives a result other than unpaid. */
  public static Transaction completed(PaymentParams paymentParams, TransactionType type) {
    Transaction transaction = new Transaction(paymentParams);
    transaction.transactionType = type;
    return transaction;
  }
}
