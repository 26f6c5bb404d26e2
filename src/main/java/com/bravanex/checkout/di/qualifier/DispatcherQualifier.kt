/*
 * Distinct string names for the IO, default and main dispatcher qualifiers.
 */
package com.bravanex.checkout.di.qualifier

object DispatcherQualifier {
    const val IO = "IoDispatcher"
    const val DEFAULT = "DefaultDispatcher"
    const val MAIN = "MainDispatcher"
}
