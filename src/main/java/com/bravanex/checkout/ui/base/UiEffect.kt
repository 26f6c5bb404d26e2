package com.bravanex.checkout.ui.base

/**
 * Marker for side effects.
 */
interface UiEffect
