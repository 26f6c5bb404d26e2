/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package com.bravanex.checkout.data.model.payment.delete

class DeleteCardItem
