/*
 * Builds a Typeface from the fontFamily font resource at the component's fontWeight, never italic,
 * for the theme extensions' text styling.
 */
package com.bravanex.checkout.ui.theme.extension

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.TypefaceCompat

import com.bravanex.checkout.ui.theme.component.base.FontComponent

fun FontComponent.typeface(context: Context): Typeface = TypefaceCompat.create(
    context,
    ResourcesCompat.getFont(context, fontFamily),
    fontWeight,
    false,
)
