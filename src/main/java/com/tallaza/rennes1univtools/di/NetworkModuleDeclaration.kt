package com.tallaza.rennes1univtools.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * The network definitions: one OkHttp client, a Gson per injection, the three Retrofit instances
 * under their qualifiers and the three APIs, each built by its NetworkModule* object.
 */
val networkModuleDeclaration: Module.() -> Unit = {
    single(definition = NetworkModuleOkHttpClient)
    factory(definition = NetworkModuleGson)
    single(named("RETROFIT_RENNESUNIVTTOOLS"), definition = NetworkModuleRetrofitRennesUnivTools)
    single(named("RETROFIT_CROUS"), definition = NetworkModuleRetrofitCrous)
    single(named("RETROFIT_UNIVNANTESEASYADD"), definition = NetworkModuleRetrofitNantesEasyAdd)
    single(definition = NetworkModuleApiRennesUnivTools)
    single(definition = NetworkModuleApiCrous)
    single(definition = NetworkModuleApiUnivNantesEasyAdd)
}
