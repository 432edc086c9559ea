/*
 * Creates the Gson that the Retrofit factories in this package ask the scope for by type.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.api.models.LowercaseEnumTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NetworkModuleGson : (Scope, DefinitionParameters) -> Gson {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Gson {
        // Null fields are written rather than skipped, complex map keys become key-value arrays,
        // dates keep only year, month and day, and lenient mode tolerates malformed JSON.
        return GsonBuilder()
                .enableComplexMapKeySerialization()
                .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
                .serializeNulls()
                .setDateFormat("yyyy-MM-dd")
                .setLenient()
                .setPrettyPrinting()
                .create()
    }
}
