package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.settingsactivity.SettingsPreferenceFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Arguments go in by position, in the constructor's order; each value resolves purely by type.
 */
val SettingsPreferenceFragmentViewModelDefinition: Scope.(definitionParameters: DefinitionParameters) -> SettingsPreferenceFragmentViewModel = {
    SettingsPreferenceFragmentViewModel(
        get(),
        get(),
        get(),
        get(),
        get()
    )
}
