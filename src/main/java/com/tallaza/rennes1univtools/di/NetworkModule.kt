/*
 * Declares the Koin module for network access: one shared OkHttpClient, three named Retrofit
 * instances that differ only in base URL, and one API interface built from each. Each Retrofit
 * gets its Gson converter and its client through get(), so all three send requests through the
 * same OkHttpClient.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.api.RestApiCrous
import com.tallaza.rennes1univtools.api.RestApiRennesUnivtools
import com.tallaza.rennes1univtools.api.models.RestUnivNantesEasyAdd
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val networkModule: Module = module {

    // As a single, this one client and its connection pool serve every Retrofit below.
    single<OkHttpClient> {
        OkHttpClient.Builder()
            .build()
    }

    single<Retrofit> (named("RETROFIT_RENNESUNIVTTOOLS")) {
        Retrofit.Builder()
            .baseUrl("https://schedule.example/")
            .addConverterFactory(GsonConverterFactory.create(get()))
            .client(get())
            .build()
    }

    single<Retrofit> (named("RETROFIT_CROUS")) {
        Retrofit.Builder()
            .baseUrl("https://dining.example/")
            .addConverterFactory(GsonConverterFactory.create(get()))
            .client(get())
            .build()
    }

    single<Retrofit> (named("RETROFIT_UNIVNANTESEASYADD")) {
        Retrofit.Builder()
            .baseUrl("https://enrollment.example/")
            .addConverterFactory(GsonConverterFactory.create(get()))
            .client(get())
            .build()
    }

    // The qualifier string must match the one declared above exactly, or resolving this definition
    // fails.
    single<RestApiRennesUnivtools> { get<Retrofit>(named("RETROFIT_RENNESUNIVTTOOLS")).create(RestApiRennesUnivtools::class.java) }

    single<RestApiCrous> { get<Retrofit>(named("RETROFIT_CROUS")).create(RestApiCrous::class.java) }

    single<RestUnivNantesEasyAdd> { get<Retrofit>(named("RETROFIT_UNIVNANTESEASYADD")).create(RestUnivNantesEasyAdd::class.java) }

    // Declared as a factory, so each GsonConverterFactory.create(get()) call receives a fresh
    // default Gson.
    factory<Gson> {
        Gson().newBuilder().create()
    }

}
