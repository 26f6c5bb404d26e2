/*
 * Toggles view visibility between VISIBLE and GONE and sets solid-colour GradientDrawable
 * backgrounds. Every setter goes through one private factory that applies either eight per-corner
 * radii or a single radius. hide and show ignore a null view, but the background setters
 * dereference the view they are given.
 */
package helpers;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Visibility and plain backgrounds of the chat rows' views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setSolidBackground(View view, int color) {
        // Square corners: no radii and a radius of zero.
        view.setBackground(background(color, null, 0));
    }

    /** A background of the colour with the radii (eight values) or square corners when null, and padding. */
    public static void setPaddedBackground(View view, float[] radii, int padding, int color) {
        view.setBackground(background(color, radii, 0));
        // The same padding goes on all four sides and replaces any padding the view had.
        view.setPadding(padding, padding, padding, padding);
    }

    public static void applyRoundedBackground(View view, float[] radii, Integer strokeColor, int color) {
        GradientDrawable drawable = background(color, radii, 0);
        if (strokeColor != null) {
            // The stroke is one pixel wide in raw pixels, not dp, at any density.
            drawable.setStroke(1, strokeColor);
        }
        view.setBackground(drawable);
    }

    public static void setBackgroundWithRadius(View view, int color, Integer strokeColor, int radius) {
        // Uses the single radius, because radii are null here.
        GradientDrawable drawable = background(color, null, radius);
        if (strokeColor != null) {
            drawable.setStroke(1, strokeColor);
        }
        view.setBackground(drawable);
    }

    public static void setBackgroundWithRadii(View view, int color, float[] radii) {
        view.setBackground(background(color, radii, 0));
    }

    public static void setRoundedBackground(View view, int color, float[] radii, Integer strokeColor, boolean clip) {
        applyRoundedBackground(view, radii, strokeColor, color);
        // With clip set, the view's content is clipped to its outline, which follows the rounded
        // background.
        view.setClipToOutline(clip);
    }

    private static GradientDrawable background(int color, float[] radii, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Per-corner radii take precedence over the single radius. The eight values pair an x and
        // a y radius per corner, starting top-left and going clockwise.
        if (radii != null) {
            drawable.setCornerRadii(radii);
        } else {
            drawable.setCornerRadius(radius);
        }
        return drawable;
    }
}
