/*
 * Lets a lambda act as a click handler behind the 450 ms repeat filter.
 */
@file:JvmName("SingleClickListenerKt")

package com.bravanex.checkout.ui.util

import android.view.View

fun View.setOnSingleClickListener(listener: (View) -> Unit) {
    setOnClickListener(object : SingleClickListener() {
        override fun onSingleClick(v: View) {
            listener.invoke(v)
        }
    })
}
