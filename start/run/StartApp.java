// The app's start: launches MainApplication and MainActivity under Robolectric (the Android host
// here) with the React Native stand-in, lists what the host registered, then makes one JS-side call
// (-Dcall=Module.method -Dargs='[json array]') and prints the promise's outcome and each event sent
// to JS. Run through ./start (see README.md).
package run;

import com.beltatix.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    ReactInstanceManager manager =
        ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    System.out.println("native modules: " + manager.getNativeModules().keySet());
    System.out.println("main component: " + manager.getStartedComponent());
    String call = System.getProperty("call", "");
    if (call.isEmpty()) return;
    JSONArray json = new JSONArray(System.getProperty("args", "[]"));
    List<Object> args = new ArrayList<>();
    for (int i = 0; i < json.length(); i++) args.add(json.get(i) instanceof Number ? json.getDouble(i) : json.get(i));
    String[] target = call.split("\\.");
    System.out.println("call: " + call + json);
    manager.callNativeMethod(target[0], target[1], args, new Promise() {
      @Override
      public void resolve(Object value) {
        System.out.println("promise resolved: " + value);
      }

      @Override
      public void reject(String code, String message) {
        System.out.println("promise rejected: " + code + " " + message);
      }
    });
    ReactContext context = manager.getCurrentReactContext();
    long seconds = Long.getLong("wait", 5);
    for (long waited = 0; waited < seconds * 10; waited++) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
    System.out.println("started activity: " + org.robolectric.Shadows.shadowOf(main.get()).peekNextStartedActivity());
    for (ReactContext.Event event : context.getEmittedEvents()) System.out.println("event to JS: " + event);
  }
}
