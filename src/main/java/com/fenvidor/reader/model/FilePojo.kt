/*
 * Serializable file record with path, size, modified time and mutable selection and type flags.
 */
package com.fenvidor.reader.model

import java.io.Serializable

data class FilePojo(
    var id: String,
    var name: String,
    var size: Long,
    var modifiedTime: Long,
    var path: String,
    var selected: Boolean = false,
    var type: Boolean = false
): Serializable
