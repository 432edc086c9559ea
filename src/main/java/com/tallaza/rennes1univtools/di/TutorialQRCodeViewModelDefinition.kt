/*
 * Creates a TutorialQRCodeActivityViewModel for Koin, fetching the CityRepository it depends on
 * from the scope passed to invoke.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.CityRepository
import com.tallaza.rennes1univtools.ui.tutorialqrcodeactivity.TutorialQRCodeActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TutorialQRCodeViewModelDefinition : Function2<Scope, DefinitionParameters, TutorialQRCodeActivityViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): TutorialQRCodeActivityViewModel {
        // Resolved by class with no qualifier or parameters; Koin throws if no such definition
        // exists.
        val cityRepository: CityRepository = scope.get(CityRepository::class, null, null)
        return TutorialQRCodeActivityViewModel(cityRepository)
    }
}
