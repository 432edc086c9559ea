/*
 * Provides an OkHttpClient to Koin, built by NetworkUtils from an application context, which the
 * Retrofit factories here request by type.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.utils.NetworkUtils
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NetworkModuleOkHttpClient : (Scope, DefinitionParameters) -> OkHttpClient {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient {
        return NetworkUtils.provideOkhttpClient(
                applicationContext = scope.get()
        )
    }
}
