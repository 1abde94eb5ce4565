/*
 * Supports the signature feature. A pad bitmap has its white made transparent, is written as a PNG
 * into a private folder, and the saved files are listed back oldest first.
 */
package com.fenvidor.reader.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import java.io.File
import java.io.FileOutputStream

/**
 * Saved signatures are PNG files in this folder of the app's internal storage.
 */
private const val SIGNATURE_FOLDER = "signatures"

/**
 * Returns a copy in which every pixel of exactly fromColor becomes fully transparent, so the
 * white pad background drops out and only the strokes remain. The receiver is not changed, and
 * null gives null.
 */
fun Bitmap?.replaceColor(fromColor: Int = Color.WHITE): Bitmap? {
    if (this == null) return null
    // One ARGB Int per pixel, so a 1000 by 1000 bitmap needs four megabytes here.
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    for (i in pixels.indices) {
        // Only exact matches change, so grey anti-aliased pixels along the stroke edges stay
        // opaque.
        if (pixels[i] == fromColor) pixels[i] = Color.TRANSPARENT
    }
    // The copy is always ARGB_8888, whatever the source config, so it can hold the alpha.
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

/**
 * The signature folder, created when missing.
 */
fun getSignaturePath(context: Context): File {
    return File(context.filesDir, SIGNATURE_FOLDER).also { if (!it.exists()) it.mkdirs() }
}

/**
 * Paths of every saved signature, oldest first. The list is a new one on each call, so callers
 * may change it.
 */
fun getAllSignaturePath(context: Context): ArrayList<String> {
    // listFiles gives null when the folder cannot be read, and that becomes an empty list. The
    // suffix check ignores case, so ".PNG" counts too.
    val files = getSignaturePath(context).listFiles { file ->
        file.isFile && file.name.endsWith(".png", true)
    } ?: return arrayListOf()
    return ArrayList(files.sortedBy { it.lastModified() }.map { it.absolutePath })
}

/**
 * Writes the bitmap as a PNG to file, replacing any earlier content. Returns false when the
 * file cannot be written.
 */
fun saveBitmapIntoInternal(bitmap: Bitmap, file: File): Boolean {
    return try {
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        // The result is compress's own return value. Quality 100 makes no difference for lossless
        // PNG.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        Log.e("saveBitmapIntoInternal", file.path, e)
        false
    }
}
