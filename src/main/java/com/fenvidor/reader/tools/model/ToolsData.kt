/*
 * Pairs a name with an Int image value, compared by value.
 */
package com.fenvidor.reader.tools.model

data class ToolsData(
    var name: String,
    var image: Int

)
