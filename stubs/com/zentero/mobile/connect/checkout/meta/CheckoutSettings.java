// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
package com.zentero.mobile.connect.checkout.meta;

import com.zentero.mobile.connect.provider.Connect;
import java.util.Set;

public class CheckoutSettings {
  private final String checkoutId;
  private final Set<String> paymentBrands;
  private final Connect.ProviderMode providerMode;

  public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
    this.checkoutId = checkoutId;
    this.paymentBrands = paymentBrands;
    this.providerMode = providerMode;
  }

  public String getCheckoutId() {
    return checkoutId;
  }

  public Set<String> getPaymentBrands() {
    return paymentBrands;
  }

  public Connect.ProviderMode getProviderMode() {
    return providerMode;
  }
}
