/*
 * Draws either a progress arc starting at 12 o'clock or a 90-degree arc that rotates once per
 * second. setIndeterminate(true) starts a repeating ValueAnimator that moves startAngle and
 * redraws on each frame. Passing false does not cancel that animator, so stopAnimation has to be
 * called to end it.
 */
package com.zoho.livechat.android.ui.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a transfer's progress (0-100), or spinning while the progress is unknown.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean indeterminate;
    private int progress;
    private float startAngle;
    private ValueAnimator animator;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp wide; at density 2 that is 6 px.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (indeterminate) {
            // Any earlier animator is cancelled first, so two animators never run at once.
            stopAnimation();
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                startAngle = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc is inset by the full stroke width so that the stroke, centred on the arc's path,
        // stays inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (indeterminate) {
            // The sweep is fixed at 90 degrees; only the start angle moves.
            canvas.drawArc(bounds, startAngle, 90, false, paint);
        } else {
            // Example: progress 25 sweeps 90 degrees clockwise from the top to 3 o'clock. Values
            // above 100 sweep past a full circle.
            canvas.drawArc(bounds, -90, 360f * progress / 100f, false, paint);
        }
    }
}
