package com.bravanex.checkout.data.usecase

interface UseCase<I, O> {

    /**
     * Declared as an operator so callers invoke a use case like a function, e.g. useCase(param).
     */
    suspend operator fun invoke(param: I): O
}
