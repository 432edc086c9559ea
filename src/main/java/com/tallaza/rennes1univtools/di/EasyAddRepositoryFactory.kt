package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.EasyAddRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * <p>
 * Factory injection of [EasyAddRepository] with required parameters (executorService, databaseHelper, restUnivNantesEasyAdd, sharedPrefs)
 *
 * @see EasyAddRepository
 */
val EasyAddRepositoryFactory: (Scope, DefinitionParameters) -> EasyAddRepository
    get() {
        // Arguments are resolved by inferred type on every call. Passed parameters are ignored, so
        // callers cannot override them.
        return {
                scope: Scope, _: DefinitionParameters ->
            EasyAddRepository(scope.get(), scope.get(), scope.get(), scope.get())
        }
    }
