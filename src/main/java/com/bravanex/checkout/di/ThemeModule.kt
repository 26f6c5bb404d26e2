/*
 * Registers one shared IThemeProvider in Koin, built from the Android context and the
 * theme_property Koin property.
 */
package com.bravanex.checkout.di

import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import com.bravanex.checkout.ui.theme.provider.ThemeProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val themeModule = module {
    single<IThemeProvider> { ThemeProvider(androidContext(), getProperty("theme_property")) }
}
