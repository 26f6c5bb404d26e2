/*
 * Sets up the React Native host for the app. It adds HyperpayPackage and OttuPackage by hand to
 * the autolinked package list, with developer support and the New Architecture turned off and
 * Hermes turned on. SoLoader is initialised at startup.
 */
package com.beltatix

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import reactpackages.HyperpayPackage
import reactpackages.OttuPackage

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        // Without these two additions the payment native modules would not be registered, as
        // autolinking leaves them out.
        override fun getPackages(): List<ReactPackage> =
            PackageList(this).packages.apply {
              // Packages that cannot be autolinked are added manually here
               add(HyperpayPackage())
               add(OttuPackage())
            }

        override fun getJSMainModuleName(): String = "index"

        // Turns off the dev menu and Metro loading, so the bundled JS is used.
        override fun getUseDeveloperSupport(): Boolean = false

        // Keeps the old bridge, under which the bridge-based ReactContextBaseJavaModule modules
        // here run.
        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true
      }

  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    SoLoader.init(this, false)
  }
}
