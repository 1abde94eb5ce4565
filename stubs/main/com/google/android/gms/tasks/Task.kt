// Stand-in for the Google Play services Task (not served by the registry): a task that is already
// complete, whose completion listeners run on the main thread, as the real ones do. The app reads
// only whether it succeeded, so a result is not kept.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T> private constructor(val exception: Exception?) {
    val isSuccessful: Boolean get() = exception == null

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
        return this
    }

    companion object {
        /**
         * Drops result, unlike the real Tasks.forResult, whose task returns it from getResult.
         */
        fun <T> forResult(result: T?): Task<T> = Task(null)
        fun <T> forException(exception: Exception): Task<T> = Task(exception)
    }
}
