// Stand-in for com.google.android.ads.nativetemplates.NativeTemplateStyle (Google's native ad
// templates): the look of a TemplateView. The stand-in has no style options.
package com.google.android.ads.nativetemplates

class NativeTemplateStyle private constructor() {
    class Builder {
        fun build(): NativeTemplateStyle = NativeTemplateStyle()
    }
}
