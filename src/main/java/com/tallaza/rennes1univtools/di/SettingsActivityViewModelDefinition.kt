/*
 * Builds a SettingsActivityViewModel for Koin, resolving both constructor arguments by type from
 * the scope it runs in.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.settingsactivity.SettingsActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SettingsActivityViewModelDefinition: Scope.(definitionParameters: DefinitionParameters) -> SettingsActivityViewModel = {
    SettingsActivityViewModel(
        get(),
        get()
    )
}
