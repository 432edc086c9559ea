/*
 * Builds the SplashScreenViewModel for Koin, the widest definition here: it resolves building,
 * campus, city, lesson and EDT repositories plus a WorkerUtils from the calling scope, then passes
 * all six to the constructor in exactly that order.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.BuildingRepository
import com.tallaza.rennes1univtools.repositories.CampusRepository
import com.tallaza.rennes1univtools.repositories.CityRepository
import com.tallaza.rennes1univtools.repositories.EDTRepository
import com.tallaza.rennes1univtools.repositories.LessonRepository
import com.tallaza.rennes1univtools.ui.splash_screen.SplashScreenViewModel
import com.tallaza.rennes1univtools.utils.WorkerUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashScreenViewModelDefinition : Function2<Scope, DefinitionParameters, SplashScreenViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): SplashScreenViewModel {
        // Each get runs in sequence and throws if its type has no definition, so one missing
        // registration aborts creation before the later lookups run.
        val buildingRepository: BuildingRepository = scope.get(BuildingRepository::class, null, null)
        val campusRepository: CampusRepository = scope.get(CampusRepository::class, null, null)
        val cityRepository: CityRepository = scope.get(CityRepository::class, null, null)
        val lessonRepository: LessonRepository = scope.get(LessonRepository::class, null, null)
        val edtRepository: EDTRepository = scope.get(EDTRepository::class, null, null)
        // WorkerUtils comes from the same scope, by class alone.
        val workerUtils: WorkerUtils = scope.get(WorkerUtils::class, null, null)
        return SplashScreenViewModel(buildingRepository, campusRepository, cityRepository, lessonRepository, edtRepository, workerUtils)
    }
}
