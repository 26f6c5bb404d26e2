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

import dialog.DialogBuilder

fun DialogBuilder.applyTheme(dialogComponent: DialogComponent) {
    val context = getContext()
    setBackground(
        roundedDrawable(
            context = context,
            color = dialogComponent.backgroundColor,
            drawableShape = dialogComponent.shape,
        ),
    )
}

fun AlertDialog.applyTheme(dialogComponent: DialogComponent) {
    // getButton returns null until the dialog has been created, for example before show(); then
    // the buttons are left unthemed.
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
        textColorStateList = colorStateList(color),
    )
}

fun TextView.applyTheme(textComponent: TextComponent) {
    applyTheme(
        view = this,
        typeface = textComponent.font.typeface(context),
        fontSize = textComponent.font.fontSize,
        textColorStateList = colorStateList(textComponent.textColor),
    )
}

/**
 * An empty sequence throws NoSuchElementException at first(). The sequence is also iterated twice,
 * so it must be one that can be traversed again.
 */
fun Sequence<TextView>.applyTheme(textComponent: TextComponent) {
    val textColorStateList = colorStateList(textComponent.textColor)
    // The typeface is resolved once from the first view's context and reused for every view, so
    // all views should share that context.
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
    // SP units make the size follow the user's font scale; a fontSize of 16 becomes 16sp.
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
}

fun MaterialSwitch.applyTheme(switchComponent: SwitchComponent) {
    // The thumb, track and track decoration are all keyed on state_checked, so they switch colour
    // together.
    thumbTintList = colorStateList(
        colorInternal = ColorInternal(
            checkedColor = switchComponent.checkedThumbTintColor,
            unCheckedColor = switchComponent.uncheckedThumbTintColor,
        ),
        state = android.R.attr.state_checked,
    )
    trackTintList = colorStateList(
        colorInternal = ColorInternal(
            checkedColor = switchComponent.checkedTrackTintColor,
            unCheckedColor = switchComponent.uncheckedTrackTintColor,
        ),
        state = android.R.attr.state_checked,
    )
    trackDecorationTintList = colorStateList(
        colorInternal = ColorInternal(
            checkedColor = switchComponent.checkedTrackDecorationColor,
            unCheckedColor = switchComponent.uncheckedTrackDecorationColor,
        ),
        state = android.R.attr.state_checked,
    )
}

fun TextInputLayout.applyTheme(componentTheme: TextFieldComponent) {
    val errorColorStateList = colorStateList(componentTheme.error.textColor)
    defaultHintTextColor = colorStateList(componentTheme.primaryColor)
    hintTextColor = colorStateList(componentTheme.focusedColor)
    boxStrokeErrorColor = errorColorStateList
    // A layout without an EditText gets no text styling, but the hint, box and error colours below
    // still apply.
    editText?.applyTheme(componentTheme.text)
    // All four box corners get the same radius.
    toDp(componentTheme.shape.cornerRadius, context).apply {
        setBoxCornerRadii(this, this, this, this)
    }
    setBoxStrokeColorStateList(
        colorStateListFocused(
            unfocusedColor = componentTheme.primaryColor,
            focusedColor = componentTheme.focusedColor,
        ),
    )
    // A null background leaves the layout's existing box background unchanged.
    componentTheme.background?.let {
        boxBackgroundColor = it.color
    }

    // Error
    errorIconTintList = errorColorStateList
    setErrorTextColor(errorColorStateList)
}

fun View.applyRoundedBackgroundTheme(
    rippleColor: RippleColorComponent,
    drawableShape: ShapeComponent,
) {
    background = roundedDrawable(
        context = context,
        color = rippleColor,
        drawableShape = drawableShape,
    )
}

fun View.applyRoundedBackgroundTheme(
    color: ColorComponent,
    drawableShape: ShapeComponent,
) {
    background = roundedDrawable(context, color, drawableShape)
}

fun View.applyBackgroundTheme(color: ColorComponent) {
    background = stateListDrawable(color)
}

fun Sequence<View>.applyShimmerTheme(color: ColorComponent) {
    // This tints each view's existing background; a view with no background shows no tint.
    val colorStateList = colorStateList(color)
    forEach { view ->
        ViewCompat.setBackgroundTintList(
            view,
            colorStateList,
        )
    }
}

fun MaterialButton.applyBackButtonTheme(color: RippleColorComponent) {
    // valueOf gives a single ripple colour for every state.
    rippleColor = ColorStateList.valueOf(color.rippleColor)
    iconTint = colorStateList(color)
}

fun ViewGroup.applyBottomSheetTheme(component: ModalComponent) {
    // Rounded top corners, square bottom corners
    val shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
        .setTopLeftCorner(CornerFamily.ROUNDED, toDp(component.shape.cornerRadius, context).toFloat())
        .setTopRightCorner(CornerFamily.ROUNDED, toDp(component.shape.cornerRadius, context).toFloat())
        .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
        .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
        .build()
    val bottomSheetBackgroundDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        .apply {
            fillColor = colorStateList(component.backgroundColor)
        }

    ViewCompat.setBackground(this, bottomSheetBackgroundDrawable)
}
