/*
 * Supplies the RennesUnivtools API to Koin, built by NetworkUtils from a Retrofit fetched by
 * qualifier name.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.api.RestApiRennesUnivtools
import com.tallaza.rennes1univtools.utils.NetworkUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object NetworkModuleApiRennesUnivTools : (Scope, DefinitionParameters) -> RestApiRennesUnivtools {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RestApiRennesUnivtools {
        return NetworkUtils.provideApiRennesUnivTools(
                retrofit = scope.get(
                        qualifier = named("RETROFIT_RENNESUNIVTTOOLS")
                )
        )
    }

}
