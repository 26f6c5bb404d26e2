/*
 * Checks that a CheckoutTheme reaches the views. The builder path is checked on a real
 * PaymentMethodLayout, and the ThemeProvider path is checked component by component. The light and
 * dark appearances are deliberately different, so each assertion shows which side, or which
 * preset, supplied a value; AUTO is checked against the system night qualifier. A full checkout is
 * also run under each built-in preset, walking every shown view. It asserts that text has enough
 * contrast on whatever it is drawn on, and that the pay button's enabled and disabled fills stay
 * apart.
 */
package com.bravanex.checkout.ui.theme

import android.app.Application
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.bravanex.checkout.Checkout
import com.bravanex.checkout.R
import com.bravanex.checkout.ui.payment.view.PaymentMethodLayout
import com.bravanex.checkout.ui.theme.provider.ThemeProvider
import com.bravanex.checkout.ui.theme.style.Margins
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import paymentserver.PaymentServer
import run.CheckoutDriver

/** Themes: Builder.theme(CheckoutTheme) reaches the views through ThemeProvider and ThemeMapper. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeProviderTest {
    private val context: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Two distinct colours, so any colour a component returns shows which appearance it came from.
     */
    private val green = 0xFF00AA00.toInt()
    private val blue = 0xFF0000AA.toInt()
    /**
     * Only the dark appearance sets margins, so a null margin shows that the light side, or the
     * preset, was used.
     */
    private val margins = Margins(left = 8, top = 4, right = 8, bottom = 4)

    /**
     * Light sets only the title colour. Dark also sets the button, the margins and the SDK
     * background, so any light component other than the title falls back to its preset.
     */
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
        // DARK is forced here without a night qualifier, so the blue title proves the mode comes
        // from the theme rather than from the system.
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
        // The theme's top margin of 4 is converted by screen density: at a density of 2.0 it would
        // become 8 px, and the cast to Int drops any fraction.
        assertEquals((4 * context.resources.displayMetrics.density).toInt(), margin)
    }

    @Test
    fun eachModeGetsItsOwnAppearanceOverThePresets() {
        val dark = ThemeProvider(context, theme(CheckoutTheme.UiMode.DARK))
        assertEquals(blue, dark.paymentButtonComponent().textColor.color)
        assertEquals(R.font.poppins_semibold, dark.paymentButtonComponent().font.fontFamily)
        // The OTP sheet's action button takes its colour from the dark appearance's button
        // settings.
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
        // Margins are set only on the dark side, so light gets none.
        assertNull(light.generalSdkComponent().margins)
    }

    @Test
    fun autoFollowsTheSystemNightMode() {
        // No night qualifier is set yet, so AUTO resolves to light and no margins are returned.
        val auto = ThemeProvider(context, theme(CheckoutTheme.UiMode.AUTO))
        assertNull(auto.generalSdkComponent().margins)
        RuntimeEnvironment.setQualifiers("+night")
        // The same provider instance switches to dark after the qualifier changes, so the mode is
        // resolved on each call rather than when the provider is built.
        assertEquals(margins, auto.generalSdkComponent().margins)
    }

    /** The colour a view is drawn on: the nearest opaque background at or above it, else the window's. */
    private fun drawnOn(view: View, window: Int): Int {
        // Walks from the view up through its View parents, and resolves each background's fill
        // against that view's current drawable state.
        var at: View? = view
        while (at != null) {
            // A ripple's fill is read only when its first layer is a GradientDrawable; a state
            // list gives a fill only when its current drawable is a ColorDrawable, and any other
            // drawable counts as no fill.
            val fill = when (val background = at.background) {
                is ColorDrawable -> ColorStateList.valueOf(background.color)
                is StateListDrawable -> (background.current as? ColorDrawable)?.let { ColorStateList.valueOf(it.color) }
                is RippleDrawable -> (background.getDrawable(0) as? GradientDrawable)?.color
                is GradientDrawable -> background.color
                is MaterialShapeDrawable -> background.fillColor
                else -> null
            }?.getColorForState(at.drawableState, 0)
            // Translucent fills are skipped: a view with a half-transparent background over a
            // parent filled with opaque white is treated as drawn on white.
            if (fill != null && Color.alpha(fill) == 255) return fill
            at = at.parent as? View
        }
        // When no opaque fill is found at any level, the window colour passed in is used.
        return window
    }

    /** Each shown text of an enabled control, typed ones included, reads (4.5:1, as WCAG counts) on what it is drawn on. */
    private fun assertTextsRead(view: View, window: Int) {
        // A hidden view is skipped together with its whole subtree, because the function returns
        // before it recurses.
        if (!view.isShown) return
        // Text is checked only when the view and every one of its ancestors are enabled, so
        // disabled controls are exempt.
        if (view is TextView && view.text.isNotEmpty() &&
            generateSequence(view as View) { it.parent as? View }.all { it.isEnabled }
        ) {
            val background = drawnOn(view, window)
            val ratio = ColorUtils.calculateContrast(view.currentTextColor, background)
            assertTrue("'${view.text}' %08X on %08X: $ratio".format(view.currentTextColor, background), ratio >= 4.5)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) assertTextsRead(view.getChildAt(i), window)
    }

    /** The built-in presets on a checkout with KNET (with a fee), STC Pay and a saved card: the methods sheet, the checkout, the STC Pay sheet, with what is typed in each field. */
    @Test
    fun presetTextsReadOnTheirBackgroundsAndThePayButtonsStatesStayApart() {
        // This test has its own server, and the finally block shuts it down even if an assertion
        // fails inside the loop.
        val server = PaymentServer().start()
        val methods = listOf(PaymentServer.Method("knet", "KNET", "redirect", "knet", "0.125", "Service charge"), PaymentServer.Method("stc_pay", "STC Pay", "stc_pay", "stc_pay"))
        try {
            // LIGHT runs before DARK, so the night qualifier is added only for the second pass and
            // stays set for the rest of it.
            for (mode in listOf(CheckoutTheme.UiMode.LIGHT, CheckoutTheme.UiMode.DARK)) {
                if (mode == CheckoutTheme.UiMode.DARK) RuntimeEnvironment.setQualifiers("+night")
                // A new container id and a new host activity on each pass keep the two runs from
                // sharing views.
                val container = View.generateViewId()
                val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
                    .apply { setContentView(FrameLayout(this).apply { id = container }) }
                // The theme's colorBackground, defaulting to 0, serves as the last fallback for
                // drawnOn.
                val window = host.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground)).getColor(0, 0)
                val sessionId = server.createSession("api-key", "10.000", "KWD", methods)
                // The saved card added here is why the methods sheet later shows three rows: two
                // methods plus one card.
                server.session(sessionId)!!.cards += PaymentServer.Card("tok-1", "VISA", "**** 6611", "mpgs", "customer-1", "04", "30")
                // Only the mode is given, so every colour comes from the built-in presets.
                val builder = Checkout.Builder(server.merchantId, sessionId, "api-key", 10.0).theme(CheckoutTheme(mode))
                host.supportFragmentManager.beginTransaction()
                    .replace(container, Checkout.init(host, builder, null, {}, {}, { _, _ -> })).commitNow()
                val checkout = CheckoutDriver.checkoutFragment(host, container)
                val payText = checkout.requireView().findViewById<View>(R.id.tvPaymentText)
                // Read before any method is chosen, so this is the pay button's disabled fill,
                // used to compare against the enabled one.
                val payDisabled = drawnOn(payText, window)

                val sheet = CheckoutDriver.openMethods(checkout)
                assertEquals(3, sheet.requireView().findViewById<RecyclerView>(R.id.rvPaymentMethods).childCount)
                assertTextsRead(sheet.requireView(), window)
                CheckoutDriver.tapMethod(sheet, "KNET")
                assertTextsRead(checkout.requireView(), window)
                // After a method is chosen, the enabled fill must contrast with the disabled one
                // by at least 3:1.
                assertTrue(ColorUtils.calculateContrast(drawnOn(payText, window), payDisabled) >= 3)

                // The selector takes no second tap within 450 ms. A CVV typed for the saved card reads on its box.
                CheckoutDriver.idleUntil(1) { false }
                // Choosing the saved card shows the CVV field, which is filled in so its typed
                // text is checked too.
                CheckoutDriver.chooseMethod(checkout, context.getString(R.string.text_credit_card))
                checkout.requireView().findViewById<EditText>(R.id.etCvvCode).setText("123")
                assertTextsRead(checkout.requireView(), window)
                CheckoutDriver.idleUntil(1) { false }
                CheckoutDriver.chooseMethod(checkout, "STC Pay")
                CheckoutDriver.pay(checkout)
                // Paying with the method that uses the OTP sheet adds a child fragment; the wait
                // lasts until that fragment is resumed.
                CheckoutDriver.idleUntil(10) { checkout.childFragmentManager.fragments.any { it.isResumed } }
                val otp = checkout.childFragmentManager.fragments.single()
                // The phone-number field appears after the sheet is resumed, so the test waits for
                // it before typing.
                CheckoutDriver.idleUntil(5) { otp.view?.findViewById<View>(R.id.etAddNumber) != null }
                otp.requireView().findViewById<EditText>(R.id.etAddNumber).setText("512345678")
                // The action button enables only after a number is typed, and the check skips
                // disabled controls, so the test waits for it before checking texts.
                CheckoutDriver.idleUntil(5) { otp.requireView().findViewById<View>(R.id.btnOtpActions).isEnabled }
                assertTextsRead(otp.requireView(), window)
                // The code typed on the OTP screen, and (light) the focused field's label over the sheet.
                otp.requireView().findViewById<View>(R.id.btnOtpActions).performClick()
                // Clicking the action moves the sheet to the code step, which the test waits for
                // before typing the code.
                CheckoutDriver.idleUntil(10) { otp.requireView().findViewById<View?>(R.id.etOtpCode) != null }
                otp.requireView().findViewById<EditText>(R.id.etOtpCode).apply { setText("123456"); requestFocus() }
                assertTextsRead(otp.requireView(), window)
                if (mode == CheckoutTheme.UiMode.LIGHT) {
                    val field = otp.requireView().findViewById<TextInputLayout>(R.id.tilOtpCode)
                    // The collapsed hint colour is read through a private TextInputLayout method
                    // made accessible by reflection.
                    val label = TextInputLayout::class.java.getDeclaredMethod("getHintCurrentCollapsedTextColor")
                        .apply { isAccessible = true }.invoke(field) as Int
                    val ratio = ColorUtils.calculateContrast(label, drawnOn(field, window))
                    // The assertion also requires the field to hold focus, since the label colour
                    // being checked is the focused one.
                    assertTrue("focused label %08X: $ratio".format(label), field.editText!!.isFocused && ratio >= 4.5)
                }
                // Released at the end of each pass, so the dark pass starts a new checkout.
                Checkout.release()
            }
        } finally {
            server.shutdown()
        }
    }
}
