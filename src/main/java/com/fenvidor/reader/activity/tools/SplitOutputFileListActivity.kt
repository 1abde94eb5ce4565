/*
 * Lists the files whose paths are held in the companion's splitFiles and lets the user open the
 * PDFs among them. onCreate keeps only paths that still exist, wraps each in a FilePojo with an
 * empty id, hands the list to the adapter, then shows an interstitial. The adapter's
 * holderCallback fills in those ids later by running the media scanner on an item's path and
 * taking the last segment of the returned URI.
 */
package com.fenvidor.reader.activity.tools

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.adapter.tools.FileListAdapter
import com.fenvidor.reader.databinding.ActivitySplitOutputFileListBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.showInterstitial
import java.io.File
import java.util.ArrayList

class SplitOutputFileListActivity : BaseActivity() {
    companion object {
        /**
         * Shared across instances and read once in onCreate. Each entry is a full file path.
         */
        var splitFiles: ArrayList<String> = ArrayList()
    }

    private val binding: ActivitySplitOutputFileListBinding by lazy {
        ActivitySplitOutputFileListBinding.inflate(layoutInflater)
    }
    private var adapterList = ArrayList<FilePojo>()
    private val adapter = FileListAdapter(this).apply {
        // The extension is the text after the last dot, compared case-sensitively, so only names
        // ending in lowercase "pdf" open the viewer. A name with no dot yields the whole name as
        // its extension.
        itemClickListener = { _, item ->
            multiSelection = false
            item.selected = false
            val extension = item.name.substring(item.name.lastIndexOf(".") + 1, item.name.length)
            if (extension == "pdf") {
                val intent = Intent(this@SplitOutputFileListActivity, PDFViewerActivity::class.java)
                intent.putExtra("picked", item.path)
                intent.putExtra("file_name", item.name)
                startActivity(intent)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setClassName("SplitOutputFileListActivity")
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.ivBack.setOnClickListener { onBackPressed() }
        adapter.holderCallback = {
            log("Adapter Pos: $it")
            MediaScannerConnection.scanFile(
                this,
                arrayOf(adapter.list[it].path),
                null
            ) { _, uri: Uri? ->
                val uriString = uri.toString()
                val id = uriString.substring(uriString.lastIndexOf("/") + 1)
                adapter.list[it].id = id
                log("Adapter Pos: $it and Id $id")

            }
        }
        splitFiles.forEach {
            val file = File(it)
            if (file.exists()) {
                adapterList.add(
                    FilePojo(
                        "",
                        file.name,
                        file.length(),
                        file.lastModified(),
                        file.path,
                        false
                    )
                )
            }
        }
        binding.rvFiles.adapter = adapter
        adapter.multiSelection = false
        adapter.setData(adapterList)
        showInterstitial()

    }
}
