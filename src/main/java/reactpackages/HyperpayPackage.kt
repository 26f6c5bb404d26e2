/*
 * Returns a new HyperpayModule built with the React context each time React Native asks this
 * package for native modules. The package only takes effect once it is listed among the app's
 * packages.
 */
package reactpackages

import com.beltatix.HyperpayModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

// Registers the Hyperpay module, which autolinking can't reach (its constructor is internal).
class HyperpayPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(HyperpayModule(reactContext))
}
