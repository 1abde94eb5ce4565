/*
 * Shows option titles as rows, each with an icon picked by its row position, and reports taps
 * through a caller-supplied callback. setData swaps in a new list, redraws every row and resets
 * the edit fields. Each tap passes the row's position to itemClickListener and then redraws the
 * whole list.
 */
package com.fenvidor.reader.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.ApplicationGlobal
import com.fenvidor.reader.R
import com.fenvidor.reader.databinding.ItemOptionMenuWithIcBinding
import com.fenvidor.reader.utils.SharedPrefManager

class OptionMenuAdapter :
    RecyclerView.Adapter<OptionMenuAdapter.ViewHolder>() {

    /**
     * Receives the adapter position of a tapped row; when it is null, a tap still triggers a full
     * redraw.
     */
    var itemClickListener: ((Int) -> Unit)? = null
    var deleteClickListener: ((Int) -> Unit)? = null
    var doneClickListener: ((Int, String) -> Unit)? = null
    val sharedPrefManager: SharedPrefManager = ApplicationGlobal.instance.sharedPrefManager
    var editPosition: Int = -1
    var isEditable: Boolean = true

    private var list: ArrayList<String> = ArrayList()
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next redraw; it also resets isEditable to true and editPosition to -1.
     */
    fun setData(list: ArrayList<String>) {
        this.list = list
        notifyDataSetChanged()
        this.isEditable = true
        this.editPosition = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemOptionMenuWithIcBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val model = list[position]
        with(holder.binding){
            // Icons are tied to fixed positions, so reordering the titles separates them from
            // their icons; rows 4 and beyond all share one icon.
            icon.setImageResource(when (position) {
                0 -> R.drawable.ic_share_
                1 -> R.drawable.ic_privacy
                2 -> R.drawable.ic_more
                3 -> R.drawable.ic_start
                else ->R.drawable.ic_how_to_use
                })
            itemTitle.text = model
            itemTitle.isSelected = true
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a holder is reused only for the same row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(val binding: ItemOptionMenuWithIcBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {

            binding.root.setOnClickListener {
                val position: Int = this.adapterPosition
                if (position==RecyclerView.NO_POSITION) return@setOnClickListener
                itemClickListener?.invoke(position)
                notifyDataSetChanged()
            }
        }
    }

}
