/*
 * Turns a suspend API call into a one-value Flow, then turns that Flow into a Flow of Resource
 * that emits Loading and then a Success or a Failure. Build the flow with apiFlow or
 * responseBodyFlow, then collect it through execute or responseBodyExecute. Those read it with
 * single(), so the source must emit exactly one value. Thrown errors become Failure results. For
 * an HttpException, errorHandler supplies the message.
 */
package com.bravanex.checkout.network

import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.network.client.ApiErrorAdapter
import com.bravanex.checkout.network.model.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import retrofit2.HttpException
import retrofit2.Response

interface ApiHandler {

    suspend fun <T : ApiResponse> apiFlow(execute: suspend () -> T): Flow<T> = flow {
        emit(execute())
    }

    val errorHandler: ApiErrorAdapter

    suspend fun <T> Flow<T>.execute(): Flow<Resource<T>> = flow {
        emit(Resource.Loading)
        // single() throws if the upstream emits no value or more than one, and catch below turns
        // that into a Failure.
        val response = this@execute.single()
        when (response){
            is Response<*> -> {
                if (response.isSuccessful) {
                    // Success holds the whole Response here, not its body.
                    emit(Resource.Success(response))
                } else {
                    val errorBody = response.errorBody()
                    // The error body text becomes the Throwable message, and a missing body gives
                    // a null message.
                    emit(Resource.Failure(Throwable(errorBody?.string())))
                }
            }
            else -> {
                // Any value that is not a Response, such as an ApiResponse, passes through as
                // Success unchanged.
                emit(Resource.Success(response))
            }
        }

    }.catch {
        // Errors from execute() or single() end up here after Loading has already been emitted.
        emit(it.handleApiThrowableResponse())
    }

    private fun Throwable.handleApiThrowableResponse(): Resource.Failure {
        printStackTrace()
        return if (this is HttpException) {
            val errorResponse = errorHandler.toApiResponse(this)
            // The message falls back in order: detail, then the parsed message, then the
            // exception's own message.
            Resource.Failure(Throwable(errorResponse?.detail ?: errorResponse?.message ?: message))
        } else {
            Resource.Failure(this)
        }
    }

    suspend fun <T> Flow<Response<T>>.responseBodyExecute(): Flow<Resource<T?>> = flow {
        emit(Resource.Loading)
        val response = this@responseBodyExecute.single()
        if (response.isSuccessful) {
            // A successful response can still have a null body, which is why the result type is
            // T?.
            emit(Resource.Success(response.body()))
        } else {
            val errorBody = response.errorBody()

            emit(Resource.Failure(Throwable(errorBody?.string())))
        }
    }.catch {
        emit(it.handleApiThrowableResponse())
    }

    suspend fun <T> responseBodyFlow(execute: suspend () -> T): Flow<T> = flow {
        emit(execute())
    }
}
