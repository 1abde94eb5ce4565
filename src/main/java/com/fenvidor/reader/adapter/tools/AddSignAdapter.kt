/*
 * Renders the pages of a PDF as RecyclerView items, each with a page image under a sticker view
 * where a signature image can be placed. showPdf raises lastLoadPosition, and pages at or below it
 * are drawn at the higher resolution and get sticker handling. addSignature marks a page, and its
 * next bind builds a sticker from an image file and records it. Recorded stickers are added back
 * to their page on later binds. Tapping next passes the page's bitmap, page and position to
 * onScrollStop.
 */
package com.fenvidor.reader.adapter.tools

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.databinding.SignPageBinding
import com.fenvidor.reader.ui.sticker_view.DrawableSticker
import com.fenvidor.reader.ui.sticker_view.Sticker
import com.fenvidor.reader.ui.sticker_view.StickerView

class AddSignAdapter(pfd: ParcelFileDescriptor)  : RecyclerView.Adapter<AddSignAdapter.PageController>() {
    /**
     * Stays null if opening the descriptor throws SecurityException, and totalPages then reports 0
     * so the list is empty.
     */
    private var renderer: PdfRenderer? = null
    /**
     * Highest position treated as loaded; -1 until showPdf runs, so until then every bind takes
     * the 350 path.
     */
    private var lastLoadPosition = -1
    /**
     * Position waiting for a signature sticker, or -1 when none is pending.
     */
    private var lastAddedSticker = -1
    var onAddSticker : ((Boolean)->Unit)? = null
    var onScrollStop: ((Bitmap, PdfRenderer.Page, Int) -> Unit)? = null
    /**
     * Parallel to addedSticker: the sticker at index i belongs to the page at addedPosition[i].
     */
    private var addedPosition = ArrayList<Int>()
    private var addedSticker = ArrayList<Sticker>()


    init {
        try {
            renderer = PdfRenderer(pfd)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

    }

    inner class PageController(val binding: SignPageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var bitmap: Bitmap? = null

        // Renders the page into a white bitmap scaled by screen density / pageQuality and shows it.
        fun setPage(page: PdfRenderer.Page, pageQuality: Int): Bitmap? {
            val context = binding.root.context
            try {
                // Example: densityDpi 420, pageQuality 100, page width 612 gives 420 / 100 * 612 =
                // 2570 px; with 350 it gives 734 px.
                bitmap = Bitmap.createBitmap(
                    (context.resources.displayMetrics.densityDpi.toFloat() / pageQuality.toFloat() * page.width).toInt(),
                    (context.resources.displayMetrics.densityDpi.toFloat() / pageQuality.toFloat() * page.height).toInt(),
                    Bitmap.Config.ARGB_8888
                )
                // Areas the page leaves transparent show as white.
                bitmap?.eraseColor(Color.WHITE)
                page.render(
                    bitmap!!,
                    null,
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                )
                binding.page.setImageBitmap(bitmap)
            } catch (e: Exception){
                e.printStackTrace()
            } finally {
                // Closed on every path, since PdfRenderer allows only one page open at a time and
                // each bind opens a new one.
                page.close()
            }
            // If bitmap creation throws, this returns whatever bitmap the holder rendered before,
            // or null on its first bind.
            return bitmap
        }
    }


    override fun onBindViewHolder(holder: PageController, position: Int) {
        val page: PdfRenderer.Page = renderer!!.openPage(position)
        var bitmap: Bitmap?
        if (position <= lastLoadPosition){
            if (lastAddedSticker == position){
                val drawable = BitmapDrawable.createFromPath("/storage/emulated/0/Pictures/signature.png")
                val sticker = DrawableSticker(drawable)
                onAddSticker?.invoke(false)

                // Remembered at once, so the lookup below adds it to this page's sticker view.
                addedPosition.add(position)
                addedSticker.add(sticker)
                lastAddedSticker = -1
            }else{
                holder.binding.stickerView.removeAllStickers()
                onAddSticker?.invoke(false)
            }

            // indexOf returns the first match, so if a page was signed twice, its first sticker is
            // the one shown.
            if (addedPosition.contains(position)){
                val index = addedPosition.indexOf(position)
                val sticker = addedSticker[index]
                holder.binding.stickerView.addSticker(sticker)
            }else{
                holder.binding.stickerView.removeAllStickers()
            }
            bitmap = holder.setPage(page, 100)

        } else {
            bitmap = holder.setPage(page, 350)
        }




        // Set again on every bind, so it uses this bind's bitmap, page and position.
        holder.binding.next.setOnClickListener{
            bitmap?.let { onScrollStop?.invoke(it, page, position) }
        }

        holder.binding.stickerView.onStickerOperationListener = object : StickerView.OnStickerOperationListener{
            override fun onStickerAdded(sticker: Sticker) {}

            override fun onStickerClicked(sticker: Sticker) {}

            override fun onStickerDeleted(sticker: Sticker) {}

            override fun onStickerDragFinished(sticker: Sticker) {
                Log.i(
                    "onStickerDragFinished: ",
                    "drag finished",
                )
            }

            override fun onStickerZoomFinished(sticker: Sticker) {}

            override fun onStickerFlipped(sticker: Sticker) {}

            override fun onStickerDoubleTapped(sticker: Sticker) {}

            override fun onStickerTouchedDown(sticker: Sticker) {}
        }
    }




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageController {
        val binding = SignPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageController(binding)
    }

    override fun getItemCount(): Int {
        return totalPages
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // we are getting total pages of PdfRenderer.
    val totalPages: Int get() {return renderer?.pageCount ?: 0}

    // we are showing the PDF on the screen.
    fun showPdf(position: Int){
        // Positions already covered are ignored, so lastLoadPosition only grows.
        if (position <= lastLoadPosition){
            return
        }
        // Example: showPdf(5) on a 20-page file sets lastLoadPosition to 8 and rebinds positions
        // 4, 5 and 6.
        if (position < totalPages){
            lastLoadPosition = position + 3
        } else {
            lastLoadPosition = position
        }
        notifyItemRangeChanged(position - 1, 3)
    }

    /**
     * The mark is cleared when that position is next bound within the loaded range.
     */
    fun addSignature(position: Int){
        lastAddedSticker = position
        notifyItemRangeChanged(position, position + 1)
    }
}
