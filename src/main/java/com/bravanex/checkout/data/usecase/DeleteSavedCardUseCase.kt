/*
 * Passes the caller's string straight to the repository's deleteSavedCard and returns the
 * resulting Resource flow, with its upstream work running on the injected dispatcher.
 */
package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.repository.Repository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class DeleteSavedCardUseCase(private val repository: Repository,
                                      private val dispatcher: CoroutineDispatcher
) : UseCase<String, Flow<Resource<Unit?>>>{
    override suspend operator fun invoke(param: String) : Flow<Resource<Unit?>>{
        // The string is passed on as given, with no check here for empty input.
        return repository.deleteSavedCard(param).flowOn(dispatcher)
    }
}
