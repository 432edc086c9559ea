/*
 * Bootstraps app-wide services once per process when Android creates the application. onCreate
 * returns early if required split APKs are missing. Otherwise it starts crash reporting and
 * storage (Monarchy, Paper), then Koin with the six modules in appComponent, then an ANR watchdog,
 * Firebase, the GDPR dialog library and Appodeal settings.
 */
package com.tallaza.rennes1univtools

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication

import com.appodeal.ads.Appodeal
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.tallaza.rennes1univtools.di.koinDI
import com.tallaza.rennes1univtools.utils.Logutils
import com.github.anrwatchdog.ANRWatchDog
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory
import com.google.firebase.FirebaseApp
import com.michaelflisar.gdprdialog.GDPR
import com.zhuinden.monarchy.Monarchy

import io.fabric.sdk.android.Fabric
import io.paperdb.Paper

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class RennesUnivToolsApplication : MultiDexApplication() {

    /**
     * Every Koin module the app resolves dependencies from, handed to startKoin in initKoin.
     */
    val appComponent = listOf(
        koinDI.mainModule,
        koinDI.utilsModule,
        koinDI.viewModelModule,
        koinDI.networkModule,
        koinDI.repositoryModule,
        koinDI.persistenceModule
    )

    fun initKoin(){
        // Koin allows only one global start per process, so this must run once; onCreate is its
        // only caller.
        startKoin{
            androidLogger(Level.INFO)
            androidContext(this@RennesUnivToolsApplication)
            modules(appComponent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Stop initialisation when required split APKs are missing
        val manager = MissingSplitsManagerFactory.create(this)
        if (manager.disableAppIfMissingRequiredSplits()) {
            Logutils.e("Error app bundle init : maybe not download from play store")
            // Returning here leaves Crashlytics, Paper, Koin and every later service uninitialised
            // for this process.
            return
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        val core = CrashlyticsCore.Builder().disabled(false).build()
        Fabric.with(this@RennesUnivToolsApplication, Crashlytics.Builder().core(core).build())
        Monarchy.init(applicationContext)
        // IzlyRepository's constructor reads the old Paper book (MigrationUtils), so Paper is
        // initialised before Koin builds it.
        Paper.init(this)
        initKoin()

        // Fires when the main thread is blocked for 5000 ms. Stalls caused by an attached debugger
        // are skipped, and only the main thread's stack is logged, wrapped in an Exception.
        ANRWatchDog(5000)
            .setIgnoreDebugger(true)
            .setReportMainThreadOnly()
            .setANRListener { error -> Logutils.e(Exception(Logutils.getStackTraceText(error))) }
            .start()

        FirebaseApp.initializeApp(applicationContext)

        GDPR.getInstance().init(this)


        Appodeal.disableWriteExternalStoragePermissionCheck()
        Appodeal.getUserSettings(this).setAge(23)
    }


}
