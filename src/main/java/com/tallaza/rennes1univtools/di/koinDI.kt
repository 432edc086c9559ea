/*
 * Declares the app's Koin modules as companion-object values so they can be loaded together. Most
 * modules hand their module scope to a builder function that adds the declarations, while the
 * repository and main modules declare theirs inline. A dependency declared in one module is
 * resolved from any other loaded module, so the split is organisational only.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.BuildingRepository
import com.tallaza.rennes1univtools.repositories.CampusRepository
import com.tallaza.rennes1univtools.repositories.CityRepository
import com.tallaza.rennes1univtools.repositories.ConfigRepository
import com.tallaza.rennes1univtools.repositories.CrousRestaurantRepository
import com.tallaza.rennes1univtools.repositories.EDTRepository
import com.tallaza.rennes1univtools.repositories.EasyAddRepository
import com.tallaza.rennes1univtools.repositories.FirebaseAnalyticsRepository
import com.tallaza.rennes1univtools.repositories.GoogleMapsRepository
import com.tallaza.rennes1univtools.repositories.IzlyRepository
import com.tallaza.rennes1univtools.repositories.LessonRepository

import java.util.concurrent.Executors
import org.koin.dsl.module

class koinDI {
    companion object {


        val networkModule = module {
            networkModuleDeclaration(this)
        }

        val repositoryModule = module {
            // Each single is built once, lazily on first request, and then shared; every get()
            // resolves a constructor argument by its type and fails at that moment if no loaded
            // module declares that type.
            single(definition = EDTRepositoryFactory)
            single { CampusRepository(get(), get(), get(), get(), get()) }
            single { LessonRepository(get()) }
            single { ConfigRepository(get(), get()) }
            single { BuildingRepository(get(), get(), get(), get()) }
            single { CrousRestaurantRepository(get(), get(), get(), get()) }
            single { CityRepository(get(), get(), get(), get(), get()) }
            single { GoogleMapsRepository(get(), get()) }
            single { IzlyRepository(get(), get(), get(), get(), get(), get()) }
            single(definition = EasyAddRepositoryFactory)
            single(definition = FirebaseAnalyticsRepositoryFactory)
        }

        val viewModelModule = module {
            ViewModelModuleInit(this)
        }

        val utilsModule = module {
            UtilsModuleDeclaration(this)
        }

        val persistenceModule = module {
            persistenceModuleDeclaration(this)
        }

        val mainModule = module {

            // factory creates a new single-thread executor on every injection, so two consumers
            // never share one task queue.
            factory { Executors.newSingleThreadExecutor() }

        }
    }
}
