/*
 * Builds a MainActivityViewModel for Koin from five values, each resolved by type in the calling
 * scope.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.mainactivity.MainActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A type with no registered definition makes its get() throw.
 */
val MainActivityViewModelDefinition: Scope.(definitionParameters: DefinitionParameters) -> MainActivityViewModel = {
    MainActivityViewModel(
        get(),
        get(),
        get(),
        get(),
        get()
    )
}
