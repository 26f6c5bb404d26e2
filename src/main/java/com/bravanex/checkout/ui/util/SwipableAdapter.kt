/*
 * Adapters implementing this allow left swipes and receive the swiped position.
 */
package com.bravanex.checkout.ui.util

interface SwipableAdapter {
    fun onSwipe(position: Int)
}
