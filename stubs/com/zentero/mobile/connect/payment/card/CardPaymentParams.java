// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
package com.zentero.mobile.connect.payment.card;

import com.zentero.mobile.connect.payment.PaymentParams;

public class CardPaymentParams extends PaymentParams {
  private final String number;
  private final String holder;
  private final String expiryMonth;
  private final String expiryYear;
  private final String cvv;

  public CardPaymentParams(String checkoutId, String paymentBrand, String number, String holder,
      String expiryMonth, String expiryYear, String cvv) {
    super(checkoutId, paymentBrand);
    this.number = number;
    this.holder = holder;
    this.expiryMonth = expiryMonth;
    this.expiryYear = expiryYear;
    this.cvv = cvv;
  }

  public String getNumber() {
    return number;
  }
}
