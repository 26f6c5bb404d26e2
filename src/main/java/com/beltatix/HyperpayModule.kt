/*
 * Bridges React Native calls to the payment SDK and reports results back as "transactionStatus"
 * events. stcpayPayment and transactionPayment each build payment params, create their own LIVE
 * provider and submit a transaction with this module as the listener. The outcome then arrives
 * through transactionCompleted or transactionFailed. transactionPaymentReady takes a different
 * path: it hands the checkout id and brand to MainActivity, whose checkout result is emitted under
 * a separate event name. No state is kept between calls.
 */
package com.beltatix

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.zentero.mobile.connect.exception.PaymentError
import com.zentero.mobile.connect.exception.PaymentException
import com.zentero.mobile.connect.payment.PaymentParams
import com.zentero.mobile.connect.payment.card.CardPaymentParams
import com.zentero.mobile.connect.provider.Connect
import com.zentero.mobile.connect.provider.ITransactionListener
import com.zentero.mobile.connect.provider.OppPaymentProvider
import com.zentero.mobile.connect.provider.Transaction
import com.zentero.mobile.connect.provider.TransactionType

/**
 * Serves both as the native module and as the ITransactionListener passed to every
 * submitTransaction call made here.
 */
class HyperpayModule internal constructor(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ITransactionListener {

    /**
     * JS looks the module up under NAME, "Hyperpay".
     */
    override fun getName() = NAME

    /**
     * Runs for every transaction type, so the event below is sent whether or not a redirect was
     * opened; exceptions are logged and never propagate into the SDK.
     */
    override fun transactionCompleted(transaction: Transaction) {
        try {
            if (transaction.transactionType != TransactionType.SYNC) {
                // For asynchronous payments, open the redirect URL
               
                val activity = currentActivity
                // With no foreground activity the redirect is skipped, but the event below is
                // still emitted.
                if (activity != null) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(transaction.redirectUrl)))
                } else {
                    Log.e("Hyperpay", "Current activity is null, cannot start redirect")
                }
            }
              // Notify the React Native side that the transaction has finished
         
              val payload= Arguments.createMap()
                // The status is fixed at "canceled", so this payload alone cannot tell a completed
                // transaction from a failed one.
                payload.putString("status","canceled")
                reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("transactionStatus", payload)

        } catch (e: Exception) {
            Log.e("Hyperpay", "Error in transactionCompleted: ${e.message}")
        }
    }

    /**
     * The paymentError is not read, and unlike transactionCompleted this callback has no
     * try/catch.
     */
    override fun transactionFailed(transaction: Transaction, paymentError: PaymentError) {
        // A failed transaction reaches JS as transactionCompleted reports a finished one.
        val payload = Arguments.createMap()
        payload.putString("status", "canceled")
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("transactionStatus", payload)
    }

 
/**
 * Sets no card data: the params carry only the checkout id and brand, so any shopper input for
 * this brand is left to the SDK's redirect flow.
 */
@ReactMethod
    fun stcpayPayment(checkoutId: String, paymentBrand: String, promise: Promise) {
        // The outer catch rejects with code "Exception" for anything outside the inner block, such
        // as an error building the params; PaymentException from provider setup or submission is
        // rejected with its own code instead.
        try {
            
            // Create payment params for STC Pay
            val paymentParams: PaymentParams = PaymentParams(
                checkoutId,
                paymentBrand
            )
            // URL the shopper is sent back to after the payment
            paymentParams.shopperResultUrl = "beltatix://result"

          
            // The promise resolves once the transaction is submitted and is rejected on failure.
            // The outcome arrives only through this module's listener callbacks.
            try {
                // A fresh provider is created on every call and in LIVE mode, the same mode
                // MainActivity uses for its checkout settings.
                val provider = OppPaymentProvider(
                    reactApplicationContext,
                    Connect.ProviderMode.LIVE
                )
                val transaction = Transaction(paymentParams)

                // Provide the current Activity for the 3-D Secure workflow
                provider.setThreeDSWorkflowListener { currentActivity!! }

                // Submit the STC Pay transaction
                provider.submitTransaction(transaction, this)
                // Resolving right after submitTransaction means a JS caller sees success before
                // any payment outcome.
                promise.resolve(null)
                Log.d("Hyperpay", "Android call initiated")

            } catch (e: PaymentException) {
                Log.d("Hyperpay", e.message ?: "PaymentException")
                promise.reject("PaymentException", e.message)
            }
        } catch (e: Exception) {
            Log.d("Hyperpay", e.message ?: "Exception occurred")
            promise.reject("Exception", e.message)
        }
    }

    /**
     * All card fields arrive as strings from JS and are passed through unvalidated to
     * CardPaymentParams.
     */
    @ReactMethod
    fun transactionPayment(checkoutId: String, paymentBrands: String,
                          cardHolder:String,cardNumber:String,expiryYear:String,expiryMonth:String ,cvv:String
      ,promise: Promise) {
        try {  
            
                // The constructor takes the number before the holder and the month before the
                // year, the reverse of this method's parameter order, so these arguments must stay
                // as listed.
                val paymentParams: PaymentParams = CardPaymentParams(
    checkoutId,
    paymentBrands,
    cardNumber,
    cardHolder,
    expiryMonth,
    expiryYear,
    cvv
)

              // Uses the same return URL as stcpayPayment, so both flows come back to the app
              // through one scheme.
              paymentParams.shopperResultUrl = "beltatix://result"
               
                try {
                    val provider = OppPaymentProvider(reactApplicationContext, Connect.ProviderMode.LIVE)
                    val transaction = Transaction(paymentParams)


                    provider.setThreeDSWorkflowListener { currentActivity!! }
                    
                        provider.submitTransaction(transaction, this)
                    
               
                    promise.resolve(null)
                    Log.d("Hyperpay", "Transaction initiated successfully")
               
                } catch (e: PaymentException) {
                  
                   Log.d("Hyperpay", e.message ?: "PaymentException")
                            promise.reject("PaymentException", e.message)
                    
                }}
         catch (e: Exception) {
             Log.d("Hyperpay", e.message ?: "Exception occurred")
            promise.reject("Exception", e.message)
        }
    }

   
  /**
   * Has no promise, so JS gets no acknowledgement; any result comes from MainActivity's
   * "transactionStatusReady" event.
   */
  @ReactMethod
    fun transactionPaymentReady(checkoutId: String, cardBrand:String) {
        try {

              Log.d(ContentValues.TAG, "checkoutId: $checkoutId")
            
            // Get the MainActivity instance and launch checkout
            val activity = currentActivity
           

            // The safe cast yields null both when no activity is current and when it is another
            // activity, and in either case the call below does nothing.
            val mainActivity = activity as? MainActivity
            
            mainActivity?.launchCheckout(checkoutId,cardBrand)
           
        } catch (e: Exception) {
            Log.d("Hyperpay", "Error in transactionPaymentReady: ${e.message}")
        }
    }

  

    companion object {
        /**
         * Must match the name the JS side passes to NativeModules.
         */
        const val NAME = "Hyperpay"
       
    }
}
