// Stand-in for React Native: a WritableMap kept in Java, printed as JSON.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> values = new LinkedHashMap<>();

  @Override
  public void putString(String key, String value) {
    values.put(key, value);
  }

  public Map<String, Object> toHashMap() {
    return values;
  }

  @Override
  public String toString() {
    // Prints JSON; React Native's JavaOnlyMap prints the backing map's toString.
    return new JSONObject(values).toString();
  }
}
