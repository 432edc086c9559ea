package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.settingsactivity.SettingsPreferenceFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Named arguments let the order differ from the constructor; each value still resolves purely by
 * type.
 */
val SettingsPreferenceFragmentViewModelDefinition: Scope.(definitionParameters: DefinitionParameters) -> SettingsPreferenceFragmentViewModel = {
    SettingsPreferenceFragmentViewModel(
        configRepository = get(),
        izlyRepository = get(),
        campusRepository = get(),
        cityRepository = get(),
        utils = get()
    )
}
