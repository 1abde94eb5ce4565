/*
 * Plays the bundled tutorial video on a loop and, when the close icon is tapped, logs how far
 * playback got and decides where to go next. If opened with FROM_SETTING, it shows media controls
 * and closing simply finishes. Otherwise closing picks MainActivity or PermissionActivity based on
 * file access and, when online and not premium, may send the user to SubsActivity first, depending
 * on remote config and a period check. The video restarts on each onResume and is stopped in
 * onDestroy. A one-time layout listener sizes the video view to the container.
 */
package com.fenvidor.reader.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.ViewTreeObserver
import android.widget.MediaController
import androidx.constraintlayout.widget.ConstraintSet
import com.mankirat.approck.lib.Utils
import com.mankirat.approck.lib.activity.SubsActivity
import com.fenvidor.reader.R
import com.fenvidor.reader.databinding.ActivityVideoBinding
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.Constants
import com.fenvidor.reader.utils.screenOpenCount
import java.util.concurrent.TimeUnit

class VideoActivity : BaseActivity() {
    private lateinit var binding: ActivityVideoBinding
    private var isRunning = false
    /**
     * True only when the launching intent carries FROM_SETTING; it decides both the close behavior
     * and whether media controls are shown.
     */
    private var fromSetting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read before it is cleared on every open; the close handler uses it as isFirst.
        val isFirst = sharedPrefManager.getBoolean("is_first_install", true)
        sharedPrefManager.putBoolean("is_first_install", false)

        firebaseEvent("tutorial_video")

        if (intent != null && intent.getBooleanExtra(FROM_SETTING, false)) {
            fromSetting = true
            screenOpenCount()
        }

        binding.ivClose.setOnClickListener {
            // Current playback position in milliseconds, not the video's length. For example,
            // 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, so the string is "2 min, 5
            // sec".
            val videoDuration =
                binding.videoView.currentPosition
            val videoDurationString = String.format(
                "%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes(videoDuration.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(videoDuration.toLong()) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(videoDuration.toLong())
                )
            )
            val bundle = Bundle()
            bundle.putString("tutorial_video_played_duration", videoDurationString)
            firebaseEvent("tutorial_video_closed", bundle)

            // Chosen when the close icon is tapped, so a grant made since the screen opened still
            // counts.
            val mainScreen = if (permission()) {
                MainActivity::class.java
            } else {
                PermissionActivity::class.java
            }
            if (fromSetting) {
                finish()
            } else {
                // Runs its result in a callback, so navigation happens only after the connectivity
                // check answers; offline users skip the subscription path entirely.
                Utils.hasInternetConnection(this) { isInternetAvailable ->
                    if (isInternetAvailable) {
                        if (isPremium()) {
                            startActivity(Intent(this, mainScreen))
                            finishAffinity()
                        } else {
                            val isSubsScreen = firebaseRemoteConfig.getBoolean("subs_screen")
                            val subsScreenVisibilityCount =
                                firebaseRemoteConfig.getLong("subs_screen_visibility_count")
                            // These static setters configure SubsActivity before it is launched,
                            // and the callback opens mainScreen when SubsActivity invokes it.
                            SubsActivity.setPurchaseModel(inAppSubs?.allProductList)
                            SubsActivity.setSelectedSubs(firebaseRemoteConfig.getString("selected_subs"))
                            SubsActivity.setCallback {
                                startActivity(Intent(this, mainScreen))
                            }
                            // The subscription screen is used only when the remote flag is on and
                            // getSubsScreenPeriod returns true for the configured visibility
                            // count; in every other case the user goes straight to mainScreen.
                            val intent = if (isSubsScreen) {
                                if (CommonMethods.getSubsScreenPeriod(
                                        sharedPrefManager,
                                        subsScreenVisibilityCount
                                    )
                                ) {
                                    Intent(this, SubsActivity::class.java)
                                } else {
                                    Intent(this, mainScreen)
                                }
                            } else Intent(this, mainScreen)
                            // The extra is added on any open after the first while the flag is on,
                            // even when the intent targets mainScreen rather than SubsActivity.
                            if (!isFirst && isSubsScreen)
                                intent.putExtra("from_splash", true)
                            startActivity(intent)
                            finishAffinity()
                        }
                    } else {
                        startActivity(Intent(this, mainScreen))
                        finishAffinity()
                    }
                }
            }
        }
        adjustVideoViewSize()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the video source is set again and playback starts over after
        // returning to this screen.
        startVideo()
    }

    override fun onDestroy() {
        isRunning = false
        binding.videoView.stopPlayback()
        super.onDestroy()
    }

    private fun startVideo() {
        isRunning = true
        val videoResId = R.raw.app_video
        val videoUrl = Uri.parse("android.resource://$packageName/$videoResId")
        binding.videoView.setVideoURI(videoUrl)
        binding.videoView.start()
        // The listener is set after start() is called; looping is switched on when the player
        // reports it is prepared.
        binding.videoView.setOnPreparedListener {
            it.isLooping = true
        }
        // When opened from settings, a MediaController is attached, and the prepared listener is
        // replaced with one that also turns on looping.
        if (fromSetting) {
            val mediaController = MediaController(this)
            mediaController.show()
            binding.videoView.setMediaController(mediaController)
            binding.videoView.setOnPreparedListener { mediaPlayer: MediaPlayer ->
                mediaPlayer.isLooping = true
            }
        }
    }

    private fun adjustVideoViewSize() {
        binding.clTop.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the resize runs only once, for the first layout pass.
                binding.clTop.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val clTopHeight = binding.clTop.measuredHeight.toFloat()
                val clTopWidth = binding.clTop.measuredWidth.toFloat()

                // Container height over width, so a 1000×1000 container gives 1.0, and 1.0 /
                // (16/9) = 0.5625, which makes the ratio string "1:0.5625".
                val clTopAspectRatio = clTopHeight / clTopWidth

                // The video is 16:9
                val scaleFactor = clTopAspectRatio / (16f / 9f)

                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.clTop)

                // The ratio is width:height, so the video view's height is set to scaleFactor
                // times its width.
                constraintSet.setDimensionRatio(R.id.video_view, "1:$scaleFactor")
                constraintSet.applyTo(binding.clTop)
            }
        })
    }

    /**
     * Checks storage manager access on Android 11 and above and the runtime file permissions below
     * that; notification permission is not part of this check.
     */
    private fun permission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            permissionManager.checkPermissions(this, Constants.Permissions.PERMISSIONS_OPEN_FILES)
        }
    }
    companion object {
        /**
         * Intent extra key that callers set to true to open this screen in settings mode.
         */
        const val FROM_SETTING = "from_setting"
    }

}
