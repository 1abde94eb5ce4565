/*
 * Shows a selectable list of files in a RecyclerView and, while the network is up and isPremium is
 * false, turns every tenth position into a native ad row. setData builds the backing list and adds
 * an extra copy of the file at each tenth slot. getItemViewType applies the same test to
 * positions, so each copy sits behind an ad row. onBindViewHolder fills an ad row from the ad
 * shared through SplashActivity, loading one first if there is none, and fills a file row with its
 * name, date, size and check mark. Tapping a file row flips its selected flag, redraws the row and
 * reports it to itemClickListener.
 */
package com.fenvidor.reader.adapter.tools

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
import com.fenvidor.reader.databinding.AdapterMergeBinding
import com.fenvidor.reader.databinding.ItemAdsBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods

class MergeAdapter(
    private val context: Context,
    private val isShowAds: Boolean = true
) : RecyclerView.Adapter<MergeAdapter.ViewHolder>() {
    /**
     * Receives the adapter position, which counts ad rows, together with the file whose selection
     * was just flipped.
     */
    var itemClickListener: ((Int, FilePojo) -> Unit)? = null
    /**
     * Counts the extra copies added for ad rows and is reset to zero on each setData call.
     */
    var noOfAds = 0
    /**
     * One style shared by all ad rows; its colour theme is set again on each ad bind before the ad
     * view is filled.
     */
    val defaultNativeAdStyle = NativeAdStyle()
    /**
     * Holds the entries in adapter order, including the copies that ad rows cover, so its size
     * equals the item count.
     */
    var list = ArrayList<FilePojo>()

    fun setData(files: ArrayList<FilePojo>) {
        this.list.clear()
        noOfAds = 0
        // Every tenth slot repeats the file so an ad row can take its place
        files.forEach { pojo ->
            if (BaseActivity.isNetConnected() && !isPremium() && ((this.list.size + 1) % 10) == 0) {
                noOfAds++
                this.list.add(pojo)
            }
            this.list.add(pojo)

        }
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // This must stay the same test as in setData: position 9 gives 2 and covers the copy
        // there, while position 10 gives 1 and shows the file.
        return if (BaseActivity.isNetConnected() && !isPremium() && ((position + 1) % 10) == 0) 2
        else 1
    }

    private fun isPremium(): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only view type 2 with isShowAds true gets the ad layout; otherwise every row uses the
        // file layout.
        return if (isShowAds) {
            if (viewType == 2)  ViewHolder(
                ItemAdsBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            else ViewHolder(
                AdapterMergeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

        } else {
            ViewHolder(
                AdapterMergeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Checking isShowAds as well as the type keeps this cast in step with onCreateViewHolder,
        // which makes ad bindings only when isShowAds is true.
        if (isShowAds && getItemViewType(position) == 2){
            val binding = holder.binding as ItemAdsBinding
            defaultNativeAdStyle.setColorTheme(ContextCompat.getColor(binding.root.context, R.color.ic_blue))
            if (SplashActivity.globalNativeAd == null) {
                SplashActivity.loadNativeAds(binding.root.context) {
                    val adView = binding.root.context?.getSystemService(LayoutInflater::class.java)
                        ?.inflate(R.layout.native_ad_mob_1, binding.nvFrame, false) as NativeAdView
                    CommonMethods.populateNativeAdViews(adView, SplashActivity.globalNativeAd!!, defaultNativeAdStyle)
                    // Clearing the frame first keeps a recycled ad row from holding two ad views.
                    binding.nvFrame.removeAllViews()
                    binding.nvFrame.addView(adView)
                    binding.nvFrame.visibility = View.VISIBLE
                }

            }else{
                val adView = binding.root.context?.getSystemService(LayoutInflater::class.java)
                    ?.inflate(R.layout.native_ad_mob_1, binding.nvFrame, false) as NativeAdView
                CommonMethods.populateNativeAdViews(adView, SplashActivity.globalNativeAd!!, defaultNativeAdStyle)
                binding.nvFrame.removeAllViews()
                binding.nvFrame.addView(adView)
                binding.nvFrame.visibility = View.VISIBLE
            }
        }else{

            val pojo = list[position]

            val binding = holder.binding as AdapterMergeBinding

            binding.root.setOnClickListener {
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                list[position].selected = !list[position].selected
                // Rebinding the row redraws its check icon before the listener gets the updated
                // file.
                notifyItemChanged(position)
                itemClickListener?.invoke(position, list[position])
            }
            binding.tvName.text = pojo.name
            binding.tvName.isSelected = true
            binding.tvTime.text = CommonMethods.timeStampToDate(pojo.modifiedTime)
            binding.tvSize.text = CommonMethods.getFileSize(binding.tvSize.context, pojo.path)

            if (pojo.selected) binding.ivRadioButton.setImageResource(R.drawable.ic_check)
            else binding.ivRadioButton.setImageResource(R.drawable.ic_un_check)

        }

    }


    /**
     * The binding is kept as the common ViewBinding type so that one holder serves both layouts,
     * and onBindViewHolder casts it back by view type.
     */
    class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
