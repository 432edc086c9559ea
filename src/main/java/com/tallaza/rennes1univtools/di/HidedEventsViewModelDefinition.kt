/*
 * Builds a HidedEventsViewModel for Koin; its two constructor arguments come from the scope,
 * looked up by their declared types.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.hidedeventsactivity.HidedEventsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val HidedEventsViewModelDefinition: Scope.(definitionParameters: DefinitionParameters) -> HidedEventsViewModel = {
    HidedEventsViewModel(
        get(),
        get()
    )
}
