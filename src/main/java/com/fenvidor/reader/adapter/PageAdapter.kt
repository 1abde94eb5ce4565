/*
 * Renders each page of a PDF into a bitmap shown in its own row. The renderer is opened once from
 * the descriptor. Each bind opens a page, draws it onto a new white bitmap sized from the screen
 * density and a quality divisor, then closes the page. showPdf moves a loaded mark forward, and
 * pages at or before that mark are drawn larger.
 */
package com.fenvidor.reader.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.databinding.PageBinding

class PageAdapter(pfd: ParcelFileDescriptor) :
    RecyclerView.Adapter<PageAdapter.PageController>() {
    private var renderer: PdfRenderer? = null
    private var lastLoadPosition = -1

    /**
     * If opening throws a SecurityException, the renderer stays null, so totalPages and the item
     * count are 0 and no page is ever bound.
     */
    init {
        try {
            renderer = PdfRenderer(pfd)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        lastLoadPosition = -1
    }

    override fun onBindViewHolder(
        holder: PageController,
        position: Int
    ) {
        val page = renderer?.openPage(position)
        // A divisor of 100 gives a larger bitmap than 350; with densityDpi 420 and a page 612
        // wide, the bitmap is 2570 versus 734 pixels wide.
        if (position <= lastLoadPosition) {
            holder.setPage(page!!, 100)
        } else {
            holder.setPage(page!!, 350)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PageController {
        val binding = PageBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return PageController(binding)
    }

    override fun getItemCount(): Int {
        return totalPages
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    val totalPages: Int
        get() = if (renderer != null) renderer!!.pageCount else 0

    fun showPdf(position: Int) {
        if (position <= lastLoadPosition) {
            return
        }
        // For showPdf(5), lastLoadPosition becomes 8, and rows 4, 5 and 6 are rebound at the
        // larger size.
        lastLoadPosition = if (position < totalPages) position + 3 else position
        notifyItemRangeChanged(position - 1, 3)
    }

    inner class PageController(val binding: PageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var bitmap: Bitmap? = null

        fun setPage(
            page: PdfRenderer.Page,
            pageQuality: Int
        ) {
            val context = binding.root.context
            try {
                bitmap = Bitmap.createBitmap(
                    (context.resources.displayMetrics.densityDpi.toFloat() / pageQuality * page.width).toInt(),
                    (context.resources.displayMetrics.densityDpi.toFloat() / pageQuality * page.height).toInt(),
                    Bitmap.Config.ARGB_8888
                )
                bitmap!!.eraseColor(Color.WHITE)
                page.render(bitmap!!, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                binding.page.setImageBitmap(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // PdfRenderer allows only one open page at a time, so the page is closed even when
                // rendering fails.
                page.close()
            }
        }

    }
}
