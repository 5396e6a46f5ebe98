// Stand-in for com.github.appintro.AppIntroFragment (AppIntro library): a slide that shows a
// title, an image and a description on a background colour.
package com.github.appintro

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class AppIntroFragment : Fragment() {

    internal val backgroundColor: Int
        get() = arguments?.getInt(ARG_BG_COLOR) ?: 0

    /** Paints the slide; AppIntro2 calls it while blending colours between slides. */
    internal fun setBackgroundColor(color: Int) {
        view?.setBackgroundColor(color)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val ctx = requireContext()
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(args.getInt(ARG_BG_COLOR))
        }
        root.addView(TextView(ctx).apply {
            text = args.getCharSequence(ARG_TITLE)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
            gravity = Gravity.CENTER
        })
        val image = args.getInt(ARG_DRAWABLE)
        if (image != 0) {
            root.addView(ImageView(ctx).apply {
                setImageResource(image)
                adjustViewBounds = true
                setPadding(0, pad, 0, pad)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        root.addView(TextView(ctx).apply {
            text = args.getCharSequence(ARG_DESC)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
        })
        return root
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"
        private const val ARG_DRAWABLE = "drawable"
        private const val ARG_BG_COLOR = "bg_color"

        /** imageDrawable is a drawable resource id (0 for none); backgroundColor is a colour value. */
        @JvmStatic
        fun newInstance(
            title: CharSequence? = null,
            description: CharSequence? = null,
            imageDrawable: Int = 0,
            backgroundColor: Int = 0
        ): AppIntroFragment = AppIntroFragment().apply {
            arguments = Bundle().apply {
                putCharSequence(ARG_TITLE, title)
                putCharSequence(ARG_DESC, description)
                putInt(ARG_DRAWABLE, imageDrawable)
                putInt(ARG_BG_COLOR, backgroundColor)
            }
        }
    }
}
