// Stand-in for React Native (not served here; it needs native libraries): the application's hold on its host.
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
    val reactHost: ReactHost?
}
