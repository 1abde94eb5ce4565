/*
 * Drives the e-sign tool from the Tools tab on a three-page PDF. A signature is drawn on the pad
 * and saved as a PNG, picked from the saved list as a sticker, dragged, and stamped into a new
 * PDF. PDFBox then reads that PDF to find where the image was drawn. Touches are sent as full
 * MotionEvent sequences, so the pad and the sticker view handle them as a finger. openSecondPage
 * gives the signing screen for page 2, and openSignatureList and openPad act on it; after the pad
 * finishes, AppHost.settle must run so that the signing screen is resumed on top.
 */
package com.fenvidor.reader

import android.Manifest
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.activity.tools.AddSignatureActivity
import com.fenvidor.reader.activity.tools.AddSignatureOnPDFActivity
import com.fenvidor.reader.activity.tools.AppToolActivity
import com.fenvidor.reader.activity.tools.SignatureActivity
import com.fenvidor.reader.host.AppHost
import com.fenvidor.reader.ui.sticker_view.DrawableSticker
import com.fenvidor.reader.ui.sticker_view.StickerView
import com.fenvidor.reader.utils.getSignaturePath
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.apache.pdfbox.contentstream.PDFStreamEngine
import org.apache.pdfbox.contentstream.operator.Operator
import org.apache.pdfbox.contentstream.operator.state.Concatenate
import org.apache.pdfbox.contentstream.operator.state.Restore
import org.apache.pdfbox.contentstream.operator.state.Save
import org.apache.pdfbox.cos.COSBase
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class SignTest : AppTest() {
    /**
     * Fails through !! when the position has no view holder, as happens for a row that is not laid
     * out.
     */
    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** A finger going down at one point, moving in steps to another and lifting there. */
    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        // Every event shares this down time, as the events of one gesture do, while each event
        // carries the current time as its event time.
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float) =
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { view.dispatchTouchEvent(it) }.recycle()
        send(MotionEvent.ACTION_DOWN, fromX, fromY)
        // Five moves at fifths of the path: from x 20 to 150 they land at 46, 72, 98, 124 and 150.
        for (i in 1..5) send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5)
        // With equal start and end points, the whole drag acts as a tap at that point.
        send(MotionEvent.ACTION_UP, toX, toY)
    }

    /** The saved-signature list that the add button opens. */
    private fun openSignatureList(sign: AddSignatureActivity): RecyclerView {
        sign.findViewById<View>(R.id.ib_add_sign).performClick()
        AppHost.idle(300)
        // The list lives in the dialog that the add button opens, under the id recyclerAllAudio.
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerAllAudio)
    }

    /** The drawing pad, opened from the list's create row; the user allows access to files. */
    private fun openPad(sign: AddSignatureActivity): Pair<SignatureActivity, View> {
        // Row 0 is the create row only while no signature is saved; once one is saved, that
        // signature takes position 0.
        val create = row(openSignatureList(sign), 0)
        val title = create.findViewById<View>(R.id.title)
        // With no saved signature the create row is alone, and its whole line of text shows.
        assertTrue(title.isShown && title.top >= 0 && title.bottom <= create.height)
        title.performClick()
        val pad = next<SignatureActivity>()
        // The storage permissions are granted only after the pad has opened, and the idle gives
        // the pad time to carry on with them.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AppHost.idle(300)
        // The pad's first child is the view that takes the drawing touches.
        return pad to pad.findViewById<ViewGroup>(R.id.signaturePad).getChildAt(0)
    }

    /** From the app's start: Tools → E-sign → the PDF → the next button of its second page. */
    private fun openSecondPage(): AddSignatureActivity {
        Fixtures.pdf(storageFile("Download/contract.pdf"), 3)
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.item_tools
        AppHost.idle(300)
        main.findViewById<View>(R.id.btn_container_e_sign).performClick()
        val tool = next<AppToolActivity>()
        AppHost.idle(300)
        row(tool.findViewById(R.id.rv_files), 0).performClick()
        val pages = next<AddSignatureOnPDFActivity>()
        AppHost.idle(500)
        val pager = pages.findViewById<RecyclerView>(R.id.pager)
        assertEquals(3, pager.adapter!!.itemCount)
        // Scrolling by one row's height moves the vertical pager to page 2, which the counter
        // shows as 2/3.
        pager.scrollBy(0, pager.getChildAt(0).height)
        AppHost.idle(300)
        assertEquals("2/3", pages.findViewById<TextView>(R.id.txtCurrentTotal).text.toString())
        // Row 1 is page 2; its next button opens the signing screen for that page.
        row(pager, 1).findViewById<View>(R.id.next).performClick()
        return next<AddSignatureActivity>().also { AppHost.idle(500) }
    }

    /** Where each image is drawn on a page: the current transformation matrix at each Do. */
    private fun imagePlaces(page: PDPage): List<FloatArray> {
        val places = ArrayList<FloatArray>()
        object : PDFStreamEngine() {
            init {
                // PDFStreamEngine updates its graphics state only for registered operators: cm, q
                // and Q keep the current transformation matrix right, and only the matrix is read
                // here.
                addOperator(Concatenate()); addOperator(Save()); addOperator(Restore())
            }

            override fun processOperator(operator: Operator, operands: List<COSBase>) {
                // At each Do the matrix maps the image's unit square onto the page: translate
                // gives the lower-left corner and the scaling factors give the width and height,
                // in page units with y pointing up.
                if (operator.name == "Do") graphicsState.currentTransformationMatrix.let {
                    places += floatArrayOf(it.translateX, it.translateY, it.scalingFactorX, it.scalingFactorY)
                }
                // super still runs every operator, so cm, q and Q change the state that later Do
                // operators see.
                super.processOperator(operator, operands)
            }
        }.processPage(page)
        return places
    }

    @Test
    fun drawnSignatureIsStampedWhereItWasPlacedOnThatPage() {
        val sign = openSecondPage()
        val (pad, view) = openPad(sign)
        drag(view, 20f, 20f, 150f, 80f)
        pad.findViewById<View>(R.id.save_signautre).performClick()
        // Saving finishes the pad, so isFinishing marks the PNG as written.
        waitFor("the signature saved") { pad.isFinishing }
        val saved = getSignaturePath(pad).listFiles()!!.single()
        assertTrue(saved.name.endsWith(".png"))
        val png = BitmapFactory.decodeFile(saved.path)
        // Samples every tenth pixel in both directions, looking for one pure black pixel that
        // shows the stroke reached the PNG.
        assertTrue((0 until png.width step 10).any { x -> (0 until png.height step 10).any { png.getPixel(x, it) == android.graphics.Color.BLACK } })
        // Closes the finished pad and resumes the signing screen before its controls are used.
        AppHost.settle()

        // The saved signature is listed above the create row; picking it places it on the page.
        val list = openSignatureList(sign)
        // Two rows: the saved signature at 0, then the create row.
        assertEquals(2, list.adapter!!.itemCount)
        row(list, 0).findViewById<View>(R.id.image_view).performClick()
        AppHost.idle(300)
        val stickerView = sign.findViewById<StickerView>(R.id.stickerView)
        val sticker = stickerView.lastSticker as DrawableSticker
        val start = sticker.mappedCenterPoint
        // The drag starts at the sticker's own mapped centre, so it grabs and moves the sticker;
        // the centre must then be within 1 px of (150, 200).
        drag(stickerView, start.x, start.y, 150f, 200f)
        assertEquals(150f, sticker.mappedCenterPoint.x, 1f)
        assertEquals(200f, sticker.mappedCenterPoint.y, 1f)

        // A file where the output folder belongs makes the save fail: the user is told and can save again.
        val blocker = File(AppHost.storage, "Documents/WordReader/E-Signatures").apply { delete(); writeText("") }
        sign.findViewById<View>(R.id.btnSavePDFFile).performClick()
        waitFor("the failed save reported") { ShadowToast.getTextOfLatestToast() == sign.getString(R.string.file_access_error) }
        assertTrue(sign.findViewById<View>(R.id.btnSavePDFFile).isEnabled)
        // delete() returning true also shows that the blocker was still a file at this point.
        assertTrue(blocker.delete())

        sign.findViewById<View>(R.id.btnSavePDFFile).performClick()
        // The ?. chain lets the wait poll before any dialog or button exists.
        waitFor("the view-file dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_yes)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        val viewer = next<PDFViewerActivity>()
        // The output is the source's name plus _Signed, in the E-Signatures folder.
        val out = File(AppHost.storage, "Documents/WordReader/E-Signatures/contract_Signed.pdf")
        assertEquals(out.absolutePath, viewer.intent.getStringExtra("picked"))
        PDDocument.load(out).use { pdf ->
            assertEquals(3, pdf.numberOfPages)
            // Only page 2 (index 1) gets the image; pages 1 and 3 draw none.
            assertTrue(imagePlaces(pdf.getPage(0)).isEmpty())
            assertTrue(imagePlaces(pdf.getPage(2)).isEmpty())
            // translateX, translateY and the two scaling factors of the single image on page 2.
            val (x, y, w, h) = imagePlaces(pdf.getPage(1)).single().toList()
            val pageHeight = pdf.getPage(1).mediaBox.height
            // The image's centre is the sticker's centre, with the page's y axis pointing up.
            assertEquals(150f, x + w / 2, 2f)
            // The sticker's y is measured down from the top: on a page 792 units high, a centre at
            // y 200 must sit 592 above the bottom.
            assertEquals(pageHeight - 200f, y + h / 2, 2f)
        }
    }

    @Test
    fun emptyDrawingAndNoPlacedSignatureSaveNothingAndSavedSignatureCanBeDeleted() {
        val sign = openSecondPage()
        // A stroke wiped with clear leaves an empty pad: save keeps the pad open and writes nothing.
        val (pad, view) = openPad(sign)
        drag(view, 20f, 20f, 150f, 80f)
        pad.findViewById<View>(R.id.btn_clear).performClick()
        pad.findViewById<View>(R.id.save_signautre).performClick()
        // This message is compared with a literal text, not a string resource.
        waitFor("the empty pad refused") { ShadowToast.getTextOfLatestToast() == "No Signature Found" }
        assertTrue(pad.findViewById<View>(R.id.save_signautre).isEnabled)
        assertFalse(pad.isFinishing)
        assertEquals(0, getSignaturePath(pad).listFiles()!!.size)
        // A new stroke then saves as usual, giving the one signature that the steps below use.
        drag(view, 20f, 20f, 150f, 80f)
        pad.findViewById<View>(R.id.save_signautre).performClick()
        waitFor("the signature saved") { pad.isFinishing }
        AppHost.settle()

        // A placed signature taken off with its delete button hides save again.
        row(openSignatureList(sign), 0).findViewById<View>(R.id.image_view).performClick()
        AppHost.idle(300)
        val stickerView = sign.findViewById<StickerView>(R.id.stickerView)
        val corner = stickerView.lastSticker!!.mappedBoundPoints
        // A zero-length drag is a tap on the sticker's first mapped corner (x at index 0, y at
        // index 1), where the delete control must be hit.
        drag(stickerView, corner[0], corner[1], corner[0], corner[1])
        assertEquals(null, stickerView.lastSticker)
        assertEquals(View.GONE, sign.findViewById<View>(R.id.btnSavePDFFile).visibility)

        // Deleting the saved signature from the list removes its file; the create row stays.
        val list = openSignatureList(sign)
        // Read before the delete, so the same file can be checked as gone afterwards.
        val saved = getSignaturePath(sign).listFiles()!!.single()
        row(list, 0).findViewById<View>(R.id.item_delete).performClick()
        AppHost.idle(300)
        assertFalse(saved.exists())
        // The create row stays as the only row.
        assertEquals(1, list.adapter!!.itemCount)
        ShadowDialog.getLatestDialog().dismiss()

        // With no signature on the page, the save action reports it and writes no file.
        sign.findViewById<View>(R.id.btnSavePDFFile).performClick()
        waitFor("the missing signature reported") {
            ShadowToast.getTextOfLatestToast() == sign.getString(R.string.add_atleast_one_sticker)
        }
        assertFalse(File(AppHost.storage, "Documents/WordReader/E-Signatures/contract_Signed.pdf").exists())
    }
}
