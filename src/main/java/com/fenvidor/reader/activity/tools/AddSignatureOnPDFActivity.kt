/*
 * Opens a PDF and shows its pages in a vertical RecyclerView through AddSignAdapter, with a
 * "current/total" page counter kept up to date by scroll callbacks. When the "activity" extra is
 * "home", the document comes from saved state, a MediaStore id in a FilePojo, or the intent data.
 * Otherwise a plain file path is turned into a FileProvider content Uri. show() opens a read
 * descriptor, builds the adapter and registers onScrollStop, which copies the page data into
 * AddSignatureActivity's static fields before starting it. The companion isFinish flag is cleared
 * in onCreate and checked in onResume, so code that sets it closes this screen when it comes back
 * to the front.
 */
package com.fenvidor.reader.activity.tools

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.activity.open_files.getCurrentPosition
import com.fenvidor.reader.adapter.tools.AddSignAdapter
import com.fenvidor.reader.databinding.ActivityAddSignatureOnPdfactivityBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods

import java.io.File
import java.io.IOException

class AddSignatureOnPDFActivity : BaseActivity() {
    companion object {
        /**
         * Companion fields outlive any single instance; of these, only pfd (set in show) and
         * isFinish are written in this class.
         */
        var pfd: ParcelFileDescriptor? = null
        var page: PdfRenderer.Page? = null
        var uri: Uri? = null
        var bitmap: Bitmap? = null
        var position: Int? = null
        var isFinish = false
    }

    var pdfTotalPages = 0
    var pickedDocument: Uri? = null

    private val binding by lazy {
        ActivityAddSignatureOnPdfactivityBinding.inflate(layoutInflater)
    }
    private var filePath: String? = null
    private var isFromHome: String? = null
    /**
     * Starts at 1, so the first counter text from show() reads "1/N", for example "1/10" for a
     * ten-page file.
     */
    private var position : Int = 1
    private var adapter: AddSignAdapter? = null
    private val STATE_PICKED = "picked"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        isFinish = false
        filePath = intent.getStringExtra("picked")
        isFromHome = intent.getStringExtra("activity")
        if (isFromHome == "home") {
            // With saved state both this show() and the one inside open() can run, and the later
            // call replaces the adapter.
            savedInstanceState?.let {
                pickedDocument = it.getParcelable(STATE_PICKED)
                pickedDocument?.let { it1 -> show(it1) }
            }
            open()
        } else {
            binding.tvToolbarTitle.text = intent.getStringExtra("file_name")
            // The !! throws if the "picked" extra is missing on this branch.
            val file = File(filePath!!)
            // The authority string must match a FileProvider declared for the app, and
            // getUriForFile throws IllegalArgumentException for a file outside its configured
            // paths.
            val documentUri = FileProvider.getUriForFile(this, "$packageName.provide", file)
            pickedDocument = documentUri
            filePath?.let {
                show(documentUri)
            }

        }
        binding.ibAddSign.setOnClickListener {
            startActivity(Intent(this, SignatureActivity::class.java))
        }
        val layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.pager.layoutManager = layoutManager
        binding.ibBack.setOnClickListener {
            onBackPressed()
        }
        binding.ibShare.setOnClickListener {
            // Disabled on the first tap, so later taps are ignored until the screen resumes.
            binding.ibShare.isClickable = false
            pickedDocument?.let { it1 -> CommonMethods.shareMediaFile(this, it1) }
        }
        binding.pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The empty branch leaves the counter as onScrolled set it, which is "N/N"
                    // once the last page is fully visible; position is 0 only when
                    // getCurrentPosition returns -1.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == pdfTotalPages - 1 && position != 0) {
                    } else {
                        // Converts the 0-based item index to a 1-based page number, so index 2
                        // becomes page 3.
                        position = getCurrentPosition(binding.pager) + 1
                        adapter?.showPdf(position)
                        binding.txtCurrentTotal.visibility = View.VISIBLE
                        pdfTotalPages = adapter?.totalPages ?: 0
                        if (position != 0) {
                            binding.txtCurrentTotal.text = "$position/$pdfTotalPages"
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                position = getCurrentPosition(binding.pager) + 1
                binding.txtCurrentTotal.visibility = View.VISIBLE
                pdfTotalPages = adapter?.totalPages ?: 0
                if (position != 0) {
                    binding.txtCurrentTotal.text = "$position/$pdfTotalPages"
                }
                // Forces the last page number at the end of the list even when an earlier page is
                // first visible: with 12 pages, a reported index of 10 would give "11/12" but is
                // shown as "12/12".
                if (layoutManager.findLastCompletelyVisibleItemPosition() == pdfTotalPages - 1 && position != 0) {
                    binding.txtCurrentTotal.text = "$pdfTotalPages/$pdfTotalPages"
                }
            }
        })
        binding.pager.isNestedScrollingEnabled = false
    }
    private fun open() {
        if (intent.hasExtra("file_pojo")) {
            val filePojo = intent.getSerializableExtra("file_pojo") as FilePojo
            pickedDocument = Uri.withAppendedPath(
                MediaStore.Files.getContentUri("external"),
                filePojo.id
            )
            binding.tvToolbarTitle.text = filePojo.name
        } else {
            pickedDocument = intent?.data
            binding.tvToolbarTitle.text = pickedDocument?.let { CommonMethods.getFileName(this, it) }
        }
        pickedDocument?.let { show(it) }
    }

    private fun show(uri: Uri){
        try {
            // A missing or unreadable Uri raises FileNotFoundException, an IOException, so it ends
            // in the toast below.
            val descriptor = contentResolver.openFileDescriptor(uri, "r")
            adapter = AddSignAdapter(descriptor!!)
            binding.pager.adapter = adapter
            pdfTotalPages = adapter!!.totalPages
            binding.txtCurrentTotal.text = "$position/$pdfTotalPages"
            // The lambda's position parameter shadows the field and is turned into a 1-based page;
            // pfd here is this class's companion field, holding the open descriptor for the next
            // screen.
            adapter!!.onScrollStop = { bitmap, page, position ->
                AddSignatureActivity.page = page
                AddSignatureActivity.bitmap = bitmap
                pfd = descriptor
                AddSignatureActivity.position = position + 1
                AddSignatureActivity.uri = pickedDocument
                AddSignatureActivity.pdfName  = binding.tvToolbarTitle.text.toString()
                startActivity(Intent(this, AddSignatureActivity::class.java))
            }
        } catch (e: IOException) {
            Toast.makeText(this, "error", Toast.LENGTH_LONG).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the share button that its click handler disabled.
        binding.ibShare.isClickable = true
        if(isFinish){
            finish()
        }
    }
}
