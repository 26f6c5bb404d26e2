/*
 * Backs every themed screen. The caller's CheckoutTheme is merged once into the default
 * appearances when the provider is built. Each getter then picks the light or dark variant of one
 * component, deciding again on every call. theme is also read directly for the mode and for the
 * payment-details flag.
 */
package com.bravanex.checkout.ui.theme.provider

import android.content.Context
import android.content.res.Configuration
import com.bravanex.checkout.ui.theme.CheckoutTheme
import com.bravanex.checkout.ui.theme.component.AddPhoneModalComponent
import com.bravanex.checkout.ui.theme.component.EnterOtpModalComponent
import com.bravanex.checkout.ui.theme.component.GeneralSdkComponent
import com.bravanex.checkout.ui.theme.component.PaymentButtonComponent
import com.bravanex.checkout.ui.theme.component.PaymentDetailsComponent
import com.bravanex.checkout.ui.theme.component.PaymentSelectorComponent
import com.bravanex.checkout.ui.theme.component.PaymentSelectorModalComponent
import com.bravanex.checkout.ui.theme.internal.AppearanceInternal
import com.bravanex.checkout.ui.theme.internal.mapper.ThemeMapper

/**
 * Starts from the built-in light and dark presets, writes the caller's theme over them and hands
 * out the side that matches the theme's mode; AUTO follows the system night mode of the context.
 */
class ThemeProvider(
    private val context: Context,
    private val theme: CheckoutTheme,
) : IThemeProvider {

    /**
     * Computed once, at construction, from AppearanceInternal's defaults for this context. isDark
     * and getShowPaymentDetails, by contrast, read theme on every call.
     */
    private val appearance: AppearanceInternal =
        ThemeMapper(theme).mapAppearance(AppearanceInternal.Default.default(context))

    /**
     * Runs on each getter call, so in AUTO mode a component fetched after the context's
     * configuration changes follows the new night mode. The mask keeps only the night bits of
     * uiMode, so both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED count as light.
     */
    private fun isDark(): Boolean = when (theme.uiMode) {
        CheckoutTheme.UiMode.LIGHT -> false
        CheckoutTheme.UiMode.DARK -> true
        CheckoutTheme.UiMode.AUTO -> (context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Every getter below follows the same pattern: the dark field when isDark is true, the light
     * field otherwise. A component added to the appearance needs both variants and a getter here.
     */
    override fun paymentSelectorModalComponent(): PaymentSelectorModalComponent =
        if (isDark()) appearance.paymentSelectorModalComponentDark
        else appearance.paymentSelectorModalComponentLight

    override fun paymentSelectorComponent(): PaymentSelectorComponent =
        if (isDark()) appearance.paymentSelectorComponentDark
        else appearance.paymentSelectorComponentLight

    override fun addPhoneModalComponent(): AddPhoneModalComponent =
        if (isDark()) appearance.addPhoneNumberModalComponentDark
        else appearance.addPhoneNumberModalComponentLight

    override fun otpModalComponent(): EnterOtpModalComponent =
        if (isDark()) appearance.enterOtpModalComponentDark
        else appearance.enterOtpModalComponentLight

    override fun paymentButtonComponent(): PaymentButtonComponent =
        if (isDark()) appearance.paymentButtonComponentDark
        else appearance.paymentButtonComponentLight

    override fun paymentDetailsComponent(): PaymentDetailsComponent =
        if (isDark()) appearance.paymentDetailsComponentDark
        else appearance.paymentDetailsComponentLight

    override fun generalSdkComponent(): GeneralSdkComponent =
        if (isDark()) appearance.generalSdkComponentDark
        else appearance.generalSdkComponentLight

    /**
     * Taken straight from the caller's theme, without passing through the merged appearance or the
     * light and dark choice.
     */
    override fun getShowPaymentDetails(): Boolean = theme.showPaymentDetails
}
