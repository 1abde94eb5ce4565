/*
 * Shows split entries as a list of names with check marks and lets each row be toggled by tapping
 * it. setData swaps in the caller's list, and onBindViewHolder draws the name and check mark from
 * each SplitData. The click handler set up in each holder flips isSelected, redraws that row and
 * reports it to itemClickListener.
 */
package com.fenvidor.reader.adapter.tools

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.R
import com.fenvidor.reader.databinding.AdapterSplitBinding
import com.fenvidor.reader.tools.model.SplitData

class SplitAdapter : RecyclerView.Adapter<SplitAdapter.MyViewHolder>() {

    private var list = ArrayList<SplitData>()
    var itemClickListener: ((Int, SplitData) -> Unit)? = null

    /**
     * Keeps the caller's list rather than a copy, so toggles made here change the caller's
     * SplitData objects.
     */
    fun setData(list: ArrayList<SplitData>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            AdapterSplitBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val pojo = list[position]
        val binding = holder.binding
        binding.tvName.text = pojo.name
        if (pojo.isSelected) binding.ivRadioButton.setImageResource(R.drawable.ic_check)
        else binding.ivRadioButton.setImageResource(R.drawable.ic_un_check)
    }


    inner class MyViewHolder(val binding: AdapterSplitBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Attached once per holder; it reads adapterPosition at tap time, so it still points
            // at the right entry after rows move.
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                list[adapterPosition].isSelected = !list[adapterPosition].isSelected
                // Rebinding updates the check icon before the listener receives the entry in its
                // new state.
                notifyItemChanged(adapterPosition)
                itemClickListener?.invoke(adapterPosition, list[adapterPosition])
            }
        }
    }
}
