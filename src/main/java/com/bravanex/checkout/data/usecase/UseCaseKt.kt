/*
 * Lets a use case whose input type is Unit be called with no argument.
 */
@file:JvmName("UseCaseKt")

package com.bravanex.checkout.data.usecase

suspend operator fun <O> UseCase<Unit, O>.invoke(): O = invoke(Unit)
