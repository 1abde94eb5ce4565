package com.fenvidor.reader.utils

// Singleton class to hold the callback state
object AppCallback {
    /**
     * Process-wide single slot: each assignment replaces any earlier listener.
     */
    var adapterCallback: ((Int) -> Unit)? = null
}
