/*
 * Gives every test the same setup and tools: a fresh host per test, a returning-user state that
 * skips the first-start flow, and helpers that run the app until a screen or condition appears.
 * exitStatus turns a process exit into an exception, so a test can assert on it instead of the JVM
 * stopping.
 */
package com.fenvidor.reader

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.net.Uri
import android.provider.MediaStore
import com.fenvidor.reader.activity.MainActivity
import com.fenvidor.reader.host.AppHost
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.Permission

/** Base of the app's tests: each test runs the app in the host, on its own fresh device. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun setUpHost() = AppHost.install()

    /** A user who went through the first start before: the video was seen and access allowed. */
    fun returningUser() {
        ApplicationGlobal.instance.sharedPrefManager.putBoolean("is_first_install", false)
        AppHost.allowAllFilesAccess(AppOpsManager.MODE_ALLOWED)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Starts the app from its launcher as a returning user; returns the main screen. */
    fun startMain(): MainActivity {
        returningUser()
        AppHost.launch()
        return AppHost.follow() as MainActivity
    }

    /** Waits, running the app, until the app starts another screen; returns it as T. */
    inline fun <reified T : Activity> next(timeoutMillis: Long = 20_000): T = AppHost.follow(timeoutMillis) as T

    /** A file in the device's shared storage (its folders are made). */
    fun storageFile(path: String) = File(AppHost.storage, path).also { it.parentFile?.mkdirs() }

    /** Runs the app until done() holds, failing after 20 seconds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // check throws IllegalStateException with this message once the deadline passes.
            // done() is tried before each 100 ms step, so a condition that already holds costs no
            // time.
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            AppHost.idle(100)
        }
    }

    /** Runs block; returns the status the app ended its process with, or null if it did not. */
    fun exitStatus(block: () -> Unit): Int? {
        // A local class, so only exits raised inside this call are matched below.
        class Exit(val status: Int) : SecurityException()
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * Empty checks allow every other operation, including the setSecurityManager call in
             * finally, which the installed manager is asked to approve.
             */
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            block()
        } catch (e: Throwable) {
            // The exit may arrive wrapped, so the cause chain is searched. A RuntimeException
            // caused by Exit(1) gives 1; any other throwable is rethrown.
            return generateSequence(e) { it.cause }.filterIsInstance<Exit>().firstOrNull()?.status ?: throw e
        } finally {
            System.setSecurityManager(before)
        }
        return null
    }

    /** The media provider's content Uri of a file in storage, as a picker answers. */
    fun mediaUri(file: File): Uri {
        val files = MediaStore.Files.getContentUri("external")
        RuntimeEnvironment.getApplication().contentResolver.query(files, arrayOf("_id"), "_data=?", arrayOf(file.absolutePath), null)!!.use {
            // The file must already be indexed by the media provider, or the query finds no row
            // and the test fails.
            assertTrue(it.moveToFirst())
            return Uri.withAppendedPath(files, it.getString(0))
        }
    }
}
