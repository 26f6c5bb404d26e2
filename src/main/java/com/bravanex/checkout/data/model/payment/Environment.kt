/*
 * Two-value enum selecting between a TEST and a PRODUCTION environment.
 */
package com.bravanex.checkout.data.model.payment

enum class Environment {
    TEST, PRODUCTION
}
