// Stand-in for com.google.android.ads.nativetemplates.TemplateView (Google's native ad templates):
// a plain frame that shows the headline of the native ad it is given.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd

class TemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val headline = TextView(context)

    init {
        val pad = (8 * resources.displayMetrics.density).toInt()
        headline.setPadding(pad, pad, pad, pad)
        addView(headline)
    }

    /** The stand-in has one plain look, so the style changes nothing. */
    fun setStyles(styles: NativeTemplateStyle) {}

    fun setNativeAd(nativeAd: UnifiedNativeAd) {
        // Unlike the real template, this never registers the ad's view, so clicks aren't handled.
        headline.text = nativeAd.headline
    }
}
