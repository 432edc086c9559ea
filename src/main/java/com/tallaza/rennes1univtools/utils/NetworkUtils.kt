package com.tallaza.rennes1univtools.utils

import android.content.Context
import com.google.gson.Gson
import com.tallaza.rennes1univtools.api.RestApiCrous
import com.tallaza.rennes1univtools.api.RestApiRennesUnivtools
import com.tallaza.rennes1univtools.api.models.NetworkConnectivityInterceptor
import com.tallaza.rennes1univtools.api.models.RestUnivNantesEasyAdd
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Calendar
import java.util.Date

/**
 * Network set-up: the OkHttp client, the three Retrofit instances and their APIs, the refresh
 * delay of downloaded data, and the remote addresses.
 */
class NetworkUtils {

    companion object {

        /**
         * Java system property that points every remote address at another server, e.g.
         * "http://127.0.0.1:8080". Unset, the addresses stay as written.
         */
        const val SERVER_PROPERTY = "rennes1univtools.server"

        /**
         * Data downloaded before the returned date (a day before date) is refreshed.
         */
        fun getMaxRefreshTime(date: Date): Date {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            return calendar.time
        }

        /**
         * The address to use for a remote address of the code: unchanged, or, when the
         * SERVER_PROPERTY setting is set, its path and query on that server.
         * e.g. "https://dining.example/regions/35" gives "http://127.0.0.1:8080/regions/35".
         */
        fun remoteAddress(address: String): String {
            val server = System.getProperty(SERVER_PROPERTY)
            if (server.isNullOrEmpty()) {
                return address
            }
            val hostStart = address.indexOf("://")
            val pathStart = if (hostStart < 0) -1 else address.indexOf('/', hostStart + 3)
            val pathAndQuery = if (pathStart < 0) "/" else address.substring(pathStart)
            return server.trimEnd('/') + pathAndQuery
        }

        fun provideOkhttpClient(applicationContext: Context): OkHttpClient {
            val loggingInterceptor = HttpLoggingInterceptor(Logutils.INSTANCE)
                .setLevel(HttpLoggingInterceptor.Level.BASIC)
            return OkHttpClient.Builder()
                .addInterceptor(NetworkConnectivityInterceptor(applicationContext))
                .addInterceptor(loggingInterceptor)
                .build()
        }

        fun provideRetrofitRennesUnivTools(client: OkHttpClient, gson: Gson): Retrofit {
            return provideRetrofit(remoteAddress("https://schedule.example/"), client, gson)
        }

        fun provideRetrofitCrous(client: OkHttpClient, gson: Gson): Retrofit {
            return provideRetrofit(remoteAddress("https://dining.example/"), client, gson)
        }

        fun provideRetrofitNantesEasyAdd(client: OkHttpClient, gson: Gson): Retrofit {
            return provideRetrofit(remoteAddress("https://enrollment.example/"), client, gson)
        }

        fun provideApiRennesUnivTools(retrofit: Retrofit): RestApiRennesUnivtools {
            return retrofit.create(RestApiRennesUnivtools::class.java)
        }

        fun provideApiCrous(retrofit: Retrofit): RestApiCrous {
            return retrofit.create(RestApiCrous::class.java)
        }

        fun provideApiUnivNantesEasyAdd(retrofit: Retrofit): RestUnivNantesEasyAdd {
            return retrofit.create(RestUnivNantesEasyAdd::class.java)
        }

        private fun provideRetrofit(baseUrl: String, client: OkHttpClient, gson: Gson): Retrofit {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
        }
    }
}
