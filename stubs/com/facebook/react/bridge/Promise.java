// Stand-in for React Native: the JS promise a @ReactMethod settles.
package com.facebook.react.bridge;

/**
 * Only resolve and one reject; React Native's Promise has many reject overloads.
 */
public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);
}
