/*
 * Registers WorkerUtils, UiUtils and NotificationUtils as Koin singletons, each built once on
 * first request and then shared.
 */
package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.utils.NotificationUtils
import com.tallaza.rennes1univtools.utils.UiUtils
import com.tallaza.rennes1univtools.utils.WorkerUtils
import org.koin.core.module.Module

val UtilsModuleDeclaration: Module.() -> Unit = {
    single{
        WorkerUtils(
            get(),
            get()
        )
    }
    single{
        UiUtils(
            get(),
            get()
        )
    }
    single{
        // All five arguments resolve by type, so a type with no registered definition makes get()
        // throw.
        NotificationUtils(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
