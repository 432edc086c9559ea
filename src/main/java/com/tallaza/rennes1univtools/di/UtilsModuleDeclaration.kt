package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.utils.NotificationUtils
import com.tallaza.rennes1univtools.utils.UiUtils
import com.tallaza.rennes1univtools.utils.WorkerUtils
import org.koin.core.module.Module

/**
 * Each single is built once, on first request, then shared; declaration order is irrelevant
 * because get() resolves lazily.
 */
val UtilsModuleDeclaration: Module.() -> Unit = {
    single{
        WorkerUtils(
            context = get(),
            configRepository = get()
        )
    }
    single{
        UiUtils(
            context = get(),
            edtRepository= get()
        )
    }
    single{
        NotificationUtils(
            context = get(),
            lessonRepository = get(),
            configRepository = get(),
            izlyRepository = get(),
            utils = get()
        )
    }
}
