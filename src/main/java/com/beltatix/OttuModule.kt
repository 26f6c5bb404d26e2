/*
 * Lets JS start OttuPaymentActivity with the session details passed as intent extras. It also
 * offers a static sendEvent that any Android code can call to emit an event to JS. The init block
 * stores each new module in the companion's instance, so sendEvent always goes through the most
 * recently constructed module's context.
 */
package com.beltatix

import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class OttuModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    val TAG = "OttuModule"
    
    init {
        // Every construction overwrites the static reference; sendEvent depends on this having run
        // at least once.
        instance = this
    }
    
  
    companion object {
        private const val TAG = "OttuModule"
        private var instance: OttuModule? = null
        private var reactApplicationContext: ReactApplicationContext? = null
       
        
      
        /**
         * Method to send events to React Native
         * Call this method from anywhere in your Android code to send events to React Native
         */
        @JvmStatic
        fun sendEvent(eventName: String, params: WritableMap?) {
            // Usable from static code with no module reference, because emitting goes through the
            // stored instance.
            emitEvent(eventName, params)
        }
        
        private fun emitEvent(eventName: String, params: WritableMap?) {
            android.util.Log.e(TAG,"event call for send $eventName")
           
            // Before any module has been created, the event is logged and dropped rather than
            // queued.
            instance?.let { module ->
                android.util.Log.e(TAG, "Emitting event: $eventName")
              
                    // Reads the module's own inherited context, not the companion's field of the
                    // same name.
                    val reactContext = module.reactApplicationContext
                    reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit(eventName, params)
                
            } ?: run {
                android.util.Log.e(TAG, "OttuModule instance is null, cannot send event")
            }
        }
    }
    
    override fun getName(): String {
        return "OttuModule"
    }
    
    @ReactMethod
    fun openPaymentActivity(
        apiKey: String,
        merchantId: String,
        sessionId: String,
        amountMinor: Double,
        language: String,
        promise: Promise
    ) {
        val activity = currentActivity
        // Rejects before building the intent, since starting an activity needs one in the
        // foreground.
        if (activity == null) {
            promise.reject("ACTIVITY_NOT_FOUND", "Activity is null.")
            return
        }
        try {
            val intent = Intent(activity, OttuPaymentActivity::class.java).apply {
                putExtra("sessionId", sessionId)
                putExtra("merchantId", merchantId)
                putExtra("apiKey", apiKey)
                // The Double goes in as a double extra, so the receiving activity has to read it
                // with getDoubleExtra.
                putExtra("amount", amountMinor)
                putExtra("language", language)
            }
            activity.startActivity(intent)
            // Resolves once the activity start is requested; the payment result is not part of
            // this promise.
            promise.resolve("Payment Activity Started")
        } catch (e: Exception) {
            Log.e(TAG, "Error starting OttuPaymentActivity", e)
            promise.reject("ERROR", e.message)
        }
    }
    
   
}
