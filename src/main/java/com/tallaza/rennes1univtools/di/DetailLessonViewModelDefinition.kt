/*
 * Builds a DetailLessonViewModel as a Koin definition; each of the three get() calls resolves one
 * constructor argument by its type.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.detail_lesson_activity.DetailLessonViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DetailLessonViewModelDefinition: Scope.(definitionParameters: DefinitionParameters) -> DetailLessonViewModel = {
    DetailLessonViewModel(
        get(),
        get(),
        get()
    )
}
