package com.fenvidor.reader.activity.tools

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.pdf.PdfRenderer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.core.view.drawToBitmap
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.itextpdf.text.Image
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.adapter.tools.SpinnerAdapter
import com.fenvidor.reader.databinding.ActivityAddSignatureBinding
import com.fenvidor.reader.databinding.DialogCustomSpinnerBinding
import com.fenvidor.reader.databinding.DialogLoaderBinding
import com.fenvidor.reader.databinding.DialogViewConvertedFileBinding
import com.fenvidor.reader.ui.sticker_view.DrawableSticker
import com.fenvidor.reader.ui.sticker_view.Sticker
import com.fenvidor.reader.ui.sticker_view.StickerView
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.getAllSignaturePath
import com.fenvidor.reader.utils.saveBitmapIntoInternal
import com.gartenix.tools.ToolsCommonFun

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddSignatureActivity : BaseActivity() {

    private val binding: ActivityAddSignatureBinding by lazy {
        ActivityAddSignatureBinding.inflate(layoutInflater)
    }
    var selectedSignPath = ""
    val selectedSignList = arrayListOf<String>()
    private val spinnerAdapter = SpinnerAdapter()
    private var alertDialog: AlertDialog? = null
    private lateinit var loadingDialogBinding: DialogLoaderBinding
    private var dialog: Dialog? = null
    var rootFolder = ""
    private var displayName = ""
    private var viewConvertFileDialog: androidx.appcompat.app.AlertDialog? = null

    private var isFileConverting = false
    /**
     * Back is ignored while a save is running.
     */
    override fun onBackPressed() {
        if (!isFileConverting) {
            super.onBackPressed()
        }
    }

    /**
     * These must be set by the caller before this activity starts. onCreate reads page and bitmap,
     * and the save reads position and pdfName.
     */
    companion object {
        var position: Int? = null
        var bitmap: Bitmap? = null
        var page: PdfRenderer.Page? = null
        var uri: Uri? = null
        var pdfName: String? = ""
    }

    private var isPDFSaveProcessing = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // An empty VmPolicy disables all VM checks for the whole process.
        val policy = StrictMode.VmPolicy.Builder()
            .build()
        StrictMode.setVmPolicy(policy)

        binding.apply {
            // The view is sized to the page's width and height in points, so sticker coordinates
            // share units with the PDF page size used when stamping. Throws if page was not set
            // before this activity started.
            imgPdf.layoutParams = ViewGroup.LayoutParams(page!!.width, page!!.height)
            imgPdf.setImageBitmap(bitmap)

        }

        binding.apply {

            binding.stickerView.onStickerOperationListener =
                object : StickerView.OnStickerOperationListener {
                    override fun onStickerAdded(sticker: Sticker) {
                    }

                    override fun onStickerClicked(sticker: Sticker) {

                    }

                    override fun onStickerDeleted(sticker: Sticker) {
                        binding.btnSavePDFFile.visibility = View.GONE
                        binding.ibAddSign.visibility = View.VISIBLE

                    }

                    override fun onStickerDragFinished(sticker: Sticker) {

                    }

                    override fun onStickerZoomFinished(sticker: Sticker) {

                    }

                    override fun onStickerFlipped(sticker: Sticker) {

                    }

                    override fun onStickerDoubleTapped(sticker: Sticker) {

                    }

                    override fun onStickerTouchedDown(sticker: Sticker) {

                    }
                }
            ibBack.setOnClickListener {
                onBackPressed()
            }

            ibAddSign.setOnClickListener {
                val list = getAllSignaturePath(this@AddSignatureActivity)

                openSpinnerDialog(spinnerAdapter)

                // Pads the list with an empty entry when fewer than two signatures exist. An empty
                // string marks a free slot.
                if (list.size < 2) {
                    list.add("")
                }
                spinnerAdapter.setData(list)

                spinnerAdapter.deleteClickListener = { position ->
                    val imageFilePath = list[position]
                    val file = File(imageFilePath)
                    file.delete()
                    // When a free slot already exists, the row is removed. Otherwise it becomes
                    // the free slot, so a padded list keeps its size.
                    if (list.contains("")) {
                        list.removeAt(position)
                        spinnerAdapter.notifyItemRemoved(position)
                    } else {
                        list[position] = ""
                        spinnerAdapter.notifyItemChanged(position)

                    }

                }
                spinnerAdapter.createSignatureClickListener = {
                    alertDialog?.dismiss()
                    startActivity(
                        Intent(
                            this@AddSignatureActivity, SignatureActivity::class.java
                        )
                    )
                }

                spinnerAdapter.signatureClickListener = {
                    selectedSignPath = list[it]
                    // An empty entry is a free slot and adds no sticker.
                    if (selectedSignPath != "") {
                        binding.stickerView.addSticker(
                            DrawableSticker(
                                BitmapDrawable.createFromPath(
                                    selectedSignPath
                                )
                            )
                        )
                    }
                    alertDialog?.dismiss()
                    binding.ibAddSign.visibility = View.GONE
                    binding.btnSavePDFFile.visibility = View.VISIBLE


                }

            }
            btnSavePDFFile.setOnClickListener {
                binding.btnSavePDFFile.isEnabled = false
                isFileConverting = true
                binding.stickerView.clearIconsOrBorder()
                CoroutineScope(Dispatchers.IO).launch {
                    // The flag is set inside savePDFFileIn and cleared only after the done
                    // animation, so an overlapping launch exits here without touching the UI.
                    if (isPDFSaveProcessing) return@launch
                    // Returns null only when no sticker is placed. The same image is built again
                    // per page in savePDFFileIn.
                    if (getSignImage() == null) {
                        withContext(Dispatchers.Main) {
                            isFileConverting = false
                            binding.btnSavePDFFile.isEnabled = true
                            // No-op when the loader dialog was never created.
                            setDialog(false)
                            Toast.makeText(
                                this@AddSignatureActivity,
                                getString(R.string.add_atleast_one_sticker),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        return@launch
                    } else {
                        withContext(Dispatchers.Main) {
                            startAnimation()
                        }
                        try {
                            savePDFFileIn()
                        } catch (e: Exception) {
                            withContext(Dispatchers.Main) {
                                setDialog(false)
                                isPDFSaveProcessing = false
                                isFileConverting = false
                                binding.btnSavePDFFile.isEnabled = true
                                Toast.makeText(this@AddSignatureActivity, getString(R.string.file_access_error), Toast.LENGTH_SHORT).show()
                            }
                            return@launch
                        }
                        withContext(Dispatchers.Main) {
                            with(loadingDialogBinding) {
                                activityOverlayGuideLav.setAnimation(R.raw.loading_done)
                                activityOverlayGuideLav.playAnimation()
                                // Suspends on the main thread rather than blocking it, so the done
                                // animation plays for 1.8 s before the dialog closes.
                                delay(1800)
                                setDialog(false)
                                activityOverlayGuideLav.setAnimation(R.raw.loader_one)
                                isPDFSaveProcessing = false
                                Toast.makeText(
                                    this@AddSignatureActivity,
                                    getString(R.string.file_saved),
                                    Toast.LENGTH_SHORT
                                ).show()
                                setUpViewFileDialog(rootFolder, displayName)
                                viewConvertFileDialog?.show()
                                isFileConverting = false
                            }

                        }
                    }

                }

            }
            binding.stickerView.setOnTouchListener { v, event ->
                Log.i("setOnTouchListener: ", event.action.toString())

                // Zoom and pan stay on only for down/up events and are turned off during moves, so
                // dragging a sticker does not scroll the page. Returning false leaves the event to
                // StickerView.
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN) {
                    binding.zoomLayout.setScrollEnabled(true)
                    binding.zoomLayout.setTwoFingersScrollEnabled(true)
                    binding.zoomLayout.setZoomEnabled(true)
                } else {
                    binding.zoomLayout.setScrollEnabled(false)
                    binding.zoomLayout.setTwoFingersScrollEnabled(false)
                    binding.zoomLayout.setZoomEnabled(false)
                }
                return@setOnTouchListener false
            }
        }
    }


    private fun setDialog(show: Boolean) {
        if (show) dialog?.show() else dialog?.dismiss()
    }

    private fun startAnimation() {
        loadingDialogBinding = DialogLoaderBinding.inflate(LayoutInflater.from(this), null, false)
        val builders = MaterialAlertDialogBuilder(this).setView(loadingDialogBinding.root)
            .setCancelable(false)
        dialog = builders.create()
        // Adds a 50 px transparent margin around the dialog content.
        val back = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        dialog?.window?.setBackgroundDrawable(back)
        setDialog(true)
    }

    private fun setUpViewFileDialog(path: String, fileName: String) {
        val dialogBinding = DialogViewConvertedFileBinding.inflate(LayoutInflater.from(this), null, false)
        dialogBinding.tvPath.text = path
        dialogBinding.tvTitle.text = getString(R.string.file_saved_to)
        dialogBinding.tvPath.isSelected = true
        viewConvertFileDialog =
            androidx.appcompat.app.AlertDialog.Builder(this).setCancelable(false).setView(dialogBinding.root).create()
        dialogBinding.btnYes.setOnClickListener {
            // Both buttons set this flag before finishing this activity.
            AddSignatureOnPDFActivity.isFinish = true
            viewConvertedFile(fileName)
            viewConvertFileDialog?.dismiss()
            finish()
        }
        dialogBinding.btnNo.setOnClickListener {
            AddSignatureOnPDFActivity.isFinish = true
            viewConvertFileDialog?.dismiss()
            finish()
        }
        val back = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        viewConvertFileDialog?.window?.setBackgroundDrawable(back)
    }

    private fun viewConvertedFile(fileName: String) {
        val path = displayName
        val file = File(path)
        val intent = Intent(this, PDFViewerActivity::class.java)
        intent.putExtra("picked", file.absolutePath)
        intent.putExtra("file_name", File(path).name)
        startActivity(intent)
        finish()
    }

    /**
     * Centres the signature on the page. Example: a 100x50 image at 200% becomes 200x100, and on a
     * 612x792 page it lands at (206, 346).
     */
    private fun savePDFFileWithCentredSign() {
        val pdfFilePath =
            "/storage/emulated/0/Documents/pdfgen" + System.currentTimeMillis() + ".pdf"

        val pdfReader = PdfReader(FileInputStream(AddSignatureOnPDFActivity.pfd?.fileDescriptor))
        val pdfStamper = PdfStamper(pdfReader, FileOutputStream(pdfFilePath))
        val pdfImage = Image.getInstance(getSignImagePath())

        val pageNumber = pdfReader.numberOfPages
        for (i in 1..pageNumber) {

            if (position == null || position != i) continue
            val pageSize = pdfReader.getPageSize(i)
            val contentByte = pdfStamper.getOverContent(i)
            pdfImage.setDpi(900, 900)

            pdfImage.scalePercent(200f)
            pdfImage.compressionLevel = 0
            pdfImage.setAbsolutePosition(
                (pageSize.width - pdfImage.scaledWidth) / 2,
                (pageSize.height - pdfImage.scaledHeight) / 2
            )

            contentByte.addImage(pdfImage)

        }
        pdfStamper.close()


    }


    private fun savePDFFileIn() {
        isPDFSaveProcessing = true
        val file = ToolsCommonFun.toolsRootDirectory()
        val newFile = File(file.absolutePath + "/E-Signatures")
        rootFolder = "${file.absolutePath}/E-Signatures"
        if (!newFile.exists()) {
            newFile.mkdir()
        }

        // displayName holds the full output path, not just a name. It is the stamper target here
        // and is later opened by viewConvertedFile.
        displayName = CommonMethods.createFileWithSubName(newFile, pdfName!!, "_Signed")

        val pdfReader = PdfReader(FileInputStream(AddSignatureOnPDFActivity.pfd?.fileDescriptor))
        PdfReader.unethicalreading = true
        val pdfStamper = PdfStamper(pdfReader, FileOutputStream(displayName))
        val pageNumber = pdfReader.numberOfPages
        for (i in 1..pageNumber) {
            // Pages are 1-based and only the page equal to position is stamped. With position
            // null, the output file is still written, unchanged.
            if (position == null || position != i) continue
            val pageSize = pdfReader.getPageSize(i)
            // With no sticker, the page is skipped rather than failing the save.
            val signImage = getSignImage() ?: continue
            val pageContent = pdfStamper.getOverContent(i)
            signImage.compressionLevel = 9

            // Sticker center is in view coordinates; PDF origin is bottom-left
            val startX = binding.stickerView.lastSticker?.mappedCenterPoint?.x ?: 0f
            val startY = binding.stickerView.lastSticker?.mappedCenterPoint?.y ?: 0f
            // Shifts from the sticker centre to the image's left edge. Example: centre x 300,
            // scaledWidth 120 gives 240.
            val endX = startX - signImage.scaledWidth / 2
            // iText places an image by its lower-left corner with y growing upward. Example: page
            // height 800, image scaledHeight 100, sticker centre y 200 gives 800 - (50 + 200) =
            // 550.
            val endY = pageSize.height - (signImage.scaledHeight / 2 + startY)
            Log.d(
                "AddSign2",
                "centerPoint=${startX}:${startY} ," +
                        " Position:${endX}:${endY} " +
                        "Page=${pageSize.width}:${pageSize.height} " +
                        "Image=${signImage.scaledWidth}:${signImage.scaledHeight} "
            )
            signImage.setAbsolutePosition(
                endX,
                endY
            )
            pageContent.addImage(signImage)


        }
        pdfStamper.close()
        pdfReader.close()
        // Registers the new file with the media scanner so other apps can list it.
        refreshContent(File(displayName))
    }

    private fun refreshContent(file: File) {
        MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null, null)
    }


    private fun getSignPath(): Bitmap {
        val view = binding.stickers
        // createBitmap throws if the view has zero width or height, so this needs a laid-out view.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Clears to fully transparent so only the stickers carry pixels.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(canvas)
        return bitmap
    }

    private fun getSignImagePath(): String {
        val imagePath =
            "/storage/emulated/0/Pictures/signature" + System.currentTimeMillis() + ".png"
        saveBitmapIntoInternal(binding.stickerView.drawToBitmap(), File(imagePath))
        return imagePath
    }


    private fun getSignImage(): Image? {
        if (binding.stickerView.lastSticker != null) {
            val angle = binding.stickerView.lastSticker?.currentAngle
            val height = binding.stickerView.lastSticker?.currentHeight
            val width = binding.stickerView.lastSticker?.currentWidth

            Log.d("AddSign1", "angle: $angle height: $height width: $width")

            getAllSignaturePath(this)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            val selectedImageBitmap =
                BitmapFactory.decodeFile(selectedSignPath, options)
            val stream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument has no effect here.
            selectedImageBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream)
            val signImage = Image.getInstance(stream.toByteArray())

            // Screen y points down and PDF y points up, so the sticker angle is negated to keep
            // the same visual rotation.
            angle?.let { signImage.setRotationDegrees(-1f * it) }
            Log.d("AddSign1", "image angle ${signImage.rotation}")
            // Sized to the sticker's current on-screen size in view units, with 300 when a size is
            // missing.
            signImage.scaleAbsolute(
                width ?: 300f, height ?: 300f
            )
            Log.d("AddSign1", "height: ${signImage.height} width: ${signImage.width}")
            return signImage

        } else return null

    }


    private fun openSpinnerDialog(adapter: SpinnerAdapter) {

        val topHeight = binding.clToolbar.height

        val builder = AlertDialog.Builder(this)

        val dialogBinding = DialogCustomSpinnerBinding.inflate(layoutInflater)
        builder.setView(dialogBinding.root)

        // Dismisses any earlier spinner dialog so repeated taps do not stack dialogs.
        alertDialog?.dismiss()
        alertDialog = builder.create()
        alertDialog?.show()
        alertDialog?.setCancelable(true)

        dialogBinding.recyclerAllAudio.adapter = adapter

        // place dialog at the top corner, just below the toolbar
        val param = WindowManager.LayoutParams()
        // Copies the window attributes after show(), so the window already exists and only
        // gravity, width and y are overridden.
        param.copyFrom(alertDialog?.window?.attributes)

        // Arabic uses START instead of END for the top corner.
        param.gravity = if (!(Locale.getDefault().language.equals("ar", true))) {
            Gravity.END or Gravity.TOP
        } else {
            Gravity.START or Gravity.TOP
        }

        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 60% of screen width. Example: 1080 px gives 648 px.
        param.width = (resources.displayMetrics.widthPixels * 0.6).toInt()
        // The y offset equals the toolbar height, so the dialog opens just below the toolbar.
        param.y = topHeight
        alertDialog?.window?.attributes = param

    }
}
