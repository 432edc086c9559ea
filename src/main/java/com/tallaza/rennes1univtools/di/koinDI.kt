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

import org.koin.dsl.module

class koinDI {
    companion object {
        /**
         * Each single keeps one shared instance per started Koin container and builds it on first
         * request, so the order of these declarations does not matter.
         */
        val repositoryModule = module {
            // Each get() resolves one constructor argument by its type; a type that no loaded
            // module provides fails when this repository is first requested.
            single { EDTRepository(get(), get()) }
            single { CampusRepository(get(), get(), get(), get(), get()) }
            single { LessonRepository(get()) }
            single { ConfigRepository(get(), get()) }
            single { BuildingRepository(get(), get(), get(), get()) }
            single { CrousRestaurantRepository(get(), get(), get(), get()) }
            single { CityRepository(get(), get(), get(), get(), get()) }
            single { GoogleMapsRepository(get(), get()) }
            single { IzlyRepository(get(), get(), get(), get(), get(), get()) }
            single { EasyAddRepository(get(), get()) }
            single { FirebaseAnalyticsRepository(get(), get()) }
        }
    }
}
