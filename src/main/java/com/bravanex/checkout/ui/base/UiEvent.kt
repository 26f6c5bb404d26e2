package com.bravanex.checkout.ui.base

/**
 * Marker for events.
 */
interface UiEvent
