/*
 * Gives Koin a factory function for EasyAddActivityViewModel, which needs nothing from the scope,
 * so invoke calls its no-argument constructor on each request.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.easyaddactivity.EasyAddActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EasyAddActivityViewModelDefinition : Function2<Scope, DefinitionParameters, EasyAddActivityViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): EasyAddActivityViewModel {
        return EasyAddActivityViewModel()
    }
}
