// Stand-in for com.oginotihiro.cropview.CropView (CropView library): an image view that loads a
// picture from a Uri (of(uri).asSquare().initialize(context)) and returns its centred square crop
// as a Bitmap (getOutput()).
package com.oginotihiro.cropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.max
import kotlin.math.min

class CropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    private var source: Bitmap? = null
    private var square = false
    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 4f
    }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    /** Starts a request for the picture at uri; initialize(context) loads it into this view. */
    fun of(uri: Uri?): Request = Request(uri)

    inner class Request internal constructor(private val uri: Uri?) {
        private var asSquare = false

        fun asSquare(): Request {
            asSquare = true
            return this
        }

        fun initialize(context: Context) {
            square = asSquare
            source = uri?.let { decode(context, it) }
            setImageBitmap(source)
        }
    }

    /** The crop of the loaded picture: its centred square when asSquare() was asked, else all of it. */
    val output: Bitmap?
        get() {
            // The crop is always the centred square, since this view handles no touch; the
            // library's CropView lets the user move and zoom the picture to choose the crop.
            val bmp = source ?: return null
            if (!square) return bmp
            val side = min(bmp.width, bmp.height)
            return Bitmap.createBitmap(bmp, (bmp.width - side) / 2, (bmp.height - side) / 2, side, side)
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = source ?: return
        if (!square) return
        // Outline the square that getOutput() returns, in view coordinates.
        val side = min(bmp.width, bmp.height).toFloat()
        val left = (bmp.width - side) / 2f
        val top = (bmp.height - side) / 2f
        val frame = RectF(left, top, left + side, top + side)
        imageMatrix.mapRect(frame)
        frame.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.drawRect(frame, framePaint)
    }

    private fun decode(context: Context, uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        // Sample large pictures down so the longer side stays within MAX_SIDE.
        var sample = 1
        while (max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private companion object {
        const val MAX_SIDE = 2048
    }
}
