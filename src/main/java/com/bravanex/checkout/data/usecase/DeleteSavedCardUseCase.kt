package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.repository.Repository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

internal class DeleteSavedCardUseCase(private val repository: Repository,
                                      private val dispatcher: CoroutineDispatcher
) : UseCase<String, Flow<Any>>{
    override suspend operator fun invoke(param: String) : Flow<Any>{
        // param is handed to deleteSavedCard unchanged; only the upstream work runs on dispatcher.
        return repository.deleteSavedCard(param).flowOn(dispatcher)
    }
}
