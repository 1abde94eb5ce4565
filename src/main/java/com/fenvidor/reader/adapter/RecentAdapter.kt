/*
 * Lists entries by name with a file-count line and forwards row taps to the shared
 * AppCallback.adapterCallback. setData replaces the list reference and redraws every row.
 */
package com.fenvidor.reader.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.fenvidor.reader.R
import com.fenvidor.reader.databinding.ItemRecentBinding
import com.fenvidor.reader.tools.model.AllData
import com.fenvidor.reader.utils.AppCallback

class RecentAdapter :
    RecyclerView.Adapter<RecentAdapter.MyViewHolder>() {

    private var list: ArrayList<AllData> = ArrayList()
    fun setData(list: ArrayList<AllData>){
        this.list = list
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding : ItemRecentBinding =
            ItemRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = list[position]
        holder.tvName.text = data.name
        // Counts above 1 use the plural string, while 1, 0 and negative counts use the singular
        // one, so a count of 0 is shown with the singular format.
        holder.tvSize.text = if (data.count > 1) {
            String.format(holder.tvSize.context.getString(R.string.files),data.count)
        } else {
            String.format(holder.tvSize.context.getString(R.string.file),data.count)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never reused for a
     * different row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class MyViewHolder(itemView: ItemRecentBinding) : RecyclerView.ViewHolder(itemView.root) {
        val ivIcon: ShapeableImageView = itemView.ivIcon
        val tvName: MaterialTextView = itemView.tvRName
        val tvSize: MaterialTextView = itemView.tvSize

        init {
            itemView.root.setOnClickListener {
                val pos = this.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                // Only the position is passed, so the receiver must map it back to an entry in the
                // same list; nothing is sent when the callback is null.
                AppCallback.adapterCallback?.invoke(pos)
            }
        }

    }
}
