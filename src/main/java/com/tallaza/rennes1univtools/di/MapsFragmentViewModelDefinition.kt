/*
 * Produces a MapsFragmentViewModel for Koin by resolving an Android Context and four repositories
 * (campus, building, config and Google Maps) from the given scope, then passing all five to the
 * constructor in that order.
 */
package com.tallaza.rennes1univtools.di

import android.content.Context
import com.tallaza.rennes1univtools.repositories.BuildingRepository
import com.tallaza.rennes1univtools.repositories.CampusRepository
import com.tallaza.rennes1univtools.repositories.ConfigRepository
import com.tallaza.rennes1univtools.repositories.GoogleMapsRepository
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps.MapsFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MapsFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, MapsFragmentViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): MapsFragmentViewModel {
        // The Context is resolved from the container like the repositories, so a Context
        // definition must be present in the scope or Koin throws before any repository is fetched.
        val context: Context = scope.get(Context::class, null, null)
        val campusRepository: CampusRepository = scope.get(CampusRepository::class, null, null)
        val buildingRepository: BuildingRepository = scope.get(BuildingRepository::class, null, null)
        val configRepository: ConfigRepository = scope.get(ConfigRepository::class, null, null)
        val googleMapsRepository: GoogleMapsRepository = scope.get(GoogleMapsRepository::class, null, null)
        return MapsFragmentViewModel(context, campusRepository, buildingRepository, configRepository, googleMapsRepository)
    }
}
