/*
 * Builds the final checkout appearance by laying a CheckoutTheme over a base AppearanceInternal.
 * mapAppearance maps the theme's light Appearance and its dark Appearance separately. Each mapping
 * starts from the same base and passes it through a fixed chain of apply steps. Each step copies
 * one theme setting into the matching component fields for one mode. The two results are then
 * merged, so settings the theme leaves null keep their base values. All changes are made through
 * copy calls, and the class keeps no state between calls apart from the theme it was built with.
 */
package com.bravanex.checkout.ui.theme.internal.mapper

import com.bravanex.checkout.ui.theme.CheckoutTheme
import com.bravanex.checkout.ui.theme.extension.copyFromButton
import com.bravanex.checkout.ui.theme.extension.copyFromRippleColor
import com.bravanex.checkout.ui.theme.extension.copyFromSwitch
import com.bravanex.checkout.ui.theme.extension.copyFromText
import com.bravanex.checkout.ui.theme.extension.copyFromTextField
import com.bravanex.checkout.ui.theme.extension.toColorInternal
import com.bravanex.checkout.ui.theme.internal.AppearanceInternal
import com.bravanex.checkout.ui.theme.style.Margins

/**
 * Holds only the theme passed in, which mapAppearance reads on every call, so one instance can map
 * several different bases.
 */
internal class ThemeMapper(val theme: CheckoutTheme) {
    /**
     * When the theme has neither a light nor a dark appearance, both mapped values are null and
     * the base instance itself is returned.
     */
    fun mapAppearance(appearanceInternal: AppearanceInternal): AppearanceInternal {
        // Both modes are mapped from the same base rather than one from the other. The isDark flag
        // picks which set of component fields each apply step writes, and the merge keeps only the
        // matching side of each result.
        return combineAppearanceInternal(
            appearanceLight = theme.appearanceLight?.toAppearanceInternal(
                appearanceInternal = appearanceInternal,
                isDark = false,
            ),
            appearanceDark = theme.appearanceDark?.toAppearanceInternal(
                appearanceInternal = appearanceInternal,
                isDark = true,
            ),
            appearanceInternal = appearanceInternal,
        )
    }

    // Takes the light components from the light result and the dark components from the dark result.
    private fun combineAppearanceInternal(
        appearanceLight: AppearanceInternal?,
        appearanceDark: AppearanceInternal?,
        appearanceInternal: AppearanceInternal,
    ): AppearanceInternal {
        // Starting from the base means a mode with no theme appearance keeps its base components.
        // Any field of AppearanceInternal other than the fourteen components copied below also
        // comes from the base.
        var resultAppearance = appearanceInternal

        // Example: a theme with only appearanceDark set has a null light result, so this block is
        // skipped and all seven light components stay as in the base.
        appearanceLight?.let {
            // Only the Light components are taken from the light mapping. The Dark fields of that
            // mapping are dropped here, and this is what discards the margins the light mapping
            // also wrote on generalSdkComponentDark.
            resultAppearance = resultAppearance.copy(
                generalSdkComponentLight = appearanceLight.generalSdkComponentLight,
                paymentSelectorComponentLight = appearanceLight.paymentSelectorComponentLight,
                paymentDetailsComponentLight = appearanceLight.paymentDetailsComponentLight,
                paymentButtonComponentLight = appearanceLight.paymentButtonComponentLight,
                paymentSelectorModalComponentLight = appearanceLight.paymentSelectorModalComponentLight,
                addPhoneNumberModalComponentLight = appearanceLight.addPhoneNumberModalComponentLight,
                enterOtpModalComponentLight = appearanceLight.enterOtpModalComponentLight,
            )
        }

        // This block touches only Dark fields and the light block only Light fields, so swapping
        // the two blocks would give the same result.
        appearanceDark?.let {
            // Mirrors the light block: the dark mapping wrote margins on both sides, and only
            // generalSdkComponentDark, carrying them, is kept.
            resultAppearance = resultAppearance.copy(
                generalSdkComponentDark = appearanceDark.generalSdkComponentDark,
                paymentSelectorComponentDark = appearanceDark.paymentSelectorComponentDark,
                paymentDetailsComponentDark = appearanceDark.paymentDetailsComponentDark,
                paymentButtonComponentDark = appearanceDark.paymentButtonComponentDark,
                paymentSelectorModalComponentDark = appearanceDark.paymentSelectorModalComponentDark,
                addPhoneNumberModalComponentDark = appearanceDark.addPhoneNumberModalComponentDark,
                enterOtpModalComponentDark = appearanceDark.enterOtpModalComponentDark,
            )
        }

        // Holds base components for each mode the theme left unset and mapped components for each
        // mode it set.
        return resultAppearance
    }

    /**
     * Maps one theme Appearance for one mode through nineteen steps. Each step receives the
     * previous step's result as its receiver, so the changes add up. A step given a null setting,
     * or a Color with a null color, hands back its receiver unchanged.
     */
    private fun CheckoutTheme.Appearance.toAppearanceInternal(
        appearanceInternal: AppearanceInternal,
        isDark: Boolean,
    ): AppearanceInternal {
        // Each shown step writes its own fields, so reordering them gives the same result, but a
        // later step writing a field already set here would win. Example: with isDark false and
        // only titleText and switch set, two steps write, applyMargins writes null margins on both
        // sides, and the other sixteen return their receiver.
        return appearanceInternal
            .applyMainTitleText(
                mainTitleText = mainTitleText,
                isDark = isDark
            )
            .applyTitleText(
                titleText = titleText,
                isDark = isDark
            )
            .applySubtitleText(
                subtitleText = subtitleText,
                isDark = isDark
            )
            .applyFeesTitleText(
                feesTitleText = feesTitleText,
                isDark = isDark
            )
            .applyFeesSubtitleText(
                feesSubtitleText = feesSubtitleText,
                isDark = isDark
            )
            .applyDataLabelText(
                dataLabelText = dataLabelText,
                isDark = isDark
            )
            .applyDataValueText(
                dataValueText = dataValueText,
                isDark = isDark
            )
            .applyErrorMessageText(
                errorMessageText = errorMessageText,
                isDark = isDark
            )
            .applyInputTextField(
                inputTextField = inputTextField,
                isDark = isDark
            )
            .applyButton(
                button = button,
                isDark = isDark
            )
            .applyBackButton(
                backButton = backButton,
                isDark = isDark
            )
            .applySelectorButton(
                selectorButton = selectorButton,
                isDark = isDark
            )
            .applySwitch(
                switch = switch,
                isDark = isDark
            )
            .applyMargins(
                margins = margins,
            )
            .applySdkBackgroundColor(
                sdkBackgroundColor = sdkBackgroundColor,
                isDark = isDark
            )
            .applyModalBackgroundColor(
                modalBackgroundColor = modalBackgroundColor,
                isDark = isDark
            )
            .applyPaymentItemBackgroundColor(
                paymentItemBackgroundColor = paymentItemBackgroundColor,
                isDark = isDark
            )
            .applySelectorIconColor(
                selectorIconColor = selectorIconColor,
                isDark = isDark
            )
            .applySavePhoneIconColor(
                savePhoneNumberIconColor = savePhoneNumberIconColor,
                isDark = isDark
            )
    }

    /**
     * Fans one text style out to the main title of five components in the chosen mode: payment
     * selector, payment details, payment selector modal, add phone number modal and enter OTP
     * modal. The general SDK and payment button components get no main title here.
     */
    private fun AppearanceInternal.applyMainTitleText(
        mainTitleText: CheckoutTheme.Text?,
        isDark: Boolean,
    ): AppearanceInternal {
        // A null text skips all five updates and falls through to return the receiver.
        if (mainTitleText != null) {
            return if (isDark) {
                // copyFromText is called on each component's existing mainTitleText with the theme
                // text. The current style is therefore passed along with the theme text, and
                // copyFromText decides the outcome.
                copy(
                    paymentSelectorComponentDark = paymentSelectorComponentDark.copy(
                        mainTitleText = paymentSelectorComponentDark.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    ),
                    paymentDetailsComponentDark = paymentDetailsComponentDark.copy(
                        mainTitleText = paymentDetailsComponentDark.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    ),
                    paymentSelectorModalComponentDark = paymentSelectorModalComponentDark.copy(
                        mainTitleText = paymentSelectorModalComponentDark.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    ),
                    addPhoneNumberModalComponentDark = addPhoneNumberModalComponentDark.copy(
                        mainTitleText = addPhoneNumberModalComponentDark.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    ),
                    enterOtpModalComponentDark = enterOtpModalComponentDark.copy(
                        mainTitleText = enterOtpModalComponentDark.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    )
                )
            } else {
                // Writes the same five components as the dark branch but uses the Light fields;
                // both branches need the same change when a component gains a main title.
                copy(
                    paymentSelectorComponentLight = paymentSelectorComponentLight.copy(
                        mainTitleText = paymentSelectorComponentLight.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    ),
                    paymentDetailsComponentLight = paymentDetailsComponentLight.copy(
                        mainTitleText = paymentDetailsComponentLight.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    ),
                    paymentSelectorModalComponentLight = paymentSelectorModalComponentLight.copy(
                        mainTitleText = paymentSelectorModalComponentLight.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    ),
                    addPhoneNumberModalComponentLight = addPhoneNumberModalComponentLight.copy(
                        mainTitleText = addPhoneNumberModalComponentLight.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    ),
                    enterOtpModalComponentLight = enterOtpModalComponentLight.copy(
                        mainTitleText = enterOtpModalComponentLight.mainTitleText.copyFromText(
                            mainTitleText
                        ),
                    )
                )
            }
        }

        // Reached only when the text is null; the same instance is returned.
        return this
    }

    /**
     * One title style is used for three nested fields: the selected title in the payment
     * selector's selector, the payment method title in the selector modal, and the
     * save-phone-number title in the add phone number modal.
     */
    private fun AppearanceInternal.applyTitleText(
        titleText: CheckoutTheme.Text?,
        isDark: Boolean,
    ): AppearanceInternal {
        // Each nested change rebuilds every level with copy, component and inner object alike,
        // because a new inner value only reaches the appearance through a copied outer component.
        if (titleText != null) {
            return if (isDark) {
                copy(
                    paymentSelectorComponentDark = paymentSelectorComponentDark.copy(
                        selector = paymentSelectorComponentDark.selector.copy(
                            selectedTitleText = paymentSelectorComponentDark.selector.selectedTitleText.copyFromText(
                                titleText
                            ),
                        ),
                    ),
                    paymentSelectorModalComponentDark = paymentSelectorModalComponentDark.copy(
                        paymentMethod = paymentSelectorModalComponentDark.paymentMethod.copy(
                            titleText = paymentSelectorModalComponentDark.paymentMethod.titleText.copyFromText(
                                titleText
                            ),
                        ),
                    ),
                    addPhoneNumberModalComponentDark = addPhoneNumberModalComponentDark.copy(
                        savePhoneNumber = addPhoneNumberModalComponentDark.savePhoneNumber.copy(
                            titleText = addPhoneNumberModalComponentDark.savePhoneNumber.titleText.copyFromText(
                                titleText
                            ),
                        ),
                    ),
                )
            } else {
                // Light counterpart writing the same three nested fields.
                copy(
                    paymentSelectorComponentLight = paymentSelectorComponentLight.copy(
                        selector = paymentSelectorComponentLight.selector.copy(
                            selectedTitleText = paymentSelectorComponentLight.selector.selectedTitleText.copyFromText(
                                titleText
                            ),
                        ),
                    ),
                    paymentSelectorModalComponentLight = paymentSelectorModalComponentLight.copy(
                        paymentMethod = paymentSelectorModalComponentLight.paymentMethod.copy(
                            titleText = paymentSelectorModalComponentLight.paymentMethod.titleText.copyFromText(
                                titleText
                            ),
                        ),
                    ),
                    addPhoneNumberModalComponentLight = addPhoneNumberModalComponentLight.copy(
                        savePhoneNumber = addPhoneNumberModalComponentLight.savePhoneNumber.copy(
                            titleText = addPhoneNumberModalComponentLight.savePhoneNumber.titleText.copyFromText(
                                titleText
                            ),
                        ),
                    ),
                )
            }
        }

        return this
    }

    /**
     * One subtitle style reaches five fields: the selector's selected subtitle, the payment method
     * subtitle, the add phone number modal's own subtitle and its save-phone-number subtitle, and
     * the enter OTP modal subtitle.
     */
    private fun AppearanceInternal.applySubtitleText(
        subtitleText: CheckoutTheme.Text?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (subtitleText != null) {
            return if (isDark) {
                // Both subtitle updates for the add phone number modal go into a single copy of
                // that component, because naming the same component twice in the outer copy would
                // not compile.
                copy(
                    paymentSelectorComponentDark = paymentSelectorComponentDark.copy(
                        selector = paymentSelectorComponentDark.selector.copy(
                            selectedSubtitleText = paymentSelectorComponentDark.selector.selectedSubtitleText.copyFromText(
                                subtitleText
                            ),
                        ),
                    ),
                    paymentSelectorModalComponentDark = paymentSelectorModalComponentDark.copy(
                        paymentMethod = paymentSelectorModalComponentDark.paymentMethod.copy(
                            subtitleText = paymentSelectorModalComponentDark.paymentMethod.subtitleText.copyFromText(
                                subtitleText
                            ),
                        ),
                    ),
                    addPhoneNumberModalComponentDark = addPhoneNumberModalComponentDark.copy(
                        subtitleText = addPhoneNumberModalComponentDark.subtitleText.copyFromText(
                            subtitleText
                        ),
                        savePhoneNumber = addPhoneNumberModalComponentDark.savePhoneNumber.copy(
                            subtitleText = addPhoneNumberModalComponentDark.savePhoneNumber.subtitleText.copyFromText(
                                subtitleText
                            ),
                        ),
                    ),
                    enterOtpModalComponentDark = enterOtpModalComponentDark.copy(
                        subtitleText = enterOtpModalComponentDark.subtitleText.copyFromText(
                            subtitleText
                        ),
                    )
                )
            } else {
                // Mirror of the dark branch for the Light components.
                copy(
                    paymentSelectorComponentLight = paymentSelectorComponentLight.copy(
                        selector = paymentSelectorComponentLight.selector.copy(
                            selectedSubtitleText = paymentSelectorComponentLight.selector.selectedSubtitleText.copyFromText(
                                subtitleText
                            ),
                        ),
                    ),
                    paymentSelectorModalComponentLight = paymentSelectorModalComponentLight.copy(
                        paymentMethod = paymentSelectorModalComponentLight.paymentMethod.copy(
                            subtitleText = paymentSelectorModalComponentLight.paymentMethod.subtitleText.copyFromText(
                                subtitleText
                            ),
                        ),
                    ),
                    addPhoneNumberModalComponentLight = addPhoneNumberModalComponentLight.copy(
                        subtitleText = addPhoneNumberModalComponentLight.subtitleText.copyFromText(
                            subtitleText
                        ),
                        savePhoneNumber = addPhoneNumberModalComponentLight.savePhoneNumber.copy(
                            subtitleText = addPhoneNumberModalComponentLight.savePhoneNumber.subtitleText.copyFromText(
                                subtitleText
                            ),
                        ),
                    ),
                    enterOtpModalComponentLight = enterOtpModalComponentLight.copy(
                        subtitleText = enterOtpModalComponentLight.subtitleText.copyFromText(
                            subtitleText
                        ),
                    )
                )
            }
        }

        return this
    }

    /**
     * Fees texts exist only on the payment method inside the selector modal, so this step and
     * applyFeesSubtitleText each change a single field per mode.
     */
    private fun AppearanceInternal.applyFeesTitleText(
        feesTitleText: CheckoutTheme.Text?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (feesTitleText != null) {
            return if (isDark) {
                copy(
                    paymentSelectorModalComponentDark = paymentSelectorModalComponentDark.copy(
                        paymentMethod = paymentSelectorModalComponentDark.paymentMethod.copy(
                            feesTitleText = paymentSelectorModalComponentDark.paymentMethod.feesTitleText.copyFromText(
                                feesTitleText
                            ),
                        ),
                    )
                )
            } else {
                copy(
                    paymentSelectorModalComponentLight = paymentSelectorModalComponentLight.copy(
                        paymentMethod = paymentSelectorModalComponentLight.paymentMethod.copy(
                            feesTitleText = paymentSelectorModalComponentLight.paymentMethod.feesTitleText.copyFromText(
                                feesTitleText
                            ),
                        ),
                    )
                )
            }
        }

        return this
    }

    /**
     * Same shape as applyFeesTitleText, but writes feesSubtitleText.
     */
    private fun AppearanceInternal.applyFeesSubtitleText(
        feesSubtitleText: CheckoutTheme.Text?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (feesSubtitleText != null) {
            return if (isDark) {
                copy(
                    paymentSelectorModalComponentDark = paymentSelectorModalComponentDark.copy(
                        paymentMethod = paymentSelectorModalComponentDark.paymentMethod.copy(
                            feesSubtitleText = paymentSelectorModalComponentDark.paymentMethod.feesSubtitleText.copyFromText(
                                feesSubtitleText
                            ),
                        ),
                    )
                )
            } else {
                copy(
                    paymentSelectorModalComponentLight = paymentSelectorModalComponentLight.copy(
                        paymentMethod = paymentSelectorModalComponentLight.paymentMethod.copy(
                            feesSubtitleText = paymentSelectorModalComponentLight.paymentMethod.feesSubtitleText.copyFromText(
                                feesSubtitleText
                            ),
                        ),
                    )
                )
            }
        }

        return this
    }

    /**
     * Data label and data value styles reach only the payment details component.
     */
    private fun AppearanceInternal.applyDataLabelText(
        dataLabelText: CheckoutTheme.Text?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (dataLabelText != null) {
            return if (isDark) {
                copy(
                    paymentDetailsComponentDark = paymentDetailsComponentDark.copy(
                        dataLabelText = paymentDetailsComponentDark.dataLabelText.copyFromText(
                            dataLabelText
                        ),
                    )
                )
            } else {
                copy(
                    paymentDetailsComponentLight = paymentDetailsComponentLight.copy(
                        dataLabelText = paymentDetailsComponentLight.dataLabelText.copyFromText(
                            dataLabelText
                        ),
                    )
                )
            }
        }

        return this
    }

    /**
     * Writes dataValueText on payment details, in the same way applyDataLabelText writes
     * dataLabelText.
     */
    private fun AppearanceInternal.applyDataValueText(
        dataValueText: CheckoutTheme.Text?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (dataValueText != null) {
            return if (isDark) {
                copy(
                    paymentDetailsComponentDark = paymentDetailsComponentDark.copy(
                        dataValueText = paymentDetailsComponentDark.dataValueText.copyFromText(
                            dataValueText
                        ),
                    )
                )
            } else {
                copy(
                    paymentDetailsComponentLight = paymentDetailsComponentLight.copy(
                        dataValueText = paymentDetailsComponentLight.dataValueText.copyFromText(
                            dataValueText
                        ),
                    )
                )
            }
        }

        return this
    }

    /**
     * The error message style reaches only the enter OTP modal.
     */
    private fun AppearanceInternal.applyErrorMessageText(
        errorMessageText: CheckoutTheme.Text?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (errorMessageText != null) {
            return if (isDark) {
                copy(
                    enterOtpModalComponentDark = enterOtpModalComponentDark.copy(
                        errorMessageText = enterOtpModalComponentDark.errorMessageText.copyFromText(
                            errorMessageText
                        ),
                    )
                )
            } else {
                copy(
                    enterOtpModalComponentLight = enterOtpModalComponentLight.copy(
                        errorMessageText = enterOtpModalComponentLight.errorMessageText.copyFromText(
                            errorMessageText
                        ),
                    )
                )
            }
        }

        return this
    }

    /**
     * One text field style is shared by three inputs in the chosen mode: the CVV field in the
     * payment selector, the phone number field and the OTP field.
     */
    private fun AppearanceInternal.applyInputTextField(
        inputTextField: CheckoutTheme.TextField?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (inputTextField != null) {
            return if (isDark) {
                copy(
                    paymentSelectorComponentDark = paymentSelectorComponentDark.copy(
                        cvvTextField = paymentSelectorComponentDark.cvvTextField.copyFromTextField(
                            inputTextField
                        ),
                    ),
                    addPhoneNumberModalComponentDark = addPhoneNumberModalComponentDark.copy(
                        phoneNumberTextField = addPhoneNumberModalComponentDark.phoneNumberTextField.copyFromTextField(
                            inputTextField
                        ),
                    ),
                    enterOtpModalComponentDark = enterOtpModalComponentDark.copy(
                        otpTextField = enterOtpModalComponentDark.otpTextField.copyFromTextField(
                            inputTextField
                        ),
                    )
                )
            } else {
                copy(
                    paymentSelectorComponentLight = paymentSelectorComponentLight.copy(
                        cvvTextField = paymentSelectorComponentLight.cvvTextField.copyFromTextField(
                            inputTextField
                        ),
                    ),
                    addPhoneNumberModalComponentLight = addPhoneNumberModalComponentLight.copy(
                        phoneNumberTextField = addPhoneNumberModalComponentLight.phoneNumberTextField.copyFromTextField(
                            inputTextField
                        ),
                    ),
                    enterOtpModalComponentLight = enterOtpModalComponentLight.copy(
                        otpTextField = enterOtpModalComponentLight.otpTextField.copyFromTextField(
                            inputTextField
                        ),
                    )
                )
            }
        }

        return this
    }

    /**
     * One button style is applied to four targets. The whole payment button component is itself
     * the receiver of copyFromButton; the other three are the add phone number modal's OTP action
     * button and the enter OTP modal's resend and action buttons. The selector's button is handled
     * by applySelectorButton.
     */
    private fun AppearanceInternal.applyButton(
        button: CheckoutTheme.Button?,
        isDark: Boolean,
    ): AppearanceInternal {
        // A null button leaves all four targets, including the payment button component, as they
        // are.
        if (button != null) {
            return if (isDark) {
                copy(
                    paymentButtonComponentDark = paymentButtonComponentDark.copyFromButton(
                        button
                    ),
                    addPhoneNumberModalComponentDark = addPhoneNumberModalComponentDark.copy(
                        otpActionButton = addPhoneNumberModalComponentDark.otpActionButton.copyFromButton(
                            button
                        ),
                    ),
                    enterOtpModalComponentDark = enterOtpModalComponentDark.copy(
                        resendOtpButton = enterOtpModalComponentDark.resendOtpButton.copyFromButton(
                            button
                        ),
                        otpActionButton = enterOtpModalComponentDark.otpActionButton.copyFromButton(
                            button
                        ),
                    ),
                )
            } else {
                copy(
                    paymentButtonComponentLight = paymentButtonComponentLight.copyFromButton(
                        button
                    ),
                    addPhoneNumberModalComponentLight = addPhoneNumberModalComponentLight.copy(
                        otpActionButton = addPhoneNumberModalComponentLight.otpActionButton.copyFromButton(
                            button
                        ),
                    ),
                    enterOtpModalComponentLight = enterOtpModalComponentLight.copy(
                        resendOtpButton = enterOtpModalComponentLight.resendOtpButton.copyFromButton(
                            button
                        ),
                        otpActionButton = enterOtpModalComponentLight.otpActionButton.copyFromButton(
                            button
                        ),
                    ),
                )
            }
        }

        return this
    }

    /**
     * Uses ?.let with an elvis fallback instead of the if-and-return form of the other steps. The
     * let body never yields null, so the fallback to the receiver is taken only when backButton is
     * null.
     */
    private fun AppearanceInternal.applyBackButton(
        backButton: CheckoutTheme.RippleColor?,
        isDark: Boolean,
    ): AppearanceInternal {
        return backButton?.let {
            if (isDark) {
                // Only generalSdkComponent carries the back button colour, so one field changes
                // per mode.
                copy(
                    generalSdkComponentDark = generalSdkComponentDark.copy(
                        backButtonColor = generalSdkComponentDark.backButtonColor.copyFromRippleColor(
                            it
                        ),
                    ),
                )
            } else {
                copy(
                    generalSdkComponentLight = generalSdkComponentLight.copy(
                        backButtonColor = generalSdkComponentLight.backButtonColor.copyFromRippleColor(
                            it
                        ),
                    ),
                )
            }
        } ?: this
    }


    /**
     * Takes its own button style, which lets the selector's button differ from the buttons set by
     * applyButton.
     */
    private fun AppearanceInternal.applySelectorButton(
        selectorButton: CheckoutTheme.Button?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (selectorButton != null) {
            return if (isDark) {
                copy(
                    paymentSelectorComponentDark = paymentSelectorComponentDark.copy(
                        selector = paymentSelectorComponentDark.selector.copy(
                            button = paymentSelectorComponentDark.selector.button.copyFromButton(
                                selectorButton
                            ),
                        ),
                    ),
                )
            } else {
                copy(
                    paymentSelectorComponentLight = paymentSelectorComponentLight.copy(
                        selector = paymentSelectorComponentLight.selector.copy(
                            button = paymentSelectorComponentLight.selector.button.copyFromButton(
                                selectorButton
                            ),
                        ),
                    ),
                )
            }
        }

        return this
    }

    /**
     * The switch style reaches only the save-phone-number part of the add phone number modal.
     */
    private fun AppearanceInternal.applySwitch(
        switch: CheckoutTheme.Switch?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (switch != null) {
            return if (isDark) {
                copy(
                    addPhoneNumberModalComponentDark = addPhoneNumberModalComponentDark.copy(
                        savePhoneNumber = addPhoneNumberModalComponentDark.savePhoneNumber.copy(
                            switch = addPhoneNumberModalComponentDark.savePhoneNumber.switch.copyFromSwitch(
                                switch
                            ),
                        ),
                    ),
                )
            } else {
                copy(
                    addPhoneNumberModalComponentLight = addPhoneNumberModalComponentLight.copy(
                        savePhoneNumber = addPhoneNumberModalComponentLight.savePhoneNumber.copy(
                            switch = addPhoneNumberModalComponentLight.savePhoneNumber.switch.copyFromSwitch(
                                switch
                            ),
                        ),
                    ),
                )
            }
        }

        return this
    }

    // Margins are shared by the light and dark components.
    private fun AppearanceInternal.applyMargins(
        margins: Margins?,
    ): AppearanceInternal {
        // A null margins is written too, so this step always runs and replaces margins on both
        // sides. After combining, only the side that matches the mode being mapped survives. For
        // example, the light mapping's margins remain only on generalSdkComponentLight.
        return copy(
            generalSdkComponentLight = generalSdkComponentLight.copy(
                margins = margins,
            ),
            generalSdkComponentDark = generalSdkComponentDark.copy(
                margins = margins,
            ),
        )
    }

    /**
     * Sets the general SDK background and, with the same colour, the save-phone-number background
     * inside the add phone number modal.
     */
    private fun AppearanceInternal.applySdkBackgroundColor(
        sdkBackgroundColor: CheckoutTheme.Color?,
        isDark: Boolean,
    ): AppearanceInternal {
        // Both the wrapper and its color must be non-null; a Color whose color is null counts as
        // no colour and leaves the receiver unchanged. The check also allows color to be used
        // without a safe call on the next line.
        if (sdkBackgroundColor != null && sdkBackgroundColor.color != null) {
            // The value is converted once and reused, but toColorInternal is still called
            // separately for each field it fills.
            val colorInt = sdkBackgroundColor.color.toInt()
            return if (isDark) {
                copy(
                    generalSdkComponentDark = generalSdkComponentDark.copy(
                        backgroundColor = colorInt.toColorInternal(),
                    ),
                    addPhoneNumberModalComponentDark = addPhoneNumberModalComponentDark.copy(
                        savePhoneNumber = addPhoneNumberModalComponentDark.savePhoneNumber.copy(
                            backgroundColor = colorInt.toColorInternal(),
                        ),
                    ),
                )
            } else {
                copy(
                    generalSdkComponentLight = generalSdkComponentLight.copy(
                        backgroundColor = colorInt.toColorInternal(),
                    ),
                    addPhoneNumberModalComponentLight = addPhoneNumberModalComponentLight.copy(
                        savePhoneNumber = addPhoneNumberModalComponentLight.savePhoneNumber.copy(
                            backgroundColor = colorInt.toColorInternal(),
                        ),
                    ),
                )
            }
        }

        return this
    }

    /**
     * Applied to all three modals of the chosen mode but not to the general SDK component, whose
     * background is set only by applySdkBackgroundColor.
     */
    private fun AppearanceInternal.applyModalBackgroundColor(
        modalBackgroundColor: CheckoutTheme.Color?,
        isDark: Boolean,
    ): AppearanceInternal {
        // Example: a dark appearance with a modal colour set changes backgroundColor on the dark
        // payment selector modal, add phone number modal and enter OTP modal, and leaves every
        // Light component untouched.
        if (modalBackgroundColor != null && modalBackgroundColor.color != null) {
            val colorInt = modalBackgroundColor.color.toInt()
            return if (isDark) {
                copy(
                    paymentSelectorModalComponentDark = paymentSelectorModalComponentDark.copy(
                        backgroundColor = colorInt.toColorInternal(),
                    ),
                    addPhoneNumberModalComponentDark = addPhoneNumberModalComponentDark.copy(
                        backgroundColor = colorInt.toColorInternal(),
                    ),
                    enterOtpModalComponentDark = enterOtpModalComponentDark.copy(
                        backgroundColor = colorInt.toColorInternal(),
                    ),
                )
            } else {
                copy(
                    paymentSelectorModalComponentLight = paymentSelectorModalComponentLight.copy(
                        backgroundColor = colorInt.toColorInternal(),
                    ),
                    addPhoneNumberModalComponentLight = addPhoneNumberModalComponentLight.copy(
                        backgroundColor = colorInt.toColorInternal(),
                    ),
                    enterOtpModalComponentLight = enterOtpModalComponentLight.copy(
                        backgroundColor = colorInt.toColorInternal(),
                    ),
                )
            }
        }

        return this
    }

    /**
     * Writes only the payment method background inside the selector modal. The modal's own
     * background set by applyModalBackgroundColor is a separate field and is not changed here.
     */
    private fun AppearanceInternal.applyPaymentItemBackgroundColor(
        paymentItemBackgroundColor: CheckoutTheme.Color?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (paymentItemBackgroundColor != null && paymentItemBackgroundColor.color != null) {
            val colorInt = paymentItemBackgroundColor.color.toInt()
            return if (isDark) {
                copy(
                    paymentSelectorModalComponentDark = paymentSelectorModalComponentDark.copy(
                        paymentMethod = paymentSelectorModalComponentDark.paymentMethod.copy(
                            backgroundColor = colorInt.toColorInternal(),
                        ),
                    ),
                )
            } else {
                copy(
                    paymentSelectorModalComponentLight = paymentSelectorModalComponentLight.copy(
                        paymentMethod = paymentSelectorModalComponentLight.paymentMethod.copy(
                            backgroundColor = colorInt.toColorInternal(),
                        ),
                    ),
                )
            }
        }

        return this
    }

    /**
     * Sets only the selector's unselectedIconTint; this step writes no other tint, so the rest
     * keep their base values.
     */
    private fun AppearanceInternal.applySelectorIconColor(
        selectorIconColor: CheckoutTheme.Color?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (selectorIconColor != null && selectorIconColor.color != null) {
            val colorInt = selectorIconColor.color.toInt()
            return if (isDark) {
                copy(
                    paymentSelectorComponentDark = paymentSelectorComponentDark.copy(
                        selector = paymentSelectorComponentDark.selector.copy(
                            unselectedIconTint = colorInt.toColorInternal(),
                        ),
                    ),
                )
            } else {
                copy(
                    paymentSelectorComponentLight = paymentSelectorComponentLight.copy(
                        selector = paymentSelectorComponentLight.selector.copy(
                            unselectedIconTint = colorInt.toColorInternal(),
                        ),
                    ),
                )
            }
        }

        return this
    }

    /**
     * Sets the icon tint of the save-phone-number part of the add phone number modal in the chosen
     * mode.
     */
    private fun AppearanceInternal.applySavePhoneIconColor(
        savePhoneNumberIconColor: CheckoutTheme.Color?,
        isDark: Boolean,
    ): AppearanceInternal {
        if (savePhoneNumberIconColor != null && savePhoneNumberIconColor.color != null) {
            val colorInt = savePhoneNumberIconColor.color.toInt()
            return if (isDark) {
                copy(
                    addPhoneNumberModalComponentDark = addPhoneNumberModalComponentDark.copy(
                        savePhoneNumber = addPhoneNumberModalComponentDark.savePhoneNumber.copy(
                            iconTint = colorInt.toColorInternal(),
                        ),
                    ),
                )
            } else {
                copy(
                    addPhoneNumberModalComponentLight = addPhoneNumberModalComponentLight.copy(
                        savePhoneNumber = addPhoneNumberModalComponentLight.savePhoneNumber.copy(
                            iconTint = colorInt.toColorInternal(),
                        ),
                    ),
                )
            }
        }

        // Returns the same instance when either the wrapper or its color is null.
        return this
    }
}
