// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
package com.zentero.mobile.connect.exception;

public class PaymentException extends Exception {
  private final PaymentError error;

  public PaymentException(PaymentError error) {
    super(error.getErrorMessage());
    this.error = error;
  }

  public PaymentError getError() {
    return error;
  }
}
