/*
 * Draws one circle per adapter item. The circle at the list's first visible position is opaque and
 * the others are faint. A scroll listener redraws only when that position changes.
 */
package com.zoho.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dots under a horizontal card list, one per card, the visible card's dot filled.
 */
public class PagerScrollingIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public PagerScrollingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrent() {
        return current;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Read once here, so items added to or removed from the adapter later do not change the
        // number of dots.
        count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                    // NO_POSITION comes back while nothing is laid out; skipping it keeps the last
                    // dot lit. Comparing with current avoids redrawing on every scroll pixel.
                    if (first != RecyclerView.NO_POSITION && first != current) {
                        current = first;
                        invalidate();
                    }
                }
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the view height, and centres sit three radii apart. With a height of
        // 20, centres fall at 10, 40 and 70. The view does not measure itself, so its width has to
        // fit all the dots.
        float r = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setAlpha(i == current ? 255 : 80);
            canvas.drawCircle(r + i * 3 * r, r, r, paint);
        }
    }
}
