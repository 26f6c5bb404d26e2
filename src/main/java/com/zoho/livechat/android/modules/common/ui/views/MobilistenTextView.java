/*
 * Adds no behaviour of its own: its single constructor, used for XML inflation, passes the context
 * and attributes on to AppCompatTextView.
 */
package com.zoho.livechat.android.modules.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The chat screens' text view. */
public class MobilistenTextView extends AppCompatTextView {
    public MobilistenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
