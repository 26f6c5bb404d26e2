// Stand-in for React Native: the New Architecture switch (off here).
package com.facebook.react.defaults;

public class DefaultNewArchitectureEntryPoint {
  /**
   * Fixed at false; there is no load() to switch it on, as React Native has.
   */
  public static boolean fabricEnabled = false;
}
