/*
 * A React Native package whose only native module is an OttuModule bound to the given React
 * context, built fresh on each call.
 */
package reactpackages

import com.beltatix.OttuModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

// Registers the Ottu module, which opens the checkout SDK's payment screen.
class OttuPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(OttuModule(reactContext))
}
