/*
 * Builds a CrousRestaurantDetailViewModel for Koin, filling its three constructor arguments by
 * type from the calling scope.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.CrousRestaurantDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The definition parameters go unused.
 */
val CrousRestaurantDetailViewModelDefinition: Scope.(definitionParameters: DefinitionParameters) -> CrousRestaurantDetailViewModel = {
    CrousRestaurantDetailViewModel(
        get(),
        get(),
        get()
    )
}
