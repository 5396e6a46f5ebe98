// Stand-in for com.oginotihiro.cropview.CropUtil (CropView library): saves a cropped bitmap.
package com.oginotihiro.cropview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

object CropUtil {
    /** Writes bitmap to uri as JPEG at quality (0-100). Returns false when nothing was written. */
    @JvmStatic
    fun saveOutput(context: Context, uri: Uri, bitmap: Bitmap?, quality: Int): Boolean {
        if (bitmap == null) return false
        val out = context.contentResolver.openOutputStream(uri) ?: return false
        return out.use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }
}
