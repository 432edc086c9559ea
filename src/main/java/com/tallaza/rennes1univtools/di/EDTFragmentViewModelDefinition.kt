/*
 * Assembles an EDTFragmentViewModel for Koin from four repositories (EDT, lesson, city and
 * config), each resolved by type from the scope handed to invoke, and passes them to the
 * constructor in that same order.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.CityRepository
import com.tallaza.rennes1univtools.repositories.ConfigRepository
import com.tallaza.rennes1univtools.repositories.EDTRepository
import com.tallaza.rennes1univtools.repositories.LessonRepository
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt.EDTFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EDTFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, EDTFragmentViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): EDTFragmentViewModel {
        // No qualifier is given, so Koin picks the definition registered for the bare type, and a
        // missing one makes this call throw before the other three are fetched.
        val edtRepository: EDTRepository = scope.get(EDTRepository::class, null, null)
        val lessonRepository: LessonRepository = scope.get(LessonRepository::class, null, null)
        val cityRepository: CityRepository = scope.get(CityRepository::class, null, null)
        val configRepository: ConfigRepository = scope.get(ConfigRepository::class, null, null)

        return EDTFragmentViewModel(edtRepository, lessonRepository, cityRepository, configRepository)
    }
}
