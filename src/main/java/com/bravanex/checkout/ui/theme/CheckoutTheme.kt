/*
 * Defines an all-optional style model for a checkout UI: a mode choice plus separate light and
 * dark Appearance bundles, each built from small Text, TextField, Button, RippleColor, Switch,
 * Color and Margins value types. Each nested style type is a @Parcelize data class, so it can be
 * passed through a Bundle or Intent and compares by value.
 */
package com.bravanex.checkout.ui.theme

import android.os.Parcelable
import com.bravanex.checkout.ui.theme.style.Margins
import kotlinx.parcelize.Parcelize

/**
 * The outer holder is neither a data class nor Parcelable, unlike its nested types; all four
 * constructor parameters have defaults, so CheckoutTheme() is valid.
 */
class CheckoutTheme(
    val uiMode: UiMode = UiMode.AUTO,
    val appearanceLight: Appearance? = null,
    val appearanceDark: Appearance? = null,
    val showPaymentDetails: Boolean = true,
) {

    /**
     * Picks between appearanceLight and appearanceDark; AUTO is the default.
     */
    enum class UiMode {
        AUTO,
        LIGHT,
        DARK
    }

    /**
     * Every field defaults to null, so Appearance() is a valid empty style that sets nothing.
     */
    @Parcelize
    data class Appearance(
        val mainTitleText: Text? = null,
        val titleText: Text? = null,
        val subtitleText: Text? = null,
        val feesTitleText: Text? = null,
        val feesSubtitleText: Text? = null,
        val dataLabelText: Text? = null,
        val dataValueText: Text? = null,
        val errorMessageText: Text? = null,
        val inputTextField: TextField? = null,
        val button: Button? = null,
        val backButton: RippleColor? = null,
        val selectorButton: Button? = null,

        val switch: Switch? = null,

        val margins: Margins? = null,

        val sdkBackgroundColor: Color? = null,
        val modalBackgroundColor: Color? = null, // modal dialogs background colors
        val paymentItemBackgroundColor: Color? = null, // payment item background color

        val selectorIconColor: Color? = null,
        val savePhoneNumberIconColor: Color? = null,
    ) : Parcelable

    /**
     * Holds its colors as raw Int values rather than through the nested Color wrapper used
     * elsewhere.
     */
    @Parcelize
    data class RippleColor(
        val color: Int? = null,
        val rippleColor: Int? = null,
        val colorDisabled: Int? = null,
    ) : Parcelable

    @Parcelize
    data class Text(
        val textColor: Color? = null,
        val fontType: Int? = null
    ) : Parcelable

    /**
     * Uses Text twice, once for normal input and once for the error state.
     */
    @Parcelize
    data class TextField(
        val background: Color? = null,
        val primaryColor: Color? = null,
        val focusedColor: Color? = null,
        val text: Text? = null,
        val error: Text? = null,
    ) : Parcelable

    /**
     * Pairs a RippleColor with text styling; Appearance uses it for both button and
     * selectorButton.
     */
    @Parcelize
    data class Button(
        val rippleColor: RippleColor? = null,
        val fontType: Int? = null,
        val textColor: Color? = null
    ) : Parcelable

    /**
     * Splits the tints by checked and unchecked state for the thumb, the track and the track
     * decoration.
     */
    @Parcelize
    data class Switch(
        val checkedThumbTintColor: Int? = null,
        val uncheckedThumbTintColor: Int? = null,
        val checkedTrackTintColor: Int? = null,
        val uncheckedTrackTintColor: Int? = null,
        val checkedTrackDecorationColor: Int? = null,
        val uncheckedTrackDecorationColor: Int? = null,
    ) : Parcelable

    /**
     * Color with [color] and an optional [colorDisabled] variant.
     */
    @Parcelize
    data class Color(val color: Int? = null, val colorDisabled: Int? = null) : Parcelable
}
