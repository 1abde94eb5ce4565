/*
 * Captures a hand-drawn signature and saves it as a PNG in the signature directory. onCreate
 * requests storage permissions, puts a SignatureView into the pad container and wires up the
 * buttons. Save checks permissions again, disables Save and Clear, and does the bitmap work in an
 * IO coroutine, switching back to the main thread for toasts and finish. A blank pad is detected
 * by comparing the drawn bitmap with an all-white one. The chosen path is kept in the companion's
 * signPath, and success is judged by whether that file exists afterwards.
 */
package com.fenvidor.reader.activity.tools

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.fenvidor.reader.R
import com.fenvidor.reader.databinding.ActivitySignatureBinding
import com.fenvidor.reader.utils.getSignaturePath
import com.fenvidor.reader.utils.replaceColor
import com.fenvidor.reader.utils.saveBitmapIntoInternal
import com.gartenix.ui.SignatureView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignatureActivity : AppCompatActivity() {
    companion object {
        /**
         * Holds the path of the most recent save attempt. It is assigned before the file is
         * written, and because it lives in the companion it outlasts this activity instance.
         */
        var signPath = ""
    }

    private val binding: ActivitySignatureBinding by lazy {
        ActivitySignatureBinding.inflate(layoutInflater)
    }
    /**
     * Created lazily with this activity as context and no attributes, then added to the pad
     * container in onCreate. Save reads its bitmap and Clear wipes its canvas.
     */
    private val mSig: SignatureView by lazy {
        SignatureView(this, null)
    }
    private val permissions = arrayOf(
        WRITE_EXTERNAL_STORAGE,
        READ_EXTERNAL_STORAGE,
    )
    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires. The request counts as granted only when every returned entry
     * is true. A refusal only shows a toast and the screen stays usable, since Save checks the
     * permissions again.
     */
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val granted = permissions.entries.all { it.value }
        if (!granted) {
            Toast.makeText(
                this,
                "Please grant permission to access files",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        //checking permisions
        if (!isPermissions(this, permissions)) {
            storagePermissionLauncher.launch(permissions)
        }

        binding.ibBack.setOnClickListener { onBackPressed() }

        binding.signaturePad.addView(
            mSig,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        binding.saveSignautre.setOnClickListener {
            if (!isPermissions(this, permissions)) {
                Toast.makeText(
                    this,
                    "Please grant permission to access files",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // Both buttons stay disabled while the coroutine runs, so the pad can't be cleared or
            // saved twice mid-write. Every non-success branch turns them back on, while success
            // finishes the activity instead.
            binding.saveSignautre.isEnabled = false
            binding.btnClear.isEnabled = false
            CoroutineScope(Dispatchers.IO).launch {
                val bitmap = mSig.bitmap.replaceColor()

                // The blank check uses the raw pad bitmap rather than the replaceColor result, so
                // it tests what was drawn on screen.
                val isWhite = checkIfBitmapIsWhite(mSig.bitmap)

                if (isWhite) {
                    withContext(Dispatchers.Main) {
                        binding.saveSignautre.isEnabled = true
                        binding.btnClear.isEnabled = true
                        Toast.makeText(
                            this@SignatureActivity,
                            "No Signature Found",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    val sigPath = getSignaturePath(this@SignatureActivity)
                    val ts = System.currentTimeMillis().toString()
                    // The file is named by the current time in milliseconds plus .png, so
                    // successive saves land in distinct files.
                    signPath = sigPath.toString() + "/" + ts + ".png"
                    // The image is stretched to a fixed 3000 by 3000 pixels whatever the pad's
                    // aspect ratio. A null from replaceColor skips both scaling and saving.
                    val scaledBitmap =
                        bitmap?.let { Bitmap.createScaledBitmap(it, 3000, 3000, true) }

                    val whiteBackgroundBitmap =
                        scaledBitmap?.replaceColor(Color.WHITE)
                    if (whiteBackgroundBitmap != null) {
                        saveBitmapIntoInternal(whiteBackgroundBitmap, File(signPath))
                    }
                    withContext(Dispatchers.Main) {
                        // Success is decided by whether the file now exists, not by any return
                        // value from the save helper. A missing file re-enables the buttons and
                        // shows the file access error.
                        if (File(signPath).exists()) {
                            finish()
                            Toast.makeText(
                                it.context,
                                getString(R.string.signature_saved),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            binding.saveSignautre.isEnabled = true
                            binding.btnClear.isEnabled = true
                            Toast.makeText(it.context, getString(R.string.file_access_error), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        binding.btnSelectFiles.setOnClickListener {}
        binding.btnClear.setOnClickListener {
            mSig.clearCanvas()
        }
    }

    /**
     * Returns true when the bitmap is null or every pixel is white. It draws a white bitmap with
     * the same width, height and config and lets sameAs compare the two. Any stroke, or a
     * background of another colour, makes it false.
     */
    fun checkIfBitmapIsWhite(bitmap: Bitmap?): Boolean {
        if (bitmap == null)
            return true
        val whiteBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(whiteBitmap)
        canvas.drawColor(Color.WHITE)

        return bitmap.sameAs(whiteBitmap)
    }

    /**
     * Encodes the image as PNG at quality 100 into memory, patches density bytes through setDpi,
     * then writes the bytes to path. Only FileNotFoundException is caught and turned into false;
     * other exceptions propagate to the caller.
     */
    fun storeImage(image: Bitmap, path: File): Boolean {
        try {
            val fos = FileOutputStream(path)
            val stream = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val byteArray = stream.toByteArray()
            setDpi(byteArray, 640)

            fos.write(byteArray)
            fos.close()
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Overwrites bytes 13 to 17 in place: a unit byte of 1, then dpi as a big-endian 16-bit value,
     * then that value repeated for the second axis. For 640 this puts 0x02 at indexes 14 and 16
     * and 0x80 at 15 and 17. The array must hold at least 18 bytes or indexing throws.
     */
    fun setDpi(imageData: ByteArray, dpi: Int) {
        val unitOfMeasure: Byte = 1 // 1, dots per inch
        imageData[13] = unitOfMeasure
        imageData[14] = (dpi shr 8).toByte()
        imageData[15] = (dpi and 0xff).toByte()
        imageData[16] = imageData[14] // XDensity = YDensity
        imageData[17] = imageData[15] // XDensity = YDensity
    }

    /**
     * True only if every listed permission is granted; an empty list gives true. The loop keeps
     * checking after a failure, and a null context throws at the !! assertion.
     */
    private fun isPermissions(context: Context?, permissionList: Array<String>): Boolean {
        var allSuccess = true
        for (i in permissionList.indices) {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    permissionList[i]
                ) != PackageManager.PERMISSION_GRANTED
            ) allSuccess = false
        }
        return allSuccess
    }


}
