// Stand-in for React Native's native-library loader: there are no native libraries to load here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  /**
   * Does nothing; the real SoLoader prepares native-library loading.
   */
  public static void init(Context context, boolean nativeExopackage) {}
}
