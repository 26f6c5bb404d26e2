// Stand-in for React Native: hands out the host of the application's React instance.
package com.facebook.react.defaults;

import android.content.Context;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;

public class DefaultReactHost {
  public static ReactHost getDefaultReactHost(Context context, ReactNativeHost reactNativeHost) {
    // A new empty host each call; React Native caches one.
    return new ReactHost() {};
  }
}
