// Stand-in for React Native: a module the JS side reaches by name.
package com.facebook.react.bridge;

/**
 * Only getName; React Native's interface also declares initialize and invalidate.
 */
public interface NativeModule {
  String getName();
}
