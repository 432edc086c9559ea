/*
 * Builds the UnivNantesEasyAdd Retrofit via NetworkUtils from the scope's OkHttpClient and Gson.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.utils.NetworkUtils
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object NetworkModuleRetrofitNantesEasyAdd : (Scope, DefinitionParameters) -> Retrofit {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit {
        // If either dependency has no definition, Koin throws here when this Retrofit is resolved.
        return NetworkUtils.provideRetrofitNantesEasyAdd(
            client = scope.get<OkHttpClient>(),
            gson = scope.get()
        )
    }

}
