/*
 * Supplies Koin with a CityChooseViewModel, resolving its one CityRepository dependency by type
 * from the given scope on each call.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.CityRepository
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.citychoose.CityChooseViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CityChooseViewModelDefinition : Function2<Scope, DefinitionParameters, CityChooseViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): CityChooseViewModel {
        // If the scope holds no CityRepository definition, Koin throws here and no view model is
        // built.
        val cityRepository: CityRepository = scope.get(CityRepository::class, null, null)
        return CityChooseViewModel(cityRepository)
    }
}
