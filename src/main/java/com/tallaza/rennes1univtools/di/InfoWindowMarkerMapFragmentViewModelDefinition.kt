/*
 * Creates an InfoWindowMarkerMapFragmentViewModel as a Koin definition, fetching its two
 * constructor arguments from the scope by type.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps.InfoWindowMarkerMapFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Parameters passed in at injection are ignored.
 */
val InfoWindowMarkerMapFragmentViewModelDefinition: Scope.(definitionParameters: DefinitionParameters) -> InfoWindowMarkerMapFragmentViewModel = {
    InfoWindowMarkerMapFragmentViewModel(
        get(),
        get()
    )
}
