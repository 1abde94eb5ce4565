// Stand-in for Firebase Remote Config (Firebase does not resolve from the registry). Values come
// from the defaults XML given to setDefaultsAsync (<defaultsMap><entry><key/><value/></entry>...);
// a fetch fails as it does offline, so the defaults stay in force.
package com.google.firebase.remoteconfig

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser
import java.io.IOException

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {

    private val defaults = HashMap<String, String>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        // Kept only for the fetch log line; the real client also uses the interval to throttle
        // fetches.
        this.settings = settings
        return Task.forResult(null)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parsed = HashMap<String, String>()
        app.applicationContext.resources.getXml(resourceId).use { parser ->
            var key: String? = null
            var value: String? = null
            var tag: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        if (tag == "entry") {
                            key = null
                            value = null
                        }
                    }
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) parsed[key] = value ?: ""
                        tag = null
                    }
                }
            }
        }
        defaults.putAll(parsed)
        return Task.forResult(null)
    }

    /** Fails as an offline device does: there is no server to fetch from. */
    fun fetchAndActivate(): Task<Boolean> {
        Log.w("FirebaseRemoteConfig", "fetchAndActivate : no server (minimum interval ${settings.minimumFetchIntervalInSeconds} s)")
        return Task.forException(IOException("The client is offline: remote config could not be fetched."))
    }

    /**
     * Reads defaults only; the real getters prefer fetched, activated values.
     */
    fun getString(key: String): String = defaults[key] ?: ""

    fun getLong(key: String): Long = defaults[key]?.trim()?.toLongOrNull() ?: 0L

    /** Reads the value as the real client does: 1, true, t, yes, y and on count as true. */
    fun getBoolean(key: String): Boolean =
        defaults[key]?.trim()?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance()).also { instance = it }
    }
}
