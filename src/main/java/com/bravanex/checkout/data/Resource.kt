/*
 * Models a result as Success carrying data, Failure carrying a throwable, or Loading.
 */
package com.bravanex.checkout.data

sealed class Resource<out T> {
  data class Success<out T>(val data: T) : Resource<T>()
  data class Failure(val throwable: Throwable) : Resource<Nothing>()
  data object Loading : Resource<Nothing>()
}
