// Stand-in for React Native: creates the native modules of each package with one context, starts
// the main component by name, and lets a caller invoke a module's @ReactMethod as the JS side would.
package com.facebook.react;

import android.app.Application;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final Application application;
  private final List<ReactPackage> packages;
  private ReactApplicationContext currentReactContext;
  private final Map<String, NativeModule> modules = new LinkedHashMap<>();
  private String startedComponent;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    this.application = application;
    this.packages = packages;
  }

  /**
   * Runs synchronously and only once; React Native creates the context in the background and loads
   * JS.
   */
  public void createReactContext() {
    if (currentReactContext != null) return;
    currentReactContext = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(currentReactContext)) {
        // A later module with the same name replaces the earlier one; React Native throws unless
        // override is allowed.
        modules.put(module.getName(), module);
      }
    }
  }

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  public Map<String, NativeModule> getNativeModules() {
    return modules;
  }

  void startReactApplication(String componentName) {
    createReactContext();
    startedComponent = componentName;
  }

  public String getStartedComponent() {
    return startedComponent;
  }

  /** Calls module.method(args..., promise) the way the JS bridge does; numbers arrive as doubles. */
  public void callNativeMethod(String moduleName, String methodName, List<Object> args, Promise promise)
      throws Exception {
    NativeModule module = modules.get(moduleName);
    if (module == null) throw new IllegalArgumentException("No native module " + moduleName);
    for (Method method : module.getClass().getMethods()) {
      if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) continue;
      Class<?>[] types = method.getParameterTypes();
      Object[] values = new Object[types.length];
      int given = 0;
      for (int i = 0; i < types.length; i++) {
        if (types[i] == Promise.class) values[i] = promise;
        else if (given < args.size()) values[i] = args.get(given++);
        else throw new IllegalArgumentException(methodName + " takes more arguments");
      }
      method.invoke(module, values);
      return;
    }
    throw new IllegalArgumentException(moduleName + " has no @ReactMethod " + methodName);
  }
}
