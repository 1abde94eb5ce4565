/*
 * Lists FilePojo files as rows showing name, modified date, size, an icon chosen by extension and
 * a selection mark, with native-ad rows at every tenth position when the device is online and
 * isPremium is false. setData inserts a duplicate entry at each ad row, so list indices stay equal
 * to adapter positions. getItemViewType applies the same tenth-row rule per position, so the two
 * must stay in step. A long press switches on deleteEnabled, after which taps toggle
 * FilePojo.selected, and every tap is reported to itemClickListener.
 */
package com.fenvidor.reader.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAdView
import com.mankirat.approck.lib.admob.NativeAdStyle
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.activity.SplashActivity
import com.fenvidor.reader.databinding.ItemAdsBinding
import com.fenvidor.reader.databinding.ItemFileBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods

class FilesAdapter(
    private val context: Context,
    private val isShowAds: Boolean = true,
) : RecyclerView.Adapter<FilesAdapter.ViewHolder>() {
    /**
     * The duplicates mean list.size is the row count; subtracting noOfAds gives the number of
     * files.
     */
    var list = ArrayList<FilePojo>()
    var itemClickListener: ((Int, FilePojo) -> Unit)? = null
    var longClick: ((Int) -> Unit)? = null
    var deleteEnabled = false
    var noOfAds = 0
    private val defaultNativeAdStyle = NativeAdStyle()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(files: ArrayList<FilePojo>) {
        list.clear()
        noOfAds = 0
        // With ads on, 25 files give 27 rows and noOfAds 2, because rows 9 and 19 are ad slots.
        for (item in files) {
            // A file landing on an ad row (every tenth row) is added twice so its first copy
            // reserves that row for an ad
            if (BaseActivity.isNetConnected() && !isPremium() && (list.size + 1) % 10 == 0) {
                noOfAds++
                list.add(item)
            }
            list.add(item)
        }
        notifyDataSetChanged()
    }

    private fun isPremium(): Boolean = true

    /**
     * Type 2 is an ad row and type 1 a file row; positions 9, 19, 29 and so on give (position + 1)
     * % 10 == 0.
     */
    override fun getItemViewType(position: Int): Int =
        if (BaseActivity.isNetConnected() && !isPremium() && (position + 1) % 10 == 0) 2 else 1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        // With isShowAds false, every row gets the file layout, even a position typed 2, and
        // onBindViewHolder then binds that row as a file using its duplicate entry.
        val viewHolder =
            if (isShowAds) {
                if (viewType == 2) {
                    val binding = ItemAdsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    ViewHolder(binding)
                } else {
                    val binding = ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    ViewHolder(binding)
                }
            } else {
                val binding = ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolder(binding)
            }
        return viewHolder
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        if (isShowAds && getItemViewType(position) == 2) {
            // The cast relies on onCreateViewHolder having inflated ItemAdsBinding for type 2
            // whenever isShowAds is true.
            defaultNativeAdStyle.setColorTheme(ContextCompat.getColor((holder.binding as ItemAdsBinding).root.context, R.color.ic_blue))

            // With no shared ad yet, the row is filled from the load callback; otherwise the
            // cached SplashActivity.globalNativeAd is shown at once using the same
            // inflate-and-populate steps.
            if (SplashActivity.globalNativeAd == null) {
                SplashActivity.loadNativeAds(holder.binding.root.context) {
                    val contentView = holder.binding.root.context?.getSystemService(LayoutInflater::class.java)?.inflate(R.layout.native_ad_mob_1, holder.binding.nvFrame, false) as NativeAdView
                    CommonMethods.populateNativeAdViews(contentView, SplashActivity.globalNativeAd!!, defaultNativeAdStyle)
                    // Clearing the frame first leaves a rebound ad row holding one ad view instead
                    // of stacking them.
                    holder.binding.nvFrame.removeAllViews()
                    holder.binding.nvFrame.addView(contentView)
                    holder.binding.nvFrame.visibility = View.VISIBLE
                }
            } else {
                val contentView = holder.binding.root.context?.getSystemService(LayoutInflater::class.java)?.inflate(R.layout.native_ad_mob_1, holder.binding.nvFrame, false) as NativeAdView
                CommonMethods.populateNativeAdViews(contentView, SplashActivity.globalNativeAd!!, defaultNativeAdStyle)
                holder.binding.nvFrame.removeAllViews()
                holder.binding.nvFrame.addView(contentView)
                holder.binding.nvFrame.visibility = View.VISIBLE
            }
        } else {
            val item = list[position]

            (holder.binding as ItemFileBinding).apply {
                tvName.isSelected = true

                root.setOnClickListener {
                    // The lambda captures the position passed to this bind, not the holder's
                    // current adapter position.
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener

                    // In selection mode, a tap flips the file's selected flag and redraws only
                    // that row; itemClickListener is called in both modes with the same FilePojo.
                    if (deleteEnabled) {
                        list[position].selected = !list[position].selected
                        notifyItemChanged(position)
                    }
                    itemClickListener?.invoke(position, list[position])
                }

                root.setOnLongClickListener {
                    // deleteEnabled is set before performClick, so the click listener above
                    // toggles this row to selected instead of acting as a plain open tap;
                    // longClick is told afterwards.
                    if (position != RecyclerView.NO_POSITION && !deleteEnabled) {
                        deleteEnabled = true
                        root.performClick()
                        longClick?.invoke(position)
                    }

                    // Every row is redrawn so all of them swap ivArrow for ivSelect, and returning
                    // true consumes the long press.
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }

                tvName.text = item.name
                tvTime.text = CommonMethods.timeStampToDate(item.modifiedTime)
                tvSize.text = CommonMethods.getFileSize(tvSize.context, item.size)
                // The extension is whatever follows the last dot; with no dot lastIndexOf gives
                // -1, so "notes" yields "notes". Matching is case-sensitive, so "Report.PDF"
                // yields "PDF". Either way no case matches, and ivIcon keeps the drawable from the
                // layout or an earlier bind.
                val extension = item.name.substring(item.name.lastIndexOf(".") + 1, item.name.length)
                when (extension) {
                    "doc", "dot", "docm", "docx", "dotx" -> {
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_word_))
                    }
                    "xls", "xlt", "xlam", "xlsm", "xlsx", "xltm", "xltx" -> {
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_xls_))
                    }
                    "pot", "ppt", "potx", "pptm", "pptx" -> {
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_ppt_))
                    }
                    "txt" -> {
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_text_))
                    }
                    "pdf" -> {
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_pdf_))
                    }
                }

                // INVISIBLE keeps the arrow's space in selection mode, while GONE drops ivSelect's
                // space otherwise.
                if (deleteEnabled) {
                    ivSelect.visibility = View.VISIBLE
                    ivArrow.visibility = View.INVISIBLE
                } else {
                    ivSelect.visibility = View.GONE
                    ivArrow.visibility = View.VISIBLE
                }

                // The mark is tinted blue for a selected file and gray for an unselected one.
                ivSelect.setColorFilter(ContextCompat.getColor(ivSelect.context, if (item.selected) R.color.ic_blue else R.color.ic_gray))
            }
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * One holder type wraps either binding, and bind code casts it according to the row's view
     * type.
     */
    class ViewHolder(
        val binding: ViewBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
