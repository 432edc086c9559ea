/*
 * Constructs a CrousFragmentViewModel for Koin by taking the city, restaurant and campus
 * repositories from the calling scope and handing them to the constructor in that order.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.CampusRepository
import com.tallaza.rennes1univtools.repositories.CityRepository
import com.tallaza.rennes1univtools.repositories.CrousRestaurantRepository
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous.CrousFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CrousFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, CrousFragmentViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): CrousFragmentViewModel {
        // Lookups run top to bottom, so a failure in any one stops the method before the later
        // lookups or the constructor run.
        val cityRepository: CityRepository = scope.get(CityRepository::class, null, null)
        val restaurantRepository: CrousRestaurantRepository = scope.get(CrousRestaurantRepository::class, null, null)
        val campusRepository: CampusRepository = scope.get(CampusRepository::class, null, null)
        return CrousFragmentViewModel(cityRepository, restaurantRepository, campusRepository)
    }
}
