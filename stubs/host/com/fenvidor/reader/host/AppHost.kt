// Host stand-in for the launcher, the activity manager and the Settings app under Robolectric,
// which runs one activity at a time and starts nothing by itself. It launches the app's launcher
// activity, runs the main looper while real time passes (the app's coroutines wait in real time),
// starts each activity the app asks for, answers the all-files access screen as a user who allows
// it, and saves what a screen shows as a PNG. It also registers the media provider stand-in.
package com.fenvidor.reader.host

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.core.content.FileProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

object AppHost {
    private val controllers = ArrayList<ActivityController<out Activity>>()

    /** The activity on top, as the user sees it. */
    val current: Activity? get() = controllers.lastOrNull()?.get()

    fun install() {
        controllers.clear()
        Robolectric.setupContentProvider(HostMediaProvider::class.java, "media")
        // FileProvider keeps each authority's roots in a static cache; each test has its own storage.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // Frames come only as idle lets time pass; otherwise a running animation (even one left
        // from an earlier test) advances the clock by itself and timeouts such as a snackbar's pass at once.
        ShadowChoreographer.setPaused(true)
        // The package manager knows the app's own uid (all-files access is checked against it).
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        // The user's shared storage volume (all-files access is checked against the first one).
        if (Environment.getExternalStorageDirectory().exists()) ShadowEnvironment.addExternalDir("emulated")
        allowAllFilesAccess(AppOpsManager.MODE_DEFAULT)
        // The device is online: its active network reaches the internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        return start(main.setClassName(app, info.name))
    }

    /** Starts the activity an intent names, pausing the one below it, as the activity manager does. */
    fun start(intent: Intent): Activity {
        controllers.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        // Intent flags and launch modes are not read here: every intent builds a new activity on
        // top, whereas Android can reuse or clear activities, for example with
        // FLAG_ACTIVITY_CLEAR_TOP.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        dropFinished()
        return controller.get()
    }

    /** Closes the top activity with the back key, as a user would, and resumes the one below. */
    fun back() {
        // onBackPressed is called directly, so no key event is dispatched and key listeners in the
        // views never see it, unlike a real back key.
        current?.onBackPressed()
        idle(300)
        dropFinished()
        controllers.lastOrNull()?.let { if (!it.get().isFinishing) it.restart().resume() }
    }

    /** Once the top activity has finished itself, closes it and resumes the one below. */
    fun settle() {
        idle(300)
        val top = current
        dropFinished()
        if (current !== top) controllers.lastOrNull()?.let { if (!it.get().isFinishing) it.restart().resume() }
    }

    private fun dropFinished() {
        val finished = controllers.filter { it.get().isFinishing && it !== controllers.last() }
        finished.forEach { it.pause().stop().destroy() }
        controllers.removeAll(finished.toSet())
        val top = controllers.lastOrNull()
        if (top != null && top.get().isFinishing && controllers.size > 1) {
            top.pause().stop().destroy()
            controllers.remove(top)
        }
    }

    /** The "all files access" switch of Settings for this app: off (MODE_DEFAULT) until the user allows it. */
    fun allowAllFilesAccess(mode: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(OP_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    /** AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, hidden from apps. */
    private const val OP_MANAGE_EXTERNAL_STORAGE = 92

    /** Runs the main looper for a while of real time. */
    fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * Runs the main looper until the app starts another activity, then starts it (the all-files
     * access screen of Settings is answered as a user who allows it). Returns the new top activity.
     */
    fun follow(timeoutMillis: Long = 20_000): Activity {
        val end = System.currentTimeMillis() + timeoutMillis
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (System.currentTimeMillis() < end) {
            val next = app.nextStartedActivity
            if (next != null) {
                if (next.action == Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION ||
                    next.action == Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                ) {
                    allowAllFilesAccess(AppOpsManager.MODE_ALLOWED)
                    shadowOf(current).receiveResult(next, Activity.RESULT_OK, null)
                    continue
                }
                // An intent for another package throws here, whereas Android would start that
                // app's activity.
                if (next.component?.packageName != RuntimeEnvironment.getApplication().packageName) {
                    throw IllegalStateException("The app asked for another app: $next")
                }
                return start(next)
            }
            idle(100)
        }
        throw IllegalStateException("No activity started after ${current?.javaClass?.simpleName}")
    }

    /** Writes what the activity's window shows to a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val root: View = activity.window.decorView
        if (root.width == 0) {
            val metrics = activity.resources.displayMetrics
            root.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The device's shared storage, where the user's documents are. */
    val storage: File get() = Environment.getExternalStorageDirectory()
}
