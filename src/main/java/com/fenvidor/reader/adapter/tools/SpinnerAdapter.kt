/*
 * Lists signature image paths in a RecyclerView, showing an empty path as a row for creating a
 * signature and any other path as a round image with a delete button. Each holder attaches its
 * click handlers once. A tap reports the holder's current adapter position to one of three
 * callbacks, chosen by whether the title, the image or the delete button was tapped. setData swaps
 * in the caller's list and refreshes every row.
 */
package com.fenvidor.reader.adapter.tools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvidor.reader.databinding.ItemSpinnerBinding

class SpinnerAdapter() : RecyclerView.Adapter<SpinnerAdapter.ViewHolder>() {

    /**
     * Paths in display order; an empty string marks the row that offers to create a signature.
     */
    private var list = arrayListOf<String>()
    var editPosition = -1
    var signatureClickListener: ((Int) -> Unit)? = null
    var deleteClickListener: ((Int) -> Unit)? = null
    var createSignatureClickListener: ((Int) -> Unit)? = null

    inner class ViewHolder(val binding: ItemSpinnerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.itemDelete.setOnClickListener {
                // NO_POSITION means the holder is not bound to an item at the moment, so the tap
                // is dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                deleteClickListener?.invoke(adapterPosition)
            }
            binding.title.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
               createSignatureClickListener?.invoke(adapterPosition)
            }
            binding.imageView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    signatureClickListener?.invoke(adapterPosition)
            }
        }
    }

    fun setData(list: ArrayList<String>) {
        // The caller's list itself is kept rather than a copy, so later edits to it appear after
        // the next notify call.
        this.list = list
        notifyDataSetChanged()
        editPosition = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSpinnerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val path = list[position]
        val binding = holder.binding

        // Only the last row hides its divider: with three entries, position 2 has no line.
        binding.bottomLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        if (path == "") {
            binding.title.visibility = View.VISIBLE
            binding.imageView.visibility = View.GONE
            binding.itemDelete.visibility = View.GONE
        } else {
            // Glide loads the path asynchronously and crops the image to a circle.
            Glide.with(binding.imageView).load(path).circleCrop().into(binding.imageView)
            binding.title.visibility = View.GONE
            binding.imageView.visibility = View.VISIBLE
            binding.itemDelete.visibility = View.VISIBLE
        }

    }

    override fun getItemCount(): Int = list.size
    override fun getItemId(position: Int) = position.toLong()
    /**
     * Each position has its own view type, so a holder is only rebound to its own position. Each
     * bind sets every visibility, so nothing carries over when that position's entry changes.
     */
    override fun getItemViewType(position: Int) = position
}
