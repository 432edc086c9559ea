package com.tallaza.rennes1univtools.di

import java.util.concurrent.Executors
import org.koin.dsl.module

class koinDI {

    companion object {


        val networkModule = module {
            networkModuleDeclaration(this)
        }

        val repositoryModule = module {
            repositoryModuleDeclaration(this)
        }

        val viewModelModule = module {
            viewModelModuleDeclaration(this)
        }

        val utilsModule = module {
            utilsModuleDeclaration(this)
        }

        val persistenceModule = module {
            persistenceModuleDeclaration(this)
        }

        val mainModule = module {

            // factory, not single: every injection creates a new single-thread executor, so
            // separate callers never share one task queue.
            factory { Executors.newSingleThreadExecutor() }

        }
    }
}
