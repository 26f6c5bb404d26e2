/*
 * Stateless static helpers that resolve colours and resource ids from a context's theme, report
 * night mode, replace alpha and build filled GradientDrawables. getAttributeColor is the core: the
 * theme colour methods delegate to it. It handles both inline colours and attributes that point at
 * colour resources.
 */
package com.zoho.livechat.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Colours and plain shapes for the chat screens, resolved from the context's theme.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour a theme attribute holds, whether it is a colour value or a colour resource. */
    public static int getAttributeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the final value; an attribute the
        // theme lacks gives transparent (0).
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return Color.TRANSPARENT;
        }
        // A resource id with a non-colour type means the attribute ends at a colour resource file
        // rather than an inline value, so it is loaded through ContextCompat. An inline colour
        // sits in data.
        if (value.resourceId != 0 && value.type != TypedValue.TYPE_INT_COLOR_ARGB8 && value.type != TypedValue.TYPE_INT_COLOR_RGB8
                && value.type != TypedValue.TYPE_INT_COLOR_ARGB4 && value.type != TypedValue.TYPE_INT_COLOR_RGB4) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    /** The theme's accent colour. */
    public static int getThemeColor(Context context) {
        return getAttributeColor(context, androidx.appcompat.R.attr.colorAccent);
    }

    public static int getThemeColor(Context context, int attr) {
        return getAttributeColor(context, attr);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** The resource a theme attribute points at (a drawable, for example), or 0. */
    public static int getAttributeResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Also 0 when the attribute holds an inline value with no resource behind it.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    /** "DARK" under a night configuration, "LIGHT" otherwise. */
    public static String getThemeMode(Context context) {
        // Keeps only the night bits of uiMode; UI_MODE_NIGHT_UNDEFINED also counts as LIGHT.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? "DARK" : "LIGHT";
    }

    /** The colour with its alpha set to the given percentage. */
    public static int withAlpha(int color, int percent) {
        // The colour's own alpha is replaced, not scaled: 50 gives round(127.5) = 128 and 0 gives
        // fully transparent. percent is expected to lie from 0 to 100.
        return Color.argb(Math.round(255 * percent / 100f), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static GradientDrawable createShapeDrawable(int shape, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // shape is a GradientDrawable constant such as RECTANGLE or OVAL.
        drawable.setShape(shape);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createShapeDrawable(int shape, int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = createShapeDrawable(shape, color);
        // GradientDrawable applies the corner radius to rectangles only.
        drawable.setCornerRadius(radius);
        // A width of 0 or less leaves the shape without a border.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
