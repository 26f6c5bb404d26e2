package com.bravanex.checkout.ui.theme.extension

import androidx.annotation.ColorInt
import com.bravanex.checkout.ui.theme.CheckoutTheme
import com.bravanex.checkout.ui.theme.component.PaymentButtonComponent
import com.bravanex.checkout.ui.theme.internal.ButtonInternal
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.RippleColorInternal
import com.bravanex.checkout.ui.theme.internal.SwitchInternal
import com.bravanex.checkout.ui.theme.internal.TextFieldInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal

/**
 * Applies only the non-null fields of the theme button; unset fields keep their current values.
 * Each step copies the previous result, so earlier overrides are kept.
 */
internal fun ButtonInternal.copyFromButton(
    button: CheckoutTheme.Button,
): ButtonInternal {
    @Suppress("VariableNaming") var copy_1 = this
    // Only the ripple's base color is replaced; see copyFromRippleColor.
    button.rippleColor?.let {
        copy_1 = copy_1.copy(rippleColor = rippleColor.copyFromRippleColor(it))
    }
    @Suppress("VariableNaming") var copy_2 = copy_1
    button.textColor?.color?.let {
        copy_2 = copy_2.copy(textColor = textColor.copy(color = it))
    }
    @Suppress("VariableNaming") var copy_3 = copy_2
    button.fontType?.let {
        copy_3 = copy_3.copy(font = font.copy(fontFamily = it))
    }
    return copy_3
}

/**
 * Same override rules as ButtonInternal.copyFromButton.
 */
internal fun PaymentButtonComponent.copyFromButton(
    button: CheckoutTheme.Button,
): PaymentButtonComponent {
    @Suppress("VariableNaming") var copy_1 = this
    button.rippleColor?.let {
        copy_1 = copy_1.copy(rippleColor = rippleColor.copyFromRippleColor(it))
    }
    @Suppress("VariableNaming") var copy_2 = copy_1
    button.textColor?.color?.let {
        copy_2 = copy_2.copy(textColor = textColor.copy(color = it))
    }
    @Suppress("VariableNaming") var copy_3 = copy_2
    button.fontType?.let {
        copy_3 = copy_3.copy(font = font.copy(fontFamily = it))
    }
    return copy_3
}

/**
 * Only color changes; rippleColor and colorDisabled keep their current values.
 */
internal fun RippleColorInternal.copyFromRippleColor(
    rippleColor: CheckoutTheme.RippleColor,
): RippleColorInternal {
    @Suppress("VariableNaming") var copy_1: RippleColorInternal = this
    rippleColor.color?.let {
        copy_1 = copy(color = it) ?: copy_1
    }
    return copy_1
}

/**
 * Each of the six colors is replaced only when the theme sets it.
 */
internal fun SwitchInternal.copyFromSwitch(
    switch: CheckoutTheme.Switch,
): SwitchInternal {
    @Suppress("VariableNaming") var copy_1: SwitchInternal = this
    switch.checkedThumbTintColor?.let {
        copy_1 = copy_1.copy(checkedThumbTintColor = it)
    }
    @Suppress("VariableNaming") var copy_2 = copy_1
    switch.checkedTrackTintColor?.let {
        copy_2 = copy_2.copy(checkedTrackTintColor = it)
    }
    @Suppress("VariableNaming") var copy_3 = copy_2
    switch.checkedTrackDecorationColor?.let {
        copy_3 = copy_3.copy(checkedTrackDecorationColor = it)
    }
    @Suppress("VariableNaming") var copy_4 = copy_3
    switch.uncheckedThumbTintColor?.let {
        copy_4 = copy_4.copy(uncheckedThumbTintColor = it)
    }
    @Suppress("VariableNaming") var copy_5 = copy_4
    switch.uncheckedTrackTintColor?.let {
        copy_5 = copy_5.copy(uncheckedTrackTintColor = it)
    }
    @Suppress("VariableNaming") var copy_6 = copy_5
    switch.uncheckedTrackDecorationColor?.let {
        copy_6 = copy_6.copy(uncheckedTrackDecorationColor = it)
    }
    return copy_6
}

/**
 * A new text color is rebuilt from the int alone via toColorInternal, so the old ColorInternal's
 * other fields are not carried over.
 */
internal fun TextInternal.copyFromText(
    text: CheckoutTheme.Text,
): TextInternal {
    @Suppress("VariableNaming") var copy_1: TextInternal = this
    text.textColor?.color?.let {
        copy_1 = copy(textColor = it.toColorInternal())
    }
    @Suppress("VariableNaming") var copy_2 = copy_1
    text.fontType?.let {
        copy_2 = copy_2.copy(font = copy_2.font.copy(fontFamily = it))
    }
    return copy_2
}

/**
 * Label and shape are never overridden here; they always keep their current values.
 */
internal fun TextFieldInternal.copyFromTextField(
    textField: CheckoutTheme.TextField,
): TextFieldInternal {
    @Suppress("VariableNaming") var copy_1: TextFieldInternal = this
    textField.primaryColor?.color?.let {
        copy_1 = copy(primaryColor = it.toColorInternal())
    }
    @Suppress("VariableNaming") var copy_2 = copy_1
    textField.background?.color?.let {
        copy_2 = copy_2.copy(background = it.toColorInternal())
    }
    @Suppress("VariableNaming") var copy_3 = copy_2
    textField.focusedColor?.color?.let {
        copy_3 = copy_3.copy(focusedColor = it.toColorInternal())
    }
    @Suppress("VariableNaming") var copy_4 = copy_3
    textField.text?.let {
        // Nested styles go through copyFromText, so only their set fields change.
        copy_4 = copy_4.copy(text = copy_4.text.copyFromText(it))
    }
    @Suppress("VariableNaming") var copy_5 = copy_4
    textField.error?.let {
        copy_5 = copy_5.copy(error = copy_5.error.copyFromText(it))
    }
    return copy_5
}

/**
 * Only color is passed; every other ColorInternal field takes its default.
 */
internal fun @receiver:ColorInt Int.toColorInternal() =
    ColorInternal(
        color = this
    )
