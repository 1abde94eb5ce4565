/*
 * Holds a name, a count and an Int image value, compared by value.
 */
package com.fenvidor.reader.tools.model

data class AllData(
    var name: String,
    var count: Int,
    var image: Int

)
