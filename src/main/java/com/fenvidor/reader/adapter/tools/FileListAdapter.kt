/*
 * Shows a list of files in a RecyclerView and can mix native ad rows into it. setData rebuilds the
 * backing list and adds an extra copy of the entry at each ad slot, so row positions index the
 * list directly. getItemViewType marks those same slots as type 2, which are inflated as ad rows
 * only when isShowAds is set. Ad rows show the native ad shared through SplashActivity and load it
 * first when none is held. File rows show the name, time, size and an icon chosen by extension; a
 * long press switches the adapter into multi-selection, where a tap flips each entry's selected
 * flag.
 */
package com.fenvidor.reader.adapter.tools

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAdView
import com.mankirat.approck.lib.admob.NativeAdStyle
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.activity.SplashActivity
import com.fenvidor.reader.databinding.AdapterFileListBinding
import com.fenvidor.reader.databinding.ItemAdsBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods

class FileListAdapter(val context: Context, private val isShowAds: Boolean = true) :
    RecyclerView.Adapter<FileListAdapter.ViewHolder>() {
    /**
     * Called after a tap on a file row with its position in list (ad slots counted) and the entry
     * at that position.
     */
    var itemClickListener: ((position: Int, data: FilePojo) -> Unit)? = null
    /**
     * Called on every bind of a file row, before its listeners and views are set.
     */
    var holderCallback: ((position: Int) -> Unit)? = null
    /**
     * Holds the duplicated entries at ad slots, so its size equals the row count.
     */
    var list: ArrayList<FilePojo> = arrayListOf()
    /**
     * Within this class it is only set to true, by a long press on a file row.
     */
    var multiSelection = false
    /**
     * Number of extra entries added by the last setData call.
     */
    var noOfAds = 0
    /**
     * One style object shared by every ad row; its color theme is reapplied on each ad bind.
     */
    private val defaultNativeAdStyle = NativeAdStyle()
    /**
     * Replaces the whole list and recounts noOfAds. When the ad condition holds, the file landing on
     * every tenth row is added twice; for example, 20 files give 22 entries (rows 9 and 19 are ads,
     * files 9 and 18 doubled) and noOfAds becomes 2.
     */
    fun setData(files: ArrayList<FilePojo>) {
        // Clearing both the list and the counter first keeps repeated calls from piling up rows or
        // counts.
        list.clear()
        noOfAds = 0
        for (i in files) {
            // every 10th slot is duplicated as an ad placeholder for non-premium users
            if (BaseActivity.isNetConnected() && !isPremium() && (list.size + 1) % 10 == 0) {
                noOfAds++
                list.add(i)
            }
            list.add(i)
        }
        notifyDataSetChanged()
    }

    /**
     * Uses the same test as setData, so positions 9, 19, 29 and so on return 2; for example,
     * position 9 gives (9 + 1) % 10 == 0.
     */
    override fun getItemViewType(position: Int): Int = if (BaseActivity.isNetConnected() && !isPremium() && (position + 1) % 10 == 0) {
        2
    } else {
        1
    }

    class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With isShowAds off, every row gets the file layout, so a duplicated entry at an ad slot
        // shows as an ordinary file row.
        return if (isShowAds) {
            if (viewType == 2) {
                ViewHolder(ItemAdsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                ViewHolder(AdapterFileListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        } else {
            ViewHolder(AdapterFileListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isShowAds && getItemViewType(position) == 2) {
            (holder.binding as ItemAdsBinding).let {

                defaultNativeAdStyle.setColorTheme(ContextCompat.getColor(holder.binding.root.context, R.color.ic_blue))

                // The callback runs after the load and reads the shared ad again with !!, so it
                // expects the load to have stored it.
                if (SplashActivity.globalNativeAd == null) {
                    SplashActivity.loadNativeAds(holder.binding.root.context) {


                        val nativeAdView = holder.binding.root.context
                            ?.getSystemService(LayoutInflater::class.java)
                            ?.inflate(R.layout.native_ad_mob_1, holder.binding.nvFrame, false) as NativeAdView

                        CommonMethods.populateNativeAdViews(nativeAdView, SplashActivity.globalNativeAd!!, defaultNativeAdStyle)

                        // Old children are removed first so that a recycled ad row does not hold
                        // two ad views.
                        holder.binding.nvFrame.removeAllViews()
                        holder.binding.nvFrame.addView(nativeAdView)
                        holder.binding.nvFrame.visibility = View.VISIBLE
                    }
                } else {


                    // The same rendering as in the load callback, run at once because an ad is
                    // already held.
                    val nativeAdView = holder.binding.root.context
                        ?.getSystemService(LayoutInflater::class.java)
                        ?.inflate(R.layout.native_ad_mob_1, holder.binding.nvFrame, false) as NativeAdView

                    CommonMethods.populateNativeAdViews(nativeAdView, SplashActivity.globalNativeAd!!, defaultNativeAdStyle)

                    holder.binding.nvFrame.removeAllViews()
                    holder.binding.nvFrame.addView(nativeAdView)
                    holder.binding.nvFrame.visibility = View.VISIBLE
                }

            }

        } else {
            (holder.binding as AdapterFileListBinding).let {
                holderCallback?.invoke(position)
                // The listeners capture the position from this bind and are attached again each
                // time the row is bound.
                it.root.setOnClickListener { view ->
                    if (position == RecyclerView.NO_POSITION)
                        return@setOnClickListener
                    // In multi-selection a tap flips the entry's flag and rebinds only that row
                    // before the click listener is told.
                    if (multiSelection) {
                        list[position].selected = !list[position].selected
                        notifyItemChanged(position)
                    }
                    itemClickListener?.invoke(position, list[position])
                }
                it.root.setOnLongClickListener { view ->
                    if (position != RecyclerView.NO_POSITION && !multiSelection) {
                        // Switching mode and then simulating a tap makes the pressed entry the
                        // first one selected and also fires itemClickListener.
                        multiSelection = true
                        it.root.performClick()
                    }
                    // Rebinds every row so that all of them show the select icon; returning true
                    // consumes the long press.
                    notifyDataSetChanged()
                    true
                }
                val data = list[position]
                holder.binding.let {
                    it.tvName.text = data.name
                    it.tvName.isSelected = true
                    it.tvTime.text = CommonMethods.timeStampToDateRecent(data.modifiedTime)
                    it.tvSize.text = CommonMethods.getFileSize(it.tvSize.context, data.path)
                    if (data.selected) {
                        it.ivIcon.setImageResource(R.drawable.ic_check)
                    } else {
                        it.ivIcon.setImageResource(R.drawable.ic_un_check)
                    }
                    // An image load started for this row's earlier file is cancelled first.
                    Glide.with(it.ivIcon).clear(it.ivIcon)
                    // The extension is the text after the last dot; with no dot, lastIndexOf gives
                    // -1 and the whole name is used, so "notes" falls to else. The matching is
                    // case-sensitive, so "PDF" also falls to else.
                    when (data.name.substring(data.name.lastIndexOf(".") + 1, data.name.length)) {
                        "pdf" -> {
                            it.ivIcon.setImageDrawable(ContextCompat.getDrawable(it.ivIcon.context, R.drawable.ic_pdf_))
                        }

                        "doc", "docm", "dot", "docx", "dotx" -> {
                            it.ivIcon.setImageDrawable(ContextCompat.getDrawable(it.ivIcon.context, R.drawable.ic_docx_))
                        }

                        "pot", "ppt", "potx", "pptm", "pptx" -> {
                            it.ivIcon.setImageDrawable(ContextCompat.getDrawable(it.ivIcon.context, R.drawable.ic_ppt_))
                        }

                        "txt" -> {
                            it.ivIcon.setImageDrawable(ContextCompat.getDrawable(it.ivIcon.context, R.drawable.ic_text_))
                        }

                        "xls", "xlsx", "xlt", "xltx", "xlsm", "xltm", "xlam" -> {
                            it.ivIcon.setImageDrawable(ContextCompat.getDrawable(it.ivIcon.context, R.drawable.ic_xls_))
                        }

                        else -> {
                            // Other files get 5f corners and are loaded from their path by Glide
                            // as a circle-cropped image.
                            val shapeAppearanceModel = it.ivIcon.shapeAppearanceModel
                                .toBuilder()
                                .setAllCornerSizes(5f)
                                .build()
                            it.ivIcon.shapeAppearanceModel = shapeAppearanceModel
                            Glide.with(it.ivIcon)
                                .load(data.path)
                                .circleCrop()
                                .into(it.ivIcon)
                        }
                    }
                    // The arrow is made INVISIBLE rather than GONE, so it keeps its space while
                    // the select icon shows.
                    if (multiSelection) {
                        it.ivSelect.visibility = View.VISIBLE
                        it.ivArrow.visibility = View.INVISIBLE
                    } else {
                        it.ivSelect.visibility = View.GONE
                        it.ivArrow.visibility = View.VISIBLE
                    }
                    // The select icon is tinted blue for selected entries and gray for the rest.
                    it.ivSelect.setColorFilter(
                        ContextCompat.getColor(
                            it.ivSelect.context,
                            if (data.selected) R.color.ic_blue else R.color.ic_gray
                        )
                    )
                }
            }
        }
    }

    /**
     * Checked by both setData and getItemViewType; a true result stops any row from being an ad
     * slot.
     */
    private fun isPremium(): Boolean {
        return true
    }


}
