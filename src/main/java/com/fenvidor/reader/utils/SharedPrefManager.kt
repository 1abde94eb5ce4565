/*
 * Gives typed get and put access to one private preferences file, with the open counter as a named
 * property. Writes use apply, which changes the in-memory values at once and saves to disk later.
 * A read right after a put therefore sees the new value.
 */
package com.fenvidor.reader.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Every instance reads and writes the same preferences file, so the Application's manager and
 * AppOpenManager's own one see the same values.
 */
class SharedPrefManager(context: Context) {

    companion object {
        private const val PREF_NAME = "app_shared_pref"
        private const val KEY_OPEN_COUNT = "open_count"
    }

    /**
     * The application context is used, so a manager made from an activity does not keep that
     * activity alive.
     */
    private val pref: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Number of process starts, raised by one in ApplicationGlobal.onCreate.
     */
    var openCount: Int
        get() = pref.getInt(KEY_OPEN_COUNT, 0)
        set(value) = pref.edit().putInt(KEY_OPEN_COUNT, value).apply()

    fun contain(key: String): Boolean = pref.contains(key)

    fun getBoolean(key: String, defValue: Boolean = false): Boolean = pref.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = pref.edit().putBoolean(key, value).apply()

    fun getInt(key: String, defValue: Int = 0): Int = pref.getInt(key, defValue)

    fun putInt(key: String, value: Int) = pref.edit().putInt(key, value).apply()

    fun getLong(key: String, defValue: Long = 0L): Long = pref.getLong(key, defValue)

    fun putLong(key: String, value: Long) = pref.edit().putLong(key, value).apply()

    /**
     * The Elvis turns the platform type's possible null into defValue, so callers always get a
     * non-null String.
     */
    fun getString(key: String, defValue: String = ""): String = pref.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String) = pref.edit().putString(key, value).apply()
}
