/*
 * Provides Koin with a SettingsChangeCityCampusActivityViewModel; the view model takes no
 * constructor arguments, so invoke reads nothing from the scope and returns a new instance each
 * time it is called.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.settingschangecitycampusactivity.SettingsChangeCityCampusActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsChangeCityCampusViewModelDefinition : Function2<Scope, DefinitionParameters, SettingsChangeCityCampusActivityViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): SettingsChangeCityCampusActivityViewModel {
        return SettingsChangeCityCampusActivityViewModel()
    }
}
