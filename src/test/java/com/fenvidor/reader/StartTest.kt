/*
 * Checks where each kind of app start lands. A first start goes from splash through the video and
 * permission screens to home. A later start with all-files access goes straight to main, and one
 * without it stops on the permission screen.
 */
package com.fenvidor.reader

import android.app.AppOpsManager
import android.view.View
import com.fenvidor.reader.activity.MainActivity
import com.fenvidor.reader.activity.PermissionActivity
import com.fenvidor.reader.activity.SplashActivity
import com.fenvidor.reader.activity.VideoActivity
import com.fenvidor.reader.host.AppHost
import com.fenvidor.reader.host.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {
    private fun homeShown(main: MainActivity) {
        // Gives the start time to finish, then checks that the home tab is selected and
        // txt_all_files_value is visible.
        AppHost.idle(500)
        assertEquals(R.id.item_home, main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.txt_all_files_value).visibility)
    }

    @Test
    fun firstStartPassesVideoAndPermissionAndEndsOnHome() {
        val screens = ArrayList<Class<*>>()
        // The callback records each activity's class as it starts, so the list gives the order of
        // screens.
        val main = StartApp.startApp { screens += it.javaClass }
        assertEquals(listOf(SplashActivity::class.java, VideoActivity::class.java, PermissionActivity::class.java, MainActivity::class.java), screens)
        homeShown(main as MainActivity)
    }

    @Test
    fun laterStartWithAccessGoesStraightToMain() {
        val main = startMain()
        homeShown(main)
    }

    @Test
    fun laterStartWithoutAccessAsksForIt() {
        returningUser()
        // The returning user has not yet allowed all-files access.
        AppHost.allowAllFilesAccess(AppOpsManager.MODE_DEFAULT)
        AppHost.launch()
        val permission = next<android.app.Activity>()
        assertTrue(permission is PermissionActivity)
        permission.findViewById<View>(R.id.btn_exit).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Exit asks in a dialog instead of closing the permission screen at once.
        assertFalse(permission.isFinishing)
    }
}
