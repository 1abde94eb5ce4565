/*
 * Groups a view, a sticker view, a layout binding and an Int tag in one mutable holder whose
 * fields all start null. As a plain class rather than a data class, its instances compare by
 * identity.
 */
package com.fenvidor.reader.tools.model

import android.view.View
import com.fenvidor.reader.databinding.ListViewPagerBinding
import com.fenvidor.reader.ui.StickerImageView
import java.io.Serializable

class ImageDataModel : Serializable {
    var view: View? = null
    var ivSticker: StickerImageView? = null
    var listViewPagerBinding: ListViewPagerBinding? = null
    var tag: Int? = null
}
