// Stand-in for React Native: the context native modules share; JS modules asked of it record
// what native code sends to JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
  /** One event sent to JS: its name and its payload. */
  public static final class Event {
    public final String name;
    public final Object data;

    Event(String name, Object data) {
      this.name = name;
      this.data = data;
    }

    @Override
    public String toString() {
      return name + " " + data;
    }
  }

  private final List<Event> emittedEvents = new ArrayList<>();
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);

  public ReactContext(Context base) {
    super(base);
  }

  @SuppressWarnings("unchecked")
  public <T> T getJSModule(Class<T> jsInterface) {
    // Only the device event emitter is served, and its events are recorded rather than sent to JS;
    // React Native proxies any JS module.
    if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
          (name, data) -> emittedEvents.add(new Event(name, data));
      return (T) emitter;
    }
    throw new IllegalArgumentException("No JS module " + jsInterface.getName());
  }

  public List<Event> getEmittedEvents() {
    return emittedEvents;
  }

  public Activity getCurrentActivity() {
    return currentActivity.get();
  }

  public void setCurrentActivity(Activity activity) {
    currentActivity = new WeakReference<>(activity);
  }
}
