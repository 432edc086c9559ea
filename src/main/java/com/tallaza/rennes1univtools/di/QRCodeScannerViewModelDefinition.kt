/*
 * Creates a QRCodeScannerViewModel for Koin, whose single dependency, ConfigRepository, is fetched
 * by type from the scope given to invoke.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.ConfigRepository
import com.tallaza.rennes1univtools.ui.qrcodeactivity.QRCodeScannerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object QRCodeScannerViewModelDefinition : Function2<Scope, DefinitionParameters, QRCodeScannerViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): QRCodeScannerViewModel {
        // Fetched anew on every invoke; whether that yields a shared instance depends on how the
        // container registers ConfigRepository.
        val configRepository: ConfigRepository = scope.get(ConfigRepository::class, null, null)
        return QRCodeScannerViewModel(configRepository)
    }
}
