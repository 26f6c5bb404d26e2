// Stand-in for React Native: starts the application's React instance and main component.
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  void onCreate() {
    // Only records the component name; no root view is built or shown.
    getReactInstanceManager().startReactApplication(mainComponentName);
  }
}
