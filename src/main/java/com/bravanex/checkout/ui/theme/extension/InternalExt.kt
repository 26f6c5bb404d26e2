/*
 * Merges optional overrides from CheckoutTheme settings into the internal theme models. Each
 * copyFrom function starts from its receiver and, for each override that is non-null, replaces the
 * matching field through a data-class copy. Each step builds on the result of the step before it,
 * so unset fields keep their values and an all-null input returns the receiver unchanged. Nested
 * parts such as ripple colors and text styles are merged with the same helpers, and raw ints are
 * wrapped by toColorInternal.
 */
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
 * Applies the button's ripple color, text color and font type, in that order. Nested values such
 * as textColor and font are read from the receiver, which holds the right values because each step
 * changes a different field.
 */
internal fun ButtonInternal.copyFromButton(
    button: CheckoutTheme.Button,
): ButtonInternal {
    var withRippleColor = this
    button.rippleColor?.let {
        withRippleColor = withRippleColor.copy(rippleColor = rippleColor.copyFromRippleColor(it))
    }
    var withTextColor = withRippleColor
    button.textColor?.color?.let {
        // Only the int color is replaced, so the rest of the existing text color, such as
        // colorDisabled, stays.
        withTextColor = withTextColor.copy(textColor = textColor.copy(color = it))
    }
    var withFont = withTextColor
    button.fontType?.let {
        withFont = withFont.copy(font = font.copy(fontFamily = it))
    }
    return withFont
}

/**
 * Follows the same merge as ButtonInternal.copyFromButton, applied to PaymentButtonComponent.
 */
internal fun PaymentButtonComponent.copyFromButton(
    button: CheckoutTheme.Button,
): PaymentButtonComponent {
    var withRippleColor = this
    button.rippleColor?.let {
        withRippleColor = withRippleColor.copy(rippleColor = rippleColor.copyFromRippleColor(it))
    }
    var withTextColor = withRippleColor
    button.textColor?.color?.let {
        withTextColor = withTextColor.copy(textColor = textColor.copy(color = it))
    }
    var withFont = withTextColor
    button.fontType?.let {
        withFont = withFont.copy(font = font.copy(fontFamily = it))
    }
    return withFont
}

/**
 * Only the base color can be overridden, so rippleColor and colorDisabled keep the receiver's
 * values.
 */
internal fun RippleColorInternal.copyFromRippleColor(
    rippleColor: CheckoutTheme.RippleColor,
): RippleColorInternal {
    var withColor: RippleColorInternal = this
    rippleColor.color?.let {
        withColor = copy(color = it) ?: withColor
    }
    return withColor
}

/**
 * Each of the six switch colors is replaced on its own, so a Switch with only
 * checkedThumbTintColor set changes just that one field.
 */
internal fun SwitchInternal.copyFromSwitch(
    switch: CheckoutTheme.Switch,
): SwitchInternal {
    var withCheckedThumbTint: SwitchInternal = this
    switch.checkedThumbTintColor?.let {
        withCheckedThumbTint = withCheckedThumbTint.copy(checkedThumbTintColor = it)
    }
    var withCheckedTrackTint = withCheckedThumbTint
    switch.checkedTrackTintColor?.let {
        withCheckedTrackTint = withCheckedTrackTint.copy(checkedTrackTintColor = it)
    }
    var withCheckedTrackDecoration = withCheckedTrackTint
    switch.checkedTrackDecorationColor?.let {
        withCheckedTrackDecoration = withCheckedTrackDecoration.copy(checkedTrackDecorationColor = it)
    }
    var withUncheckedThumbTint = withCheckedTrackDecoration
    switch.uncheckedThumbTintColor?.let {
        withUncheckedThumbTint = withUncheckedThumbTint.copy(uncheckedThumbTintColor = it)
    }
    var withUncheckedTrackTint = withUncheckedThumbTint
    switch.uncheckedTrackTintColor?.let {
        withUncheckedTrackTint = withUncheckedTrackTint.copy(uncheckedTrackTintColor = it)
    }
    var withUncheckedTrackDecoration = withUncheckedTrackTint
    switch.uncheckedTrackDecorationColor?.let {
        withUncheckedTrackDecoration = withUncheckedTrackDecoration.copy(uncheckedTrackDecorationColor = it)
    }
    return withUncheckedTrackDecoration
}

internal fun TextInternal.copyFromText(
    text: CheckoutTheme.Text,
): TextInternal {
    var withTextColor: TextInternal = this
    text.textColor?.color?.let {
        // Unlike copyFromButton, this replaces the whole textColor with a new ColorInternal built
        // from the int alone.
        withTextColor = copy(textColor = it.toColorInternal())
    }
    var withFont = withTextColor
    text.fontType?.let {
        // fontType is applied as the font's fontFamily, and the font's size and weight are kept.
        withFont = withFont.copy(font = withFont.font.copy(fontFamily = it))
    }
    return withFont
}

/**
 * Merges the colors first and then merges text and error through copyFromText, so overrides left
 * unset inside them keep their values; shape and label are left unchanged.
 */
internal fun TextFieldInternal.copyFromTextField(
    textField: CheckoutTheme.TextField,
): TextFieldInternal {
    var withPrimaryColor: TextFieldInternal = this
    textField.primaryColor?.color?.let {
        withPrimaryColor = copy(primaryColor = it.toColorInternal())
    }
    var withBackground = withPrimaryColor
    textField.background?.color?.let {
        withBackground = withBackground.copy(background = it.toColorInternal())
    }
    var withFocusedColor = withBackground
    textField.focusedColor?.color?.let {
        withFocusedColor = withFocusedColor.copy(focusedColor = it.toColorInternal())
    }
    var withText = withFocusedColor
    textField.text?.let {
        withText = withText.copy(text = withText.text.copyFromText(it))
    }
    var withError = withText
    textField.error?.let {
        withError = withError.copy(error = withError.error.copyFromText(it))
    }
    return withError
}

/**
 * Wraps a ColorInt in a ColorInternal with only color given; every other field comes from
 * ColorInternal's constructor.
 */
internal fun @receiver:ColorInt Int.toColorInternal() =
    ColorInternal(
        color = this
    )
