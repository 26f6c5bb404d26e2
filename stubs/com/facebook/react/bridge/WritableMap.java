// Stand-in for React Native: a map handed to JS.
package com.facebook.react.bridge;

/**
 * Only putString; React Native's WritableMap has a put method for each type.
 */
public interface WritableMap {
  void putString(String key, String value);
}
