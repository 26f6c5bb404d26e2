/*
 * Checkout is the SDK entry point, kept as a single object whose state lives between init and
 * release. init checks the builder values and turns them into a session, records the logger, and
 * builds a private Koin container that holds the session and theme as properties. It then starts a
 * configuration fetch on a main-thread scope, which may start Sentry, wraps the three lambdas as
 * the transaction callback, and returns the checkout fragment. Koin must exist before the fetch,
 * because the fetch takes its use case from the container. release cancels the scope, closes the
 * container and clears the flag, so init can be called again.
 */
package com.bravanex.checkout

import android.content.Context
import android.os.Parcelable
import android.util.Log
import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.model.configuration.CheckoutConfiguration
import com.bravanex.checkout.data.usecase.FetchConfigurationUseCase
import com.bravanex.checkout.di.dataModule
import com.bravanex.checkout.di.dispatcherModule
import com.bravanex.checkout.di.networkModule
import com.bravanex.checkout.di.themeModule
import com.bravanex.checkout.di.useCaseModule
import com.bravanex.checkout.di.viewModelsModule
import com.bravanex.checkout.network.model.CheckoutSession
import com.bravanex.checkout.network.model.payment.ApiTransactionDetails
import com.bravanex.checkout.ui.base.CheckoutSdkFragment
import com.bravanex.checkout.ui.payment.CheckoutFragment
import com.bravanex.checkout.ui.theme.CheckoutTheme
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.koinApplication
import java.util.Locale

object Checkout {

    const val TAG = "Checkout"

    const val SESSION_PROPERTY = "session_property"
    const val THEME_PROPERTY = "theme_property"

    private var koinApplication: KoinApplication? = null

    /**
     * Throws IllegalStateException whenever koinApplication is null, which is before the first
     * init and after each release.
     */
    internal val koin: Koin
        get() = koinApplication?.koin ?: throw IllegalStateException("CheckoutKoin is not initialized.")

    /**
     * Replaced on every configuration fetch and cancelled by release, so at most one fetch scope
     * is live at a time.
     */
    private var checkoutCoroutineScope: CoroutineScope? = null

    /**
     * Set only at the end of a successful init; if validation throws first, it stays false and
     * init can be retried.
     */
    var isInitialized = false
        private set

    internal var logger: Logger = Logger.NONE
        private set


    fun init(
        context: Context,
        builder: Builder,
        setupPreload: ApiTransactionDetails? = null,
        successCallback: (JSONObject) -> Unit,
        cancelCallback: (JSONObject) -> Unit,
        errorCallback: (JSONObject?, Throwable?) -> Unit,
    ): CheckoutSdkFragment {
        if (isInitialized) {
            throw IllegalStateException("Can't Checkout.init() more than once")
        } else {
            // The preloaded language name wins, then the device locale, and an empty result falls
            // back to "en". With no preload on a device set to "fr", Language.valueOf("fr") throws
            // IllegalArgumentException. That argument is evaluated before initializeSession runs,
            // so nothing has been set up yet.
            val language = (setupPreload?.language?.name ?: Locale.getDefault().language).ifEmpty { "en" }
            val session = initializeSession(
                builder.merchantId,
                builder.sessionId,
                builder.apiKey,
                builder.amount,
                builder.formsOfPayment,
                Language.valueOf(language),
                setupPreload,
            )
            // Assigned before initializeKoin because that method reads logger to choose the Koin
            // log level.
            logger = builder.logger
            if (logger.isInfo()) Log.i(TAG, "Checkout.init() with $session")
            val theme = builder.theme ?: CheckoutTheme()
            initializeKoin(context, session, theme)
            // Must follow initializeKoin, since fetchConfiguration resolves
            // FetchConfigurationUseCase through koin.
            fetchConfiguration(context)

            isInitialized = true
            // Each transaction outcome is forwarded directly to the matching lambda passed to
            // init.
            transactionResultCallback = object : TransactionResultCallback {
                override fun onTransactionSuccess(data: JSONObject) {
                    successCallback.invoke(data)
                }

                override fun onTransactionCanceled(data: JSONObject) {
                    cancelCallback.invoke(data)
                }

                override fun onTransactionError(data: JSONObject?, error: Throwable?) {
                    errorCallback.invoke(data, error)
                }
            }

            return createCheckoutFragment()
        }
    }

    private fun createCheckoutFragment(): CheckoutSdkFragment {
        if (logger.isInfo()) Log.i(TAG, "Checkout.createCheckoutFragment()")
        return CheckoutFragment.newInstance()
    }

    // Loads the remote SDK configuration and enables analytics once it arrives.
    private fun fetchConfiguration(context: Context) {
        // Resolving the use case here throws if the container has not been built.
        val fetchConfigurationUseCase = koin.get<FetchConfigurationUseCase>()
        // Cancels any scope left from an earlier fetch before creating a fresh one.
        checkoutCoroutineScope = checkoutCoroutineScope.newCheckoutCoroutineScope()
        checkoutCoroutineScope?.launch {
            // The setting checkout.config.url points a run at another configuration server.
            fetchConfigurationUseCase.invoke(System.getProperty("checkout.config.url") ?: "https://sdk-config.example/config")
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {}
                        is Resource.Failure -> {}
                        is Resource.Success -> initializeAnalytic(context, resource.data)
                    }
                }
        }
    }

    private fun initializeAnalytic(context: Context, configuration: CheckoutConfiguration?) {
        // Sentry starts only when the configuration and its sentry block are non-null and
        // isEnabled is exactly true; a null isEnabled counts as false.
        configuration?.sentry?.let { sentry ->
            if (sentry.isEnabled == true) {
                SentryAndroid.init(context) { options: SentryAndroidOptions ->
                    options.setDsn(sentry.dsn)
                    options.setRelease("com.bravanex.checkout@1.0.3")
                    options.setEnvironment(sentry.environment)
                    options.setEnableUserInteractionTracing(sentry.userInteraction == true)
                    // With a traces block, a missing sampleRate becomes 0.2 and a missing
                    // profilingSampleRate becomes 0.0. Without one, these three options are left
                    // unset.
                    sentry.traces?.let { traces ->
                        options.setSampleRate(traces.sampleRate?.toDouble() ?: 0.2)
                        options.setProfilesSampleRate(traces.profilingSampleRate?.toDouble() ?: 0.0)
                        options.setEnableAppStartProfiling(traces.enableAppStart == true)
                    }
                    options.setDiagnosticLevel(SentryLevel.DEBUG)
                }
            }
        }
    }

    private fun initializeKoin(
        context: Context,
        session: CheckoutSession,
        theme: CheckoutTheme,
    ) {
        // koinApplication builds a standalone container instead of starting the global one, so it
        // is reached only through this object's koin getter.
        koinApplication = koinApplication {
            androidLogger(if (logger.isInfo()) Level.INFO else Level.NONE)
            androidContext(context)
            // Components look up the session and theme through these property keys.
            properties(
                mapOf(
                    SESSION_PROPERTY to session,
                    THEME_PROPERTY to theme,
                ),
            )
            modules(
                dispatcherModule,
                useCaseModule,
                networkModule,
                dataModule,
                viewModelsModule,
                themeModule,
            )
        }
    }

    private fun initializeSession(
        merchantId: String,
        sessionId: String,
        apiKey: String,
        amount: Double,
        formsOfPayment: List<FormsOfPayment>?,
        language: Language,
        setupPreload: ApiTransactionDetails? = null,
    ): CheckoutSession {
        // Each require throws IllegalArgumentException. An amount of 0 or -5 is rejected, and an
        // empty formsOfPayment list is rejected while null is allowed.
        require(merchantId.isNotEmpty()) { "MerchantId cannot be empty." }
        require(sessionId.isNotEmpty()) { "SessionId cannot be empty." }
        require(apiKey.isNotEmpty()) { "ApiKey cannot be empty." }
        require(amount > 0) { "Amount value cannot be <= 0." }
        require(formsOfPayment == null || formsOfPayment.isNotEmpty()) { "Forms Of Payment list cannot be empty." }
        return CheckoutSession(
            merchantId = merchantId,
            sessionId = sessionId,
            apiKey = apiKey,
            amount = amount,
            formsOfPayment = formsOfPayment,
            language = language,
            setupPreload = setupPreload,
        )
    }

    internal fun Logger.isInfo() = this == Logger.INFO

    /**
     * The extension Logger.isInfo() and this function would both compile to isInfo(Logger) on the
     * JVM, so this one is renamed to avoid a signature clash.
     */
    @JvmName("isInfoOf")
    internal fun isInfo(logger: Logger) = logger.isInfo()

    /**
     * Works on a nullable receiver: it cancels the old scope if there is one and always returns a
     * new scope bound to Dispatchers.Main.
     */
    private fun CoroutineScope?.newCheckoutCoroutineScope(): CoroutineScope {
        this?.cancel()
        return CoroutineScope(Dispatchers.Main)
    }

    /**
     * Does nothing when not initialized. Otherwise it reverses init's setup and resets the logger
     * to NONE.
     */
    fun release() {
        if (isInitialized) {
            if (logger.isInfo()) Log.i(TAG, "Checkout.release()")
            checkoutCoroutineScope?.cancel()
            checkoutCoroutineScope = null
            koinApplication?.close()
            koinApplication = null
            logger = Logger.NONE
            isInitialized = false
        }
    }

    interface TransactionResultCallback {
        fun onTransactionSuccess(data: JSONObject)
        fun onTransactionCanceled(data: JSONObject)
        fun onTransactionError(data: JSONObject?, error: Throwable?)
    }

    /**
     * Reading this before the first init throws UninitializedPropertyAccessException.
     */
    internal lateinit var transactionResultCallback: TransactionResultCallback

    /**
     * The four required values are fixed in the constructor. The optional ones keep their defaults
     * unless set through the chaining setters. build returns the same instance.
     */
    class Builder(
        val merchantId: String,
        val sessionId: String,
        val apiKey: String,
        val amount: Double,
    ) {
        internal var formsOfPayment: List<FormsOfPayment>? = null

        internal var logger: Logger = Logger.NONE

        internal var theme: CheckoutTheme? = null

        fun formsOfPayments(formsOfPayment: List<FormsOfPayment>?) = apply { this.formsOfPayment = formsOfPayment }

        fun logger(logger: Logger) = apply { this.logger = logger }

        fun theme(theme: CheckoutTheme) = apply { this.theme = theme }

        fun build() = this
    }

    /**
     * Being Parcelable lets these values be written to a Parcel or Bundle.
     */
    @Parcelize
    sealed class FormsOfPayment : Parcelable {
        @Parcelize
        data object Redirect : FormsOfPayment()

        @Parcelize
        data object TokenPay : FormsOfPayment()

        @Parcelize
        data object StcPay : FormsOfPayment()

        @Parcelize
        data object AddCard : FormsOfPayment()

        @Parcelize
        data object OttuPG : FormsOfPayment()

        @Parcelize
        data object GooglePay : FormsOfPayment()
    }

    sealed class Logger {
        data object NONE : Logger()
        data object INFO : Logger()
    }

    sealed class Language(val name: String) {
        data object EN : Language("en")
        data object AR : Language("ar")

        companion object {
            /**
             * Uses Kotlin reflection to list the sealed subclasses, maps each one to its object,
             * and compares names ignoring case. For example, "AR" gives AR and "fr" throws
             * IllegalArgumentException.
             */
            fun valueOf(language: String) = Language::class.sealedSubclasses
                .mapNotNull {
                    when (it) {
                        EN::class -> EN
                        AR::class -> AR
                        else -> null
                    }
                }
                .find { it.name.equals(language, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unsupported language: $language")
        }
    }
}
