/*
 * Supplies Koin with a SchoolChooserFragmentViewModel built around an EasyAddRepository taken from
 * the given scope, the same single dependency the school group chooser definition uses.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.EasyAddRepository
import com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolfragment.SchoolChooserFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SchoolChooserViewModelDefinition : Function2<Scope, DefinitionParameters, SchoolChooserFragmentViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): SchoolChooserFragmentViewModel {
        // Koin throws here if no EasyAddRepository is registered.
        val easyAddRepository: EasyAddRepository = scope.get(EasyAddRepository::class, null, null)
        return SchoolChooserFragmentViewModel(easyAddRepository)
    }
}
