/*
 * Supplies Koin with a SchoolGroupChooserFragmentViewModel, resolving its only dependency, an
 * EasyAddRepository, by type from the scope passed to invoke and constructing the view model with
 * it.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.repositories.EasyAddRepository
import com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolgroupfragment.SchoolGroupChooserFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SchoolGroupChooserViewModelDefinition : Function2<Scope, DefinitionParameters, SchoolGroupChooserFragmentViewModel> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): SchoolGroupChooserFragmentViewModel {
        // Looked up without a qualifier or parameters, so Koin matches on the class alone.
        val easyAddRepository: EasyAddRepository = scope.get(EasyAddRepository::class, null, null)
        return SchoolGroupChooserFragmentViewModel(easyAddRepository)
    }
}
