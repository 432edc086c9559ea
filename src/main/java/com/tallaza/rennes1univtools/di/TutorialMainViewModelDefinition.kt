/*
 * Hands Koin a factory for TutorialMainActivityViewModel; it needs nothing from the scope, so
 * invoke calls the no-argument constructor and gives a new view model per call.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.tutorialmainactivity.TutorialMainActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TutorialMainViewModelDefinition : Function2<Scope, DefinitionParameters, TutorialMainActivityViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): TutorialMainActivityViewModel {
        return TutorialMainActivityViewModel()
    }
}
