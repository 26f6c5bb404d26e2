// Stand-in for React Native: creates the maps that native code sends to JS.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    // Returns a JavaOnlyMap; React Native returns a WritableNativeMap.
    return new JavaOnlyMap();
  }
}
