// Stand-in for Firebase's FirebaseApp (Firebase does not resolve from the registry): it keeps the
// application context for the other Firebase stand-ins.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private var app: FirebaseApp? = null

        fun initializeApp(context: Context): FirebaseApp? {
            // Needs no project options here; the real one returns null without them.
            if (app == null) app = FirebaseApp(context.applicationContext ?: context)
            return app
        }

        fun getInstance(): FirebaseApp = app
            ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.")
    }
}
