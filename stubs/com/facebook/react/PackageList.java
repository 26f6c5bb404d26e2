// Stand-in for the list that React Native's autolinking generates: no package is autolinked here.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {}

  public ArrayList<ReactPackage> getPackages() {
    // Always empty and ignores the host; React Native's generated list always starts with
    // MainReactPackage.
    return new ArrayList<>();
  }
}
