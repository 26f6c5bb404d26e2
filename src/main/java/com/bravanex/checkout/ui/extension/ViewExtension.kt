/*
 * Visibility helpers for Views: each setter writes visibility only when it differs, the predicate
 * variants choose between two states, and the animated gone fades the view through its parent
 * ViewGroup.
 */
package com.bravanex.checkout.ui.extension

import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager

fun View.visible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View.gone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.invisible() {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

fun View.visibleOrGone(shouldBeVisible: () -> Boolean) {
    if (shouldBeVisible()) visible() else gone()
}

fun View.visibleOrInvisible(shouldBeVisible: () -> Boolean) {
    if (shouldBeVisible()) visible() else invisible()
}

// Fades the view out when animated and its parent is a ViewGroup, otherwise hides it at once.
fun View.gone(animated: Boolean = false) {
    if (parent !is ViewGroup || !animated) {
        gone()
        return
    }
    val transition: Transition = Fade()
    transition.setDuration(600L)
    transition.addTarget(this)
    // The transition has to start before the visibility changes, so it records the visible state
    // and animates the change to GONE.
    TransitionManager.beginDelayedTransition(parent as ViewGroup, transition)
    gone()
}
