// Stand-in for React Native: the activity that hosts the JS app; it is the current activity of
// the React context while it is in front.
package com.facebook.react;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
  private ReactActivityDelegate delegate;

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate = createReactActivityDelegate();
    delegate.onCreate();
  }

  @Override
  protected void onResume() {
    // Sets the context's current activity directly; React Native routes this through onHostResume
    // and clears it later.
    super.onResume();
    ((com.facebook.react.bridge.ReactApplicationContext) getReactInstanceManager().getCurrentReactContext())
        .setCurrentActivity(this);
  }

  protected ReactInstanceManager getReactInstanceManager() {
    return delegate.getReactInstanceManager();
  }
}
