/*
 * Sets up process-wide state at app start: it initializes Firebase, publishes the Application as a
 * static instance, creates the app-open ad manager, increments a stored launch counter and
 * configures the crash screen. On every API level except 26 it also forces portrait on each
 * activity. Firebase clients and the preference and permission helpers are built lazily on first
 * access and shared through the instance. The class also supplies WorkManager's configuration.
 */
package com.fenvidor.reader

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.work.Configuration
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.fenvidor.reader.utils.AppOpenManager
import com.fenvidor.reader.utils.Constants
import com.fenvidor.reader.utils.PermissionManager
import com.fenvidor.reader.utils.SharedPrefManager

class ApplicationGlobal : Application(), Configuration.Provider {

    lateinit var appOpenManager: AppOpenManager

    val firebaseCrashlytics: FirebaseCrashlytics by lazy {
        return@lazy FirebaseCrashlytics.getInstance()
    }

    val firebaseAnalytics: FirebaseAnalytics by lazy {
        return@lazy FirebaseAnalytics.getInstance(this)
    }

    /**
     * The 10-second minimum fetch interval and the XML defaults are both applied asynchronously,
     * the first time this property is read.
     */
    val firebaseRemoteConfig: FirebaseRemoteConfig by lazy {
        return@lazy FirebaseRemoteConfig.getInstance().also {
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build()
            it.setConfigSettingsAsync(configSettings)
            it.setDefaultsAsync(R.xml.firebase_remote_config_defaults)
        }
    }
    val sharedPrefManager by lazy { SharedPrefManager(this) }
    val permissionManager by lazy { PermissionManager() }

    companion object {
        /**
         * Assigned in onCreate, so reading it before the Application is created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ApplicationGlobal
    }

    override fun onCreate() {
        super.onCreate()
        // Firebase is initialized before the instance is published or any Firebase client is used.
        FirebaseApp.initializeApp(this)
        instance = this

        appOpenManager = AppOpenManager(Constants.AdMob.APP_OPEN_ID, this)

        // The first read creates SharedPrefManager lazily; each process start adds one, so a
        // stored 4 becomes 5.
        sharedPrefManager.openCount = sharedPrefManager.openCount + 1

        initCustomCrash()
        setUpOnesignal()

        // Lock every activity to portrait, except on Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Only onActivityCreated acts, and only for activities created after this
            // registration; the other callbacks do nothing.
            registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }

    }

    /**
     * Writes to logcat at error level and to the Crashlytics log that is attached to crash
     * reports.
     */
    private fun log(msg: String, e: Throwable? = null) {
        Log.e("ApplicationGlobal", msg, e)
        FirebaseCrashlytics.getInstance().log("E/ApplicationGlobal: $msg")
    }

    private fun initCustomCrash() {
        log("initCustomCrash")
        // Silent background mode shows no error activity when a crash happens while the app is in
        // the background.
        CaocConfig.Builder.create()
            .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
            .showErrorDetails(true)
            .trackActivities(true)
            .apply()
    }

    /**
     * WorkManager logs only messages at INFO level or higher.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .build()
    }

    private fun setUpOnesignal() {
    }
}
