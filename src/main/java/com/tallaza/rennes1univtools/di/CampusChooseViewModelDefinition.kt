/*
 * Builds a CampusChooseViewModel from two repositories looked up in the Koin scope passed to
 * invoke; the object keeps no state, so each call constructs a fresh view model.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.CampusRepository
import com.tallaza.rennes1univtools.repositories.CityRepository
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.campuschoose.CampusChooseViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CampusChooseViewModelDefinition : Function2<Scope, DefinitionParameters, CampusChooseViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): CampusChooseViewModel {
        // Both lookups use no qualifier and no parameters, so Koin resolves them by type alone.
        val campusRepository: CampusRepository = scope.get(CampusRepository::class, null, null)
        val cityRepository: CityRepository = scope.get(CityRepository::class, null, null)
        return CampusChooseViewModel(campusRepository, cityRepository)
    }
}
