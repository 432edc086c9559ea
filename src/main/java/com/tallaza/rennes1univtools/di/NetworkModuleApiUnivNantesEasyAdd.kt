/*
 * Supplies RestUnivNantesEasyAdd to Koin by having NetworkUtils build it from the Retrofit
 * registered under its own qualifier.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.api.models.RestUnivNantesEasyAdd
import com.tallaza.rennes1univtools.utils.NetworkUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object NetworkModuleApiUnivNantesEasyAdd : (Scope, DefinitionParameters) -> RestUnivNantesEasyAdd {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RestUnivNantesEasyAdd {
        return NetworkUtils.provideApiUnivNantesEasyAdd(
            retrofit = scope.get(
                qualifier = named("RETROFIT_UNIVNANTESEASYADD")
            )
        )
    }

}
