/*
 * Binds the Default, IO and Main coroutine dispatchers as Koin singletons, each under its own name
 * qualifier, so consumers must ask for them by name.
 */
@file:JvmName("DispatcherModuleKt")

package com.bravanex.checkout.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dispatcherModule = module {
    single<CoroutineDispatcher>(qualifier = named(name = "DefaultDispatcher")) { Dispatchers.Default }
    single<CoroutineDispatcher>(qualifier = named(name = "IoDispatcher")) { Dispatchers.IO }
    // Dispatchers.Main needs a platform main-dispatcher module, such as the Android one, on the
    // classpath.
    single<CoroutineDispatcher>(qualifier = named(name = "MainDispatcher")) { Dispatchers.Main }
}
