// Stand-in for com.joaquimley.faboptions.FabOptions (FabOptions library): shows one button per
// item of the menu named by app:button_menu (declared in stubs/res/values/attrs.xml). Each button's
// view id is its menu item's id, and a click is reported to the listener set with
// setOnClickListener, with the clicked button as the view.
package com.joaquimley.faboptions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupMenu
import com.symeren.quochats.R

class FabOptions @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: View.OnClickListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.END
        val a = context.obtainStyledAttributes(attrs, R.styleable.FabOptions)
        val menuRes = a.getResourceId(R.styleable.FabOptions_button_menu, 0)
        a.recycle()
        if (menuRes != 0) setButtonsMenu(menuRes)
    }

    private fun setButtonsMenu(menuRes: Int) {
        removeAllViews()
        // A PopupMenu supplies an empty Menu for the inflater; it is never shown.
        val menu = PopupMenu(context, this).menu
        MenuInflater(context).inflate(menuRes, menu)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            addView(Button(context).apply {
                id = item.itemId
                text = item.title
                setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null)
                setOnClickListener { listener?.onClick(it) }
            })
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        listener = l
    }
}
