/*
 * Finds which page of the list sits under the centre of its viewport.
 */
package com.fenvidor.reader.activity.open_files

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter position of the page under the middle of the list, or -1 (RecyclerView.NO_POSITION)
 * when no page is there, for example before the first layout.
 */
fun getCurrentPosition(recyclerView: RecyclerView): Int {
    // Because the centre is probed, a page that only peeks in at an edge is never picked while
    // another covers the middle.
    val child = recyclerView.findChildViewUnder(recyclerView.width / 2f, recyclerView.height / 2f)
        ?: return RecyclerView.NO_POSITION
    return recyclerView.getChildAdapterPosition(child)
}
