// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
package com.zentero.mobile.connect.exception;

public class PaymentError {
  private final String errorMessage;

  public PaymentError(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
