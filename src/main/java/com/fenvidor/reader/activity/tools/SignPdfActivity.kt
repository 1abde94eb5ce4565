/*
 * Shows a PDF with a movable sticker holding the shared signature bitmap over it, and on save
 * stamps that bitmap onto every page of a new copy of the PDF. onCreate builds the progress
 * dialog, then getData loads the document and adds the sticker, then listeners wires the save
 * button to start. getData takes the PDF either from a serialized FilePojo extra (path, name and
 * MediaStore id) or from the intent's data URI. start reads the PDF from pdfPath, sizes the bitmap
 * to the sticker and writes the result into an E-Signatures folder.
 */
package com.fenvidor.reader.activity.tools

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Image
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.databinding.ActivitySignPdfBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.tools.model.ImageDataModel
import com.fenvidor.reader.ui.StickerImageView
import com.fenvidor.reader.utils.CommonMethods
import com.gartenix.tools.ToolsCommonFun
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SignPdfActivity : BaseActivity() {
    /**
     * Inflated on first use, which happens at setContentView in onCreate.
     */
    private val binding by lazy { ActivitySignPdfBinding.inflate(layoutInflater) }
    private var fileUri: Uri? = null
    private var imageList = ArrayList<Bitmap>()
    private var bitmap = ArrayList<Bitmap>()
    private var selectedList = HashMap<String, Boolean>()
    private var imageDataModelList = ArrayList<ImageDataModel>()
    private lateinit var dialog: Dialog
    private var pdfPath = ""
    private var pdfName = ""
    companion object{
        /**
         * Kept in the companion so it is shared across instances; getData shows it in the sticker
         * and start stamps it, and start dereferences it with !!, so it must be non-null by then.
         */
        var imageBitmap : Bitmap? = null
    }


    /**
     * The sticker's size and x/y at save time decide the size and place of the stamped image.
     */
    private val ivSticker: StickerImageView by lazy { StickerImageView(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        startAnimation()
        getData()
        listeners()
    }

    private fun getData() {
        log("getData")
        val pdfFileName: String?
        if (intent.hasExtra("file_pojo")) {
            // The cast throws if the extra is not a FilePojo.
            val filePojo = intent.getSerializableExtra("file_pojo") as FilePojo
            pdfPath = filePojo.path
            pdfName = filePojo.name
            // Builds a content URI by appending the file's id to the external files collection.
            fileUri = Uri.withAppendedPath(
                MediaStore.Files.getContentUri("external"), filePojo.id
            )
            pdfFileName = filePojo.name
        } else {
            fileUri = intent?.data
            pdfFileName = fileUri?.let { CommonMethods.getFileName(this, it) }
            // Falls back to an empty name when there is no URI or no name can be read for it.
            pdfName = pdfFileName ?: ""
        }

        log("onCreate : fileName = $pdfFileName : fileUri = $fileUri")

        binding.pdfView.fromUri(fileUri)

            .password(null).defaultPage(0).enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true).spacing(10).onLoad { totalPages ->
                log("onCreate : loadComplete : totalPages = $totalPages")
                // Hidden on both load and error so the indicator never stays up after a failure.
                binding.progressIndicator.visibility = View.GONE
            }.onError { t ->
                log("onCreate : onError", t)
                binding.progressIndicator.visibility = View.GONE
            }.onPageChange { page, pageCount ->
                log("onCreate : onPageChanged : page = $page : totalPages = $pageCount")
            }.onPageError { page, t ->
                log("onCreate : onPageError : page = $page", t)
            }.onPageScroll { page, positionOffset ->
                log("onCreate : onPageScrolled : page = $page : positionOffset = $positionOffset")
            }.onDraw { canvas, pageWidth, pageHeight, displayedPage ->
                log("onCreate : onLayerDrawn : page = $displayedPage : pageWidth = $pageWidth : pageHeight = $pageHeight")
            }.onDrawAll { canvas, pageWidth, pageHeight, displayedPage ->
                log("onCreate : onDrawAll : page = $displayedPage : pageWidth = $pageWidth : pageHeight = $pageHeight")
            }.onRender { nbPages ->
                log("onCreate : onInitiallyRendered : totalPages = $nbPages")
            }.load()


        ivSticker.setImageBitmap(imageBitmap)
        // The sticker is layered over the viewer inside binding.sticker.
        binding.sticker.addView(ivSticker)
    }

    fun start() {


        val fileDataDirectory = ToolsCommonFun.toolsRootDirectory()

        // create E-Signatures folder in tools root directory
        val toolsDirectory = File(fileDataDirectory.absolutePath + "/E-Signatures")

        if (!toolsDirectory.exists()) {
            // mkdir creates only this one folder level.
            toolsDirectory.mkdir()
        }

        val toolsDirectoryPath = toolsDirectory.absolutePath

        // The text after the last dot is cut, so "report.v2.pdf" becomes "report.v2"; a name
        // without a dot is kept whole.
        val fileName = pdfName.substringBeforeLast(".")

        val filePath = "$toolsDirectoryPath/$fileName"

        // The millisecond timestamp gives each save its own file name.
        val file = File(filePath + "_E-Signature" + System.currentTimeMillis() + ".pdf")


        try {
            val reader = PdfReader(pdfPath)
            // The stamper writes to the new file while the reader only reads the source.
            val stamper = PdfStamper(reader, FileOutputStream(file))

            val bos = ByteArrayOutputStream()
            // Scaled to the sticker's current pixel size, which must be above zero, so the sticker
            // has to be laid out before saving.
            val bitmap =
                Bitmap.createScaledBitmap(imageBitmap!!, ivSticker.width, ivSticker.height, false)
            // PNG is lossless, so the quality value has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)

            // One Image instance is built once and added to every page.
            val image = Image.getInstance(bos.toByteArray())

            // iText numbers pages from 1, so the range covers every page.
            for (i in 1..reader.numberOfPages) {
                // Add the image on each page
                val overContent = stamper.getOverContent(i)

                val location = IntArray(2)
                ivSticker.getLocationOnScreen(location)

                val x = location[0]
                val y = location[1]

                // Read per page because pages may differ in size and the y position depends on
                // each page's height.
                val pageSize = reader.getPageSize(i)

                val pageHeight = pageSize.height
                val pageWidth = pageSize.width
                Log.i("start: ", "x  $x   y$y")
                // Uses the view's x/y in its parent, shifted by 50. The PDF's y axis points up,
                // so the image's lower edge is measured from the page height: x=200, y=300 on a
                // 792-high page with a 100-high image gives (150, 442).
                image.setAbsolutePosition(ivSticker.x - 50, pageHeight - (ivSticker.y - 50) - image.scaledHeight)

                // Over-content is drawn above the page's existing content, so the signature is not
                // hidden by it.
                overContent.addImage(image)

            }
            // Closing the stamper writes out the file. On an error the partial file is removed
            // and the user is told.
            stamper.close()
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // Both failure paths delete the output file and show the same message.
            file.delete()
            Toast.makeText(this, getString(R.string.file_access_error), Toast.LENGTH_SHORT).show()
        } catch (e: DocumentException) {
            e.printStackTrace()
            file.delete()
            Toast.makeText(this, getString(R.string.file_access_error), Toast.LENGTH_SHORT).show()
        }
    }

    private fun listeners() {
        binding.btnSave.setOnClickListener {
            start()
        }

    }

    private fun startAnimation() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setView(R.layout.progress_dialog)
        builder.setCancelable(false)
        // Built but not shown here; dialog is lateinit, so setDialog works only after this has
        // run.
        dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private fun setDialog(show: Boolean) {
        // Shows the dialog for true and dismisses it for false.
        if (show) dialog.show()
        else dialog.dismiss()
    }
}
