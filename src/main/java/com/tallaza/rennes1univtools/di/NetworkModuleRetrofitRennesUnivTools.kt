/*
 * Builds the RennesUnivTools Retrofit via NetworkUtils from the same by-type OkHttpClient and Gson
 * lookups that the other Retrofit factories use.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.utils.NetworkUtils
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object NetworkModuleRetrofitRennesUnivTools : (Scope, DefinitionParameters) -> Retrofit {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit {
        // These lookups run on every invoke, not once when the object is created.
        return NetworkUtils.provideRetrofitRennesUnivTools(
                client = scope.get<OkHttpClient>(),
                gson = scope.get()
        )
    }

}
