/*
 * Shows a list of title strings as tappable rows and marks the row at selectedPos with a tick and
 * the selected state. setData swaps in a new list, clears the edit state and stores the selected
 * index. A tap reports the row's position through itemClickListener first and then redraws every
 * row, so a caller that updates selectedPos inside the listener sees the tick move.
 */
package com.fenvidor.reader.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.ApplicationGlobal
import com.fenvidor.reader.databinding.ItemFileTypeBinding

class AllFilesAdapter : RecyclerView.Adapter<AllFilesAdapter.ViewHolder>() {
    var itemClickListener: ((Int) -> Unit)? = null
    var deleteClickListener: ((Int) -> Unit)? = null
    var doneClickListener: ((Int, String) -> Unit)? = null
    private var list = ArrayList<String>()
    val sharedPrefManager = ApplicationGlobal.instance.sharedPrefManager
    /**
     * -1 matches no position, so no row is ticked until a caller supplies a real index.
     */
    var selectedPos = -1
    var editPosition = -1
    var isEditable = true

    @SuppressLint("NotifyDataSetChanged")
    fun setData(
        list: ArrayList<String>,
        selectedPos: Int,
    ) {
        this.list = list
        notifyDataSetChanged()
        isEditable = true
        editPosition = -1
        // The rebind triggered by notifyDataSetChanged runs on a later layout pass, so assigning
        // selectedPos after the notify still takes effect in that rebind.
        this.selectedPos = selectedPos
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val binding = ItemFileTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        val title = list[position]
        with(holder.binding) {
            if (position == selectedPos) {
                item.isSelected = true
                itemTick.visibility = View.VISIBLE
            } else {
                itemTick.visibility = View.INVISIBLE
                item.isSelected = false
            }
            itemTitle.text = title
            itemTitle.isSelected = true
        }
    }

    override fun getItemCount(): Int = list.size

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Returning the position as the view type gives every row its own type, so a holder is only
     * recycled back into the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    inner class ViewHolder(
        val binding: ItemFileTypeBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { view ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                itemClickListener?.invoke(adapterPosition)
                notifyDataSetChanged()
            }
        }
    }
}
