/*
 * Builds a NewEDTActivityViewModel for Koin, taking its single constructor argument from the scope
 * by type; definition parameters are ignored.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.newedtactivity.NewEDTActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val NewEDTActivityViewModelDefinition: Scope.(definitionParameters: DefinitionParameters) -> NewEDTActivityViewModel = {
    NewEDTActivityViewModel(
        get()
    )
}
