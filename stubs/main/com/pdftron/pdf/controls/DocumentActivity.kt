// Stand-in for PDFTron's document viewer (PDFTron is not served by the registry): a plain screen
// built in code that opens the document it is handed and shows its file name and, where Apache POI
// can read the format (.doc, .docx, .xls, .xlsx, .ppt, .pptx), its text.
package com.pdftron.pdf.controls

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pdftron.pdf.config.ViewerConfig
import org.apache.poi.extractor.ExtractorFactory

class DocumentActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_TITLE = "pdftron_title"

        @JvmStatic
        fun openDocument(context: Context, fileUri: Uri?, config: ViewerConfig?) {
            val intent = Intent(context, DocumentActivity::class.java)
                .setData(fileUri)
                .putExtra(EXTRA_TITLE, config?.toolbarTitle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        val padding = (16 * resources.displayMetrics.density).toInt()
        val title = TextView(this).apply {
            text = intent.getStringExtra(EXTRA_TITLE) ?: uri?.lastPathSegment ?: ""
            textSize = 18f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.BLACK)
        }
        val body = TextView(this).apply {
            text = "Opening\u2026"
            setTextColor(Color.DKGRAY)
            setPadding(0, padding, 0, 0)
            setTextIsSelectable(true)
        }
        setContentView(ScrollView(this).apply {
            setBackgroundColor(Color.WHITE)
            addView(LinearLayout(this@DocumentActivity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                addView(title)
                addView(body)
            })
        })
        Thread {
            val text = readText(uri)
            runOnUiThread { body.text = text }
        }.start()
    }

    private fun readText(uri: Uri?): String {
        if (uri == null) return "No document was given."
        return try {
            val stream = contentResolver.openInputStream(uri) ?: return "The document could not be opened."
            // POI does not parse PDF, the real viewer's main format, so a PDF lands in the catch
            // and shows its error message.
            stream.use { ExtractorFactory.createExtractor(it).use { extractor -> extractor.text } }
        } catch (e: Exception) {
            Log.e("DocumentActivity", "readText : $uri", e)
            "The document could not be read: ${e.message}"
        }
    }
}
