// Stand-in for the card-payment SDK (a billing service, not served here): it answers unpaid.
package com.zentero.mobile.connect.provider;

import android.app.Activity;

public interface ThreeDSWorkflowListener {
  Activity onThreeDSChallengeRequired();
}
