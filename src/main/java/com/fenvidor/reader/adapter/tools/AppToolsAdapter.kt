/*
 * Feeds a RecyclerView with file rows and, when ads apply, a native ad row at every tenth
 * position. setData copies files into list and duplicates the file landing on each tenth slot.
 * getItemViewType marks those same slots as type 2 by position alone, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it. Ad rows show the shared globalNativeAd,
 * loading it first when it is null; file rows show name, time, size and an icon chosen by
 * extension, and report clicks through itemClickListener.
 */
package com.fenvidor.reader.adapter.tools

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAdView
import com.mankirat.approck.lib.admob.NativeAdStyle
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity.Companion.isNetConnected
import com.fenvidor.reader.activity.SplashActivity.Companion.globalNativeAd
import com.fenvidor.reader.activity.SplashActivity.Companion.loadNativeAds
import com.fenvidor.reader.databinding.AdapterFileListBinding
import com.fenvidor.reader.databinding.ItemAdsBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.CommonMethods.populateNativeAdViews

/**
 * When isShowAds is false, ad positions get the file layout and are bound as file rows from list.
 */
class AppToolsAdapter(private val context: Context, private val isShowAds: Boolean = true) :
	RecyclerView.Adapter<AppToolsAdapter.ViewHolder>() {
	/**
	 * Receives the bound position and the list entry at that position.
	 */
	var itemClickListener: ((pos: Int, file: FilePojo) -> Unit)? = null
	/**
	 * Counts the ad slots inserted by the last setData call; reset to zero on each call.
	 */
	var noOfAds = 0
	/**
	 * Holds one entry per adapter row, ad rows included, so getItemCount and positions index it
	 * directly.
	 */
	var list: ArrayList<FilePojo> = arrayListOf()

	@SuppressLint("NotifyDataSetChanged")
	fun setData(files: ArrayList<FilePojo>) {
		// Replaces the previous contents rather than appending.
		list.clear()
		noOfAds = 0
		// The file landing on every tenth row is added twice, so the extra entry takes the ad
		// row's place and the rows after it stay on real files.
		files.forEach { filePojo ->
			if (isNetConnected() && !isPremium() && (list.size + 1) % 10 == 0) {
				// Example: with 12 files, list reaches size 9 before the tenth file, so it is
				// added twice; list becomes 13 entries, position 9 is the ad and position 10 shows
				// the tenth file.
				noOfAds++
				list.add(filePojo)
			}
			list.add(filePojo)
		}
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return list.size
	}

	/**
	 * Uses the same (n + 1) % 10 test as setData, so positions 9, 19, 29 and so on are type 2 only
	 * while the network and premium checks still give the same answers.
	 */
	override fun getItemViewType(position: Int): Int {
		return if (isNetConnected() && !isPremium() && (position + 1) % 10 == 0) 2 else 1
	}

	class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val holder: ViewHolder
		if (isShowAds) {

			when (viewType) {

				2 -> {
					val binding =
						ItemAdsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
					holder = ViewHolder(binding)
				}

				else -> {
					val binding = AdapterFileListBinding.inflate(
						LayoutInflater.from(parent.context),
						parent,
						false
					)
					holder = ViewHolder(binding)
				}
			}
		} else {
			val binding =
				AdapterFileListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			holder = ViewHolder(binding)
		}
		return holder
	}

	/**
	 * Shared by every ad bind; its colorTheme is reset on each bind.
	 */
	private val defaultNativeAdStyle = NativeAdStyle()

	/**
	 * The isShowAds check matches onCreateViewHolder, so the ItemAdsBinding cast only runs on
	 * holders that were inflated with that layout.
	 */
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		if (isShowAds && getItemViewType(position) == 2) {
			val binding = holder.binding as ItemAdsBinding

			defaultNativeAdStyle.colorTheme = ContextCompat.getColor(binding.root.context, R.color.ic_blue)
			// Without a cached ad, inflation waits for the loadNativeAds callback, which then
			// reads the ad it stored in globalNativeAd.
			if (globalNativeAd == null) {
				loadNativeAds(binding.root.context) {
					val layout = binding.root.context.getSystemService(LayoutInflater::class.java)
						?.inflate(
							R.layout.native_ad_mob_1,
							binding.nvFrame,
							false
						) as NativeAdView
					populateNativeAdViews(layout, globalNativeAd!!, defaultNativeAdStyle)


					// Clearing nvFrame first keeps a recycled holder from stacking a second ad
					// view.
					binding.nvFrame.removeAllViews()
					binding.nvFrame.addView(layout)
					binding.nvFrame.visibility = View.VISIBLE

				}
			} else {
				val layout = binding.root.context.getSystemService(LayoutInflater::class.java)
					?.inflate(
						R.layout.native_ad_mob_1,
						binding.nvFrame,
						false
					) as NativeAdView
				populateNativeAdViews(layout, globalNativeAd!!, defaultNativeAdStyle)


				binding.nvFrame.removeAllViews()
				binding.nvFrame.addView(layout)
				binding.nvFrame.visibility = View.VISIBLE
			}
		} else {
			val pojo = list[position]
			val binding = holder.binding as AdapterFileListBinding
			// The listener captures this bind's position and looks up list at click time.
			binding.root.setOnClickListener {
				if (position != RecyclerView.NO_POSITION) {
					itemClickListener?.invoke(position, list[position])
				}
			}
			binding.tvName.text = pojo.name
			binding.tvName.isSelected = true
			binding.tvTime.text = CommonMethods.timeStampToDate(pojo.modifiedTime)
			binding.tvSize.text = Formatter.formatShortFileSize(binding.root.context, pojo.size)
			val originalFileName = pojo.name

// Find the index of the period (.) character
			val periodIndex = originalFileName.lastIndexOf(".")

// Extract the substring after the period
			val extension =
				originalFileName.substring(periodIndex + 1, originalFileName.length)
			// With no period, lastIndexOf gives -1 and the whole name is matched; matching is
			// case-sensitive, and unlisted extensions leave ivIcon as it was.
			when (extension) {
				"doc", "dot", "docx", "docm", "dotx" -> {
					binding.ivIcon.setImageDrawable(
						ContextCompat.getDrawable(
							binding.ivIcon.context,
							R.drawable.ic_word_
						)
					)
				}

				"ppt", "pot", "pptx", "pptm", "potx" -> {
					binding.ivIcon.setImageDrawable(
						ContextCompat.getDrawable(
							binding.ivIcon.context,
							R.drawable.ic_ppt_
						)
					)
				}

				"xlt", "xls", "xlsx", "xlsm", "xltx", "xltm", "xlam" -> {
					binding.ivIcon.setImageDrawable(
						ContextCompat.getDrawable(
							binding.ivIcon.context,
							R.drawable.ic_xls_
						)
					)
				}

				"pdf" -> {
					binding.ivIcon.setImageDrawable(
						ContextCompat.getDrawable(
							binding.ivIcon.context,
							R.drawable.ic_pdf_
						)
					)
				}

				"txt" -> {
					binding.ivIcon.setImageDrawable(
						ContextCompat.getDrawable(
							binding.ivIcon.context,
							R.drawable.ic_text_
						)
					)
				}


				else -> {}

			}
		}
	}

	/**
	 * Returns true on every call, while setData and getItemViewType only add ad slots when it
	 * returns false.
	 */
	private fun isPremium(): Boolean {
		return true
	}
}
