package com.bravanex.checkout.ui.base

/**
 * Marker for states.
 */
interface UiState
