/*
 * Gates entry to MainActivity behind file access and, on Android 13 and above, notification
 * permission as well. The Allow button sends Android 11 and above to openFiles, which asks for
 * notifications first where needed and then opens the all-files-access settings screen through
 * resultLauncher; older versions request runtime permissions directly. When the user returns,
 * resultLauncher (Android 11+) or onResume (older) re-checks permission() and, if it passes, opens
 * MainActivity and clears the task. Back and the Exit button both show a confirmation dialog that
 * is built once in onCreate.
 */
package com.fenvidor.reader.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenvidor.reader.R
import com.fenvidor.reader.databinding.ActivityPermissionBinding
import com.fenvidor.reader.databinding.LayoutExitBinding
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.Constants
import com.fenvidor.reader.utils.showNativeAd

class PermissionActivity : BaseActivity() {

    override var className: String = "PermissionActivity"

    private val binding by lazy { ActivityPermissionBinding.inflate(layoutInflater) }
    private val accessAllFiles = 2
    /**
     * Inflated with no parent because its root becomes the exit dialog's custom view in
     * setUpExitDialog.
     */
    private val exitBinding by lazy { LayoutExitBinding.inflate(layoutInflater, null, false) }
    private var nativeAdExit: NativeAd? = null
    private var exitDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        firebaseEvent("permission_screen")

        // Must run before any back press, since onBackPressed only shows exitDialog and does
        // nothing while it is still null.
        setUpExitDialog()
        binding.btnExit.setOnClickListener {
            onBackPressed()
        }

        binding.btnAllow.setOnClickListener {
            // From Android 11 on, file access is the special all-files-access grant from settings,
            // not a runtime dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                openFiles()
            } else if (permission()) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                // Request code 101; the grant is picked up on the next onResume, which checks
                // permission() again.
                permissionManager.requestPermissions(
                    this,
                    Constants.Permissions.PERMISSIONS_OPEN_FILES,
                    101
                )
            }
        }
    }

    private fun openFiles() {
        if (permission()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // While notification permission is missing, this call only requests it, with code 103,
            // and the settings screen opens only on a later call once it is granted.
            if (!permissionManager.checkPermissions(this, Constants.Permissions.PERMISSION_NOTIFICATION)) {
                permissionManager.requestPermissions(
                    this,
                    Constants.Permissions.PERMISSION_NOTIFICATION,
                    103
                )
            } else {
                // Opens the settings page for this package; if launching that throws, the fallback
                // opens the general all-files-access list instead.
                try {
                    val manageFilesIntent =
                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    manageFilesIntent.data = Uri.fromParts("package", packageName, null)
                    resultLauncher.launch(manageFilesIntent)
                } catch (e: Exception) {
                    val keyIntent = Intent()
                    keyIntent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    resultLauncher.launch(keyIntent)
                }
            }
        } else {
            try {
                val manageFilesIntent =
                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                manageFilesIntent.data = Uri.fromParts("package", packageName, null)
                resultLauncher.launch(manageFilesIntent)
            } catch (e: Exception) {
                val keyIntent = Intent()
                keyIntent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                resultLauncher.launch(keyIntent)
            }
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity is started. The result code is ignored, so the decision rests only on
     * re-checking permission().
     */
    private var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (permission()) {
                startActivity(Intent(this, MainActivity::class.java))
                // Clears this activity and any below it, so Back from MainActivity does not return
                // to the permission screen.
                finishAffinity()
            }
        }

    override fun onResume() {
        super.onResume()
        // Below R, the return from the runtime dialog is caught here on resume. From R on, the
        // return from settings is caught by resultLauncher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (permission()) {
                startActivity(Intent(this, MainActivity::class.java))
                finishAffinity()
            }
        }
    }

    /**
     * Android 13+ needs both storage manager access and notification permission, Android 11–12
     * needs only storage manager access, and older versions check the runtime file permissions.
     */
    private fun permission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Environment.isExternalStorageManager() && permissionManager.checkPermissions(
                this, Constants.Permissions.PERMISSION_NOTIFICATION
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            permissionManager.checkPermissions(this, Constants.Permissions.PERMISSIONS_OPEN_FILES)
        }
    }

    /**
     * Replaces the default back with the exit dialog; the real back runs only from that dialog's
     * Yes button.
     */
    override fun onBackPressed() {
        exitDialog?.show()
    }

    override fun onDestroy() {
        log("onDestroy")
        nativeAdExit?.destroy()
        super.onDestroy()
    }

    private fun setUpExitDialog() {
        log("setUpExitDialog")
        val adView = exitBinding.flAdMob

        showNativeAd(adView)
        // Not cancelable, so the dialog closes only through a button. Yes calls
        // super.onBackPressed, which skips this class's override, No just dismisses, and the
        // neutral button opens rating.
        exitDialog = MaterialAlertDialogBuilder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.exit_msg))
            .setPositiveButton(getString(R.string.yes)) { _, _ ->
                super.onBackPressed()
            }
            .setNegativeButton(getString(R.string.no), null)
            .setNeutralButton(getString(R.string.rate_us)) { _, _ -> CommonMethods.rateUs(this) }
            .setView(exitBinding.root)
            .create()
    }
}
