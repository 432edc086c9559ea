package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.EDTRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * <p>
 * Factory injection of [EDTRepository] with required parameters (context, executorService, databaseHelper, sharedPrefs, okHttpClient, workerUtils)
 *
 * @see EDTRepository
 */
val EDTRepositoryFactory: (Scope, DefinitionParameters) -> EDTRepository
    get() {
        // Each scope.get() type is inferred from the constructor, so every argument type needs an
        // unqualified definition. Passed parameters are ignored.
        return {
                scope: Scope, _: DefinitionParameters ->
            EDTRepository(
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
            )
        }
    }
