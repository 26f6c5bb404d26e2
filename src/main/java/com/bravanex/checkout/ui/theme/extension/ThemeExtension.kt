/*
 * Extension functions copy values from theme component objects onto Android and Material views:
 * dialogs, text views, switches, text input layouts, plain and rounded backgrounds, shimmer
 * placeholders, a back button and a bottom sheet. The public text overloads each resolve a
 * typeface, a size and a color list, then hand them to one private helper, so text is styled the
 * same way everywhere. Rounded backgrounds come from the context's roundedDrawable builder. Each
 * function changes its receiver in place and keeps no state between calls.
 */
package com.bravanex.checkout.ui.theme.extension

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.bravanex.checkout.ui.theme.component.base.ColorComponent
import com.bravanex.checkout.ui.theme.component.base.DialogComponent
import com.bravanex.checkout.ui.theme.component.base.FontComponent
import com.bravanex.checkout.ui.theme.component.base.ModalComponent
import com.bravanex.checkout.ui.theme.component.base.RippleColorComponent
import com.bravanex.checkout.ui.theme.component.base.ShapeComponent
import com.bravanex.checkout.ui.theme.component.base.SwitchComponent
import com.bravanex.checkout.ui.theme.component.base.TextComponent
import com.bravanex.checkout.ui.theme.component.base.TextFieldComponent
import com.bravanex.checkout.ui.theme.internal.ColorInternal

import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Only the dialog background is set here; button text colors are applied by AlertDialog.applyTheme
 * on the built dialog.
 */
fun MaterialAlertDialogBuilder.applyTheme(dialogComponent: DialogComponent) {
    val context = getContext()
    setBackground(
        context.roundedDrawable(
            color = dialogComponent.backgroundColor,
            drawableShape = dialogComponent.shape,
        ),
    )
}

/**
 * getButton returns null for a button the dialog has not created yet, and the safe calls then skip
 * it, so the buttons are only styled if this runs after the dialog is shown.
 */
fun AlertDialog.applyTheme(dialogComponent: DialogComponent) {
    getButton(DialogInterface.BUTTON_NEGATIVE)?.applyTheme(dialogComponent.negativeButtonText)
    getButton(DialogInterface.BUTTON_POSITIVE)?.applyTheme(dialogComponent.positiveButtonText)
}

fun TextView.applyTheme(
    font: FontComponent,
    color: ColorComponent,
) {
    applyTheme(
        view = this,
        typeface = font.typeface(context),
        fontSize = font.fontSize,
        textColorStateList = color.colorStateList(),
    )
}

fun TextView.applyTheme(textComponent: TextComponent) {
    applyTheme(
        view = this,
        typeface = textComponent.font.typeface(context),
        fontSize = textComponent.font.fontSize,
        textColorStateList = textComponent.textColor.colorStateList(),
    )
}

/**
 * The color list and typeface are resolved once and reused for every view. The typeface comes from
 * the first view's context, and first() throws NoSuchElementException on an empty sequence, so
 * callers must pass at least one view.
 */
fun Sequence<TextView>.applyTheme(textComponent: TextComponent) {
    val textColorStateList = textComponent.textColor.colorStateList()
    val typeface = textComponent.font.typeface(first().context)
    forEach {
        applyTheme(
            view = it,
            typeface = typeface,
            fontSize = textComponent.font.fontSize,
            textColorStateList = textColorStateList,
        )
    }
}

private fun applyTheme(
    view: TextView,
    typeface: Typeface,
    fontSize: Float,
    textColorStateList: ColorStateList,
) {
    view.setTextColor(textColorStateList)
    view.setTypeface(typeface)
    // COMPLEX_UNIT_SP makes fontSize follow the user's font scale, so a value of 16 means 16sp,
    // not 16 pixels.
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
}

/**
 * Each of the three tint lists pairs a checked color with its unchecked counterpart through
 * ColorInternal, keyed on android.R.attr.state_checked, so the thumb, the track and the track
 * decoration all change color as the switch toggles.
 */
fun MaterialSwitch.applyTheme(switchComponent: SwitchComponent) {
    thumbTintList = ColorInternal(
            color = switchComponent.checkedThumbTintColor,
            colorDisabled = switchComponent.uncheckedThumbTintColor,
        ).colorStateList(
        state = android.R.attr.state_checked,
    )
    trackTintList = ColorInternal(
            color = switchComponent.checkedTrackTintColor,
            colorDisabled = switchComponent.uncheckedTrackTintColor,
        ).colorStateList(
        state = android.R.attr.state_checked,
    )
    trackDecorationTintList = ColorInternal(
            color = switchComponent.checkedTrackDecorationColor,
            colorDisabled = switchComponent.uncheckedTrackDecorationColor,
        ).colorStateList(
        state = android.R.attr.state_checked,
    )
}

fun TextInputLayout.applyTheme(componentTheme: TextFieldComponent) {
    // One error color list is shared by the stroke, the error icon and the error text, so all
    // three error elements match.
    val errorColorStateList = componentTheme.error.textColor.colorStateList()
    defaultHintTextColor = componentTheme.primaryColor.colorStateList()
    // The floating hint uses focusedColor when it is set and falls back to primaryColor otherwise,
    // the same fallback used for the focused stroke below.
    hintTextColor = (componentTheme.focusedColor ?: componentTheme.primaryColor).colorStateList()
    boxStrokeErrorColor = errorColorStateList
    editText?.applyTheme(componentTheme.text)
    // The single corner radius is converted by toDp and applied to all four box corners.
    componentTheme.shape.cornerRadius.toDp(context).apply {
        setBoxCornerRadii(this, this, this, this)
    }
    setBoxStrokeColorStateList(
        componentTheme.primaryColor.colorStateListFocused(
            focusedColor = componentTheme.focusedColor ?: componentTheme.primaryColor,
        ),
    )
    // When background is null, the layout keeps its existing box background color.
    componentTheme.background?.let {
        boxBackgroundColor = it.color
    }

    // Error
    setErrorIconTintList(errorColorStateList)
    setErrorTextColor(errorColorStateList)
}

fun View.applyRoundedBackgroundTheme(
    rippleColor: RippleColorComponent,
    drawableShape: ShapeComponent,
) {
    background = context.roundedDrawable(
        rippleColor = rippleColor,
        drawableShape = drawableShape,
    )
}

fun View.applyRoundedBackgroundTheme(
    color: ColorComponent,
    drawableShape: ShapeComponent,
) {
    background = context.roundedDrawable(color, drawableShape)
}

fun View.applyBackgroundTheme(color: ColorComponent) {
    background = color.stateListDrawable()
}

/**
 * Tinting keeps each view's existing background drawable, and with it the placeholder's shape. A
 * single color list is shared across all views.
 */
fun Sequence<View>.applyShimmerTheme(color: ColorComponent) {
    val colorStateList = color.colorStateList()
    forEach { view ->
        ViewCompat.setBackgroundTintList(
            view,
            colorStateList,
        )
    }
}

fun MaterialButton.applyBackButtonTheme(color: RippleColorComponent) {
    // ColorStateList.valueOf gives the ripple one color for every state, while the icon tint uses
    // the full state list.
    rippleColor = ColorStateList.valueOf(color.rippleColor)
    iconTint = color.colorStateList()
}

fun ViewGroup.applyBottomSheetTheme(component: ModalComponent) {
    // Rounded top corners, square bottom corners
    val shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
        .setTopLeftCorner(CornerFamily.ROUNDED, component.shape.cornerRadius.toDp(context))
        .setTopRightCorner(CornerFamily.ROUNDED, component.shape.cornerRadius.toDp(context))
        .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
        .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
        .build()
    // fillColor paints the shape, giving the sheet a filled background whose top corners follow
    // the modal's radius.
    val bottomSheetBackgroundDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        .apply {
            fillColor = component.backgroundColor.colorStateList()
        }

    ViewCompat.setBackground(this, bottomSheetBackgroundDrawable)
}
