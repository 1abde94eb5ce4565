// Stand-in for Firebase Crashlytics (Firebase does not resolve from the registry): log lines go to
// Logcat only, as no report is ever sent.
package com.google.firebase.crashlytics

import android.util.Log
import com.google.firebase.FirebaseApp

class FirebaseCrashlytics private constructor() {

    /**
     * Logcat only; the real one adds it to crash reports.
     */
    fun log(message: String) {
        Log.d("FirebaseCrashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        /** Like the real one, this needs FirebaseApp.initializeApp to have run. */
        fun getInstance(): FirebaseCrashlytics {
            FirebaseApp.getInstance()
            return instance
        }
    }
}
