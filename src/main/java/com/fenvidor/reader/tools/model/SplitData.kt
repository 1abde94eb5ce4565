/*
 * Pairs a name with a selection flag, and both can change after construction.
 */
package com.fenvidor.reader.tools.model

data class SplitData(
    var name: String,
    var    isSelected  :Boolean

)
