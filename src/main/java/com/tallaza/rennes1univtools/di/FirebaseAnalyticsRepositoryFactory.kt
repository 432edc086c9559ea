package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.FirebaseAnalyticsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * <p>
 * Factory injection of [FirebaseAnalyticsRepository] with required parameters (context)
 *
 * @see FirebaseAnalyticsRepository
 */
val FirebaseAnalyticsRepositoryFactory: (Scope, DefinitionParameters) -> FirebaseAnalyticsRepository
    get() {
        // The single argument is resolved from the scope by constructor type. Passed parameters
        // are ignored.
        return {
                scope: Scope, _: DefinitionParameters -> FirebaseAnalyticsRepository(scope.get())
        }
    }
