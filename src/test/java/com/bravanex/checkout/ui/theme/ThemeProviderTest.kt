package com.bravanex.checkout.ui.theme

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.bravanex.checkout.Checkout
import com.bravanex.checkout.R
import com.bravanex.checkout.ui.payment.view.PaymentMethodLayout
import com.bravanex.checkout.ui.theme.provider.ThemeProvider
import com.bravanex.checkout.ui.theme.style.Margins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Themes (issue 5, job 5): Builder.theme(CheckoutTheme) reaches the views through ThemeProvider and ThemeMapper. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeProviderTest {
    private val context: Application get() = RuntimeEnvironment.getApplication()
    private val green = 0xFF00AA00.toInt()
    private val blue = 0xFF0000AA.toInt()
    private val margins = Margins(left = 8, top = 4, right = 8, bottom = 4)

    private fun theme(mode: CheckoutTheme.UiMode) = CheckoutTheme(
        uiMode = mode,
        appearanceLight = CheckoutTheme.Appearance(
            mainTitleText = CheckoutTheme.Text(textColor = CheckoutTheme.Color(green)),
        ),
        appearanceDark = CheckoutTheme.Appearance(
            mainTitleText = CheckoutTheme.Text(textColor = CheckoutTheme.Color(blue)),
            button = CheckoutTheme.Button(
                textColor = CheckoutTheme.Color(blue),
                fontType = R.font.poppins_semibold,
            ),
            margins = margins,
            sdkBackgroundColor = CheckoutTheme.Color(green),
        ),
    )

    @After
    fun release() = Checkout.release()

    @Test
    fun builderThemeReachesTheCheckoutViews() {
        Checkout.init(
            context,
            Checkout.Builder("localhost:1", "session", "api-key", 10.0)
                .formsOfPayments(listOf(Checkout.FormsOfPayment.Redirect))
                .theme(theme(CheckoutTheme.UiMode.DARK)),
            successCallback = {}, cancelCallback = {}, errorCallback = { _, _ -> },
        )
        val layout = PaymentMethodLayout(ContextThemeWrapper(context, com.beltatix.R.style.AppTheme))
        assertEquals(blue, layout.findViewById<TextView>(R.id.tvPaymentTitle).currentTextColor)
        val margin = (layout.getChildAt(0).layoutParams as ViewGroup.MarginLayoutParams).topMargin
        assertEquals((4 * context.resources.displayMetrics.density).toInt(), margin)
    }

    @Test
    fun eachModeGetsItsOwnAppearanceOverThePresets() {
        val dark = ThemeProvider(context, theme(CheckoutTheme.UiMode.DARK))
        assertEquals(blue, dark.paymentButtonComponent().textColor.color)
        assertEquals(R.font.poppins_semibold, dark.paymentButtonComponent().font.fontFamily)
        assertEquals(blue, dark.otpModalComponent().otpActionButton.textColor.color)
        assertEquals(margins, dark.generalSdkComponent().margins)
        assertEquals(green, dark.generalSdkComponent().backgroundColor?.color)
        assertEquals(blue, dark.paymentSelectorModalComponent().mainTitleText.textColor.color)

        val light = ThemeProvider(context, theme(CheckoutTheme.UiMode.LIGHT))
        assertEquals(green, light.paymentSelectorModalComponent().mainTitleText.textColor.color)
        assertEquals(green, light.otpModalComponent().mainTitleText.textColor.color)
        // The dark theme's button stays on the dark side: the light one keeps its preset.
        assertEquals(
            ContextCompat.getColor(context, R.color.white),
            light.paymentButtonComponent().textColor.color,
        )
        assertNull(light.generalSdkComponent().margins)
    }

    @Test
    fun autoFollowsTheSystemNightMode() {
        val auto = ThemeProvider(context, theme(CheckoutTheme.UiMode.AUTO))
        assertNull(auto.generalSdkComponent().margins)
        // The app sets no theme: by day the checkout's title and payment details stand out on its window.
        val preset = ThemeProvider(context, CheckoutTheme())
        val window = ContextThemeWrapper(context, com.beltatix.R.style.AppTheme)
            .obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground)).getColor(0, 0)
        for (text in listOf(preset.paymentSelectorComponent().mainTitleText, preset.paymentDetailsComponent().mainTitleText))
            assertTrue(ColorUtils.calculateContrast(text.textColor.color, window) >= 4.5)
        RuntimeEnvironment.setQualifiers("+night")
        assertEquals(margins, auto.generalSdkComponent().margins)
    }
}
