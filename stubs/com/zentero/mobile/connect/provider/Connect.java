// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
package com.zentero.mobile.connect.provider;

public class Connect {
  public enum ProviderMode { TEST, LIVE }
}
