/*
 * Adds no members of its own and carries only what ApiResponse defines.
 */
package com.bravanex.checkout.network.model.payment.delete

import com.bravanex.checkout.network.model.ApiResponse

class ApiDeleteCardItem : ApiResponse()
