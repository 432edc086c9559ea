/*
 * Supplies the Koin declarations for local storage: a DatabaseHelper singleton, SharedPreferences
 * per request, a Monarchy singleton and the RealmConfiguration it is built from. The definitions
 * resolve one another lazily through get(), so the configuration can be declared after the
 * Monarchy that needs it.
 */
package com.tallaza.rennes1univtools.di

import androidx.preference.PreferenceManager
import com.tallaza.rennes1univtools.databases.DatabaseHelper
import com.tallaza.rennes1univtools.databases.RealmMigrationCustom
import com.tallaza.rennes1univtools.utils.Logutils
import com.zhuinden.monarchy.Monarchy
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmMigrationNeededException
import org.koin.core.module.Module

/**
 * <p>
 * Init dependency injection with Koin (realm DB, shared-prefs)
 */
val persistenceModuleDeclaration: Module.() -> Unit = {

    single {
        DatabaseHelper(get())
    }

    factory {
        PreferenceManager.getDefaultSharedPreferences(get())
    }

    single {
        // A failed build because of a needed migration drops the realm before building again
        try {
            Monarchy.Builder().setRealmConfiguration(get()).build()
        } catch (e: RealmMigrationNeededException) {
            Logutils.e(e)
            try {
                // Deletion uses the same configuration, so the realm file at that path and its
                // stored data are lost.
                Realm.deleteRealm(get())
            } catch (ex: Exception) {
                // Failures are logged and swallowed so the rebuild below still runs.
                ex.printStackTrace()
                Logutils.e(ex)
            }
        }
        Monarchy.Builder().setRealmConfiguration(get()).build()
    }

    val realmDbVersion: Long = 7

    single {
        // Realm runs RealmMigrationCustom when this version exceeds the one on disk.
        RealmConfiguration.Builder()
            .schemaVersion(realmDbVersion)
            .migration(RealmMigrationCustom())
            .build()
    }
}
