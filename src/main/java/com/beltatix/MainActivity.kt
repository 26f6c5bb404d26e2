package com.beltatix

import android.content.ContentValues
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.bridge.Arguments
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.zentero.mobile.connect.checkout.meta.CheckoutActivityResult
import com.zentero.mobile.connect.checkout.meta.CheckoutActivityResultContract
import com.zentero.mobile.connect.checkout.meta.CheckoutSettings
import com.zentero.mobile.connect.provider.Connect

class MainActivity : ReactActivity() {
  
  // Register checkout activity result contract
  private val checkoutLauncher: ActivityResultLauncher<CheckoutSettings> = 
      registerForActivityResult(CheckoutActivityResultContract()) { result ->
          handleCheckoutResult(this,result)
          
      }
      
      
  /**
   * Handles checkout activity results.
   */
  private fun handleCheckoutResult(activity: MainActivity, result: CheckoutActivityResult) {
      try {
          // Processing errors are logged and swallowed so a bad result cannot escape the
          // activity-result callback.
          activity.processCheckoutResult(result)
      } catch (e: Exception) {
          Log.e(ContentValues.TAG, "Error handling checkout result: ${e.message}", e)
      }
  }

  /**
   * Processes checkout activity result and notifies the React Native side
   */
  private fun processCheckoutResult(result: CheckoutActivityResult) {
      try {
          // Order matters: cancellation is checked before error, and only a result that is neither
          // reaches the transaction branch.
          when {
              result.isCanceled -> {
                  // Payment was cancelled by user
                  val payload = Arguments.createMap()
                  payload.putString("status", "canceledByUser")
                  
                  // While React is not yet initialized, currentReactContext is null and the event
                  // is dropped without a log line.
                  val reactContext = reactInstanceManager.currentReactContext
                  reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                      ?.emit("transactionStatusReady", payload)
              }

              // An errored result emits "canceled", as a finished transaction does.
              result.isErrored -> {
                  // Payment failed
                  val payload = Arguments.createMap()
                  payload.putString("status", "canceled")
                  reactInstanceManager.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                      ?.emit("transactionStatusReady", payload)
              }

              else -> {
                  val transaction = result.transaction
                  if (transaction != null) {
                  // Every transaction type emits here, with status "canceled", as the module's
                  // transactionCompleted does whatever the type.
                    Log.d(ContentValues.TAG, "transaction.transactionType: ${transaction.transactionType}")
                    val payload = Arguments.createMap()
                    payload.putString("status", "canceled")
                  
                    val reactContext = reactInstanceManager.currentReactContext
                    Log.d(ContentValues.TAG, "reactContext ${reactContext}")
                    reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                      ?.emit("transactionStatusReady", payload) 
                  }
              }
          }
      } catch (e: Exception) {
          Log.e(ContentValues.TAG, "Error handling checkout activity result: ${e.message}", e)
      }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "BeltaTix"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

  override fun onCreate(savedInstanceState: android.os.Bundle?) {
      super.onCreate(savedInstanceState)
  }

  /**
   * Logs when the app is reopened through its own URL scheme
   */
  override fun onNewIntent(intent: Intent) {

      super.onNewIntent(intent)
      // Without setIntent, getIntent() would keep returning the intent the activity was first
      // started with.
      setIntent(intent)
      try {
          // A null scheme compares unequal, so intents without a scheme only pass through.
          if(intent.scheme=="beltatix"){
            Log.d("HyperJane","On New Intent")
          }
      } catch (e: Exception) {
          Log.e(ContentValues.TAG, "Error in onNewIntent: ${e.message}", e)
      }
  }

  /**
   * Launches checkout activity with provided payment details
   */
  fun launchCheckout(checkoutId: String, cardBrand:String) {
    try {
      // Create checkout settings with the card brand
      val checkoutSettings = createCheckoutSettings(checkoutId,cardBrand) as CheckoutSettings
      
      // Launch the checkout activity with the configured settings
      checkoutLauncher.launch(checkoutSettings)
    } catch (e: Exception) {
        Log.e(ContentValues.TAG, "Error launching checkout: ${e.message}", e)
    }
  }

  /**
   * Creates checkout settings for the given checkout id and card brand.
   */
  private fun createCheckoutSettings(checkoutId: String, cardBrand: String): Any {
      return try {
          val paymentBrands: Set<String> = setOf(cardBrand)
         
          // This checkout uses LIVE mode, as HyperpayModule's submissions do.
          CheckoutSettings(checkoutId, paymentBrands, Connect.ProviderMode.LIVE)
      } catch (e: Exception) {
          Log.e(ContentValues.TAG, "Error creating checkout settings: ${e.message}", e)
          Any() // Return empty Any object as fallback
      }
  }
}
