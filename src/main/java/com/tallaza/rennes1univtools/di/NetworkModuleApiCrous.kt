/*
 * Supplies the Crous API to Koin; each resolution has NetworkUtils build it from a Retrofit
 * fetched by name.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.api.RestApiCrous
import com.tallaza.rennes1univtools.utils.NetworkUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object NetworkModuleApiCrous: (Scope, DefinitionParameters) -> RestApiCrous {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RestApiCrous {
        return NetworkUtils.provideApiCrous(
                retrofit = scope.get(
                        qualifier = named("RETROFIT_CROUS")
                )
        )
    }

}
