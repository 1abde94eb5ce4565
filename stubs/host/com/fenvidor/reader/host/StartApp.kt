// The app's start on this machine (README): Robolectric is the host. The launcher intent starts
// SplashActivity and the host follows every screen the app moves to as a user would: it closes the
// first-install video with its close button, taps Allow on the permission screen (and allows all-files access in
// Settings), until MainActivity shows the Home tab. Each screen reached is printed and saved as
// target/screens/<n>-<Activity>.png. Run with: mvn test -Dtest=StartApp
package com.fenvidor.reader.host

import android.Manifest
import android.app.Activity
import android.view.View
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.MainActivity
import com.fenvidor.reader.activity.PermissionActivity
import com.fenvidor.reader.activity.VideoActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartApp {
    private var count = 0

    private fun reached(activity: Activity) {
        count++
        println("Screen $count: ${activity.javaClass.simpleName}")
        AppHost.screenshot(activity, File("target/screens/$count-${activity.javaClass.simpleName}.png"))
    }

    @Test
    fun start() {
        AppHost.install()
        val screen = startApp(::reached)
        AppHost.idle(1000)
        AppHost.screenshot(screen, File("target/screens/$count-${screen.javaClass.simpleName}.png"))
        println("Started: ${screen.javaClass.simpleName}, Home tab shown")
    }

    companion object {
        /** Launches the app and goes on through each screen as a user would until MainActivity. */
        fun startApp(reached: (Activity) -> Unit): Activity {
            var screen = AppHost.launch()
            reached(screen)
            while (screen !is MainActivity) {
                when (screen) {
                    is VideoActivity -> screen.findViewById<View>(R.id.iv_close).performClick()
                    is PermissionActivity -> {
                        val allow = screen.findViewById<View>(R.id.btn_allow)
                        allow.performClick()
                        AppHost.idle(300)
                        // The runtime permission dialog: the user allows notifications, then taps Allow again.
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
                        allow.performClick()
                    }
                }
                screen = AppHost.follow()
                reached(screen)
            }
            return screen
        }
    }
}
