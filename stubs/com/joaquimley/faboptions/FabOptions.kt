// Stand-in for com.joaquimley.faboptions.FabOptions (FabOptions library): shows one button per
// item of the menu named by app:button_menu (declared in stubs/res/values/attrs.xml). Each button's
// view id is its menu item's id, and a click is reported to the listener set with
// setOnClickListener, with the clicked button as the view. A main toggle button below them opens
// and closes (shows and hides) the item buttons, as do open(listener) and close(listener).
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
    private val items = mutableListOf<View>()
    private val toggle = Button(context).apply { setOnClickListener { if (isOpen) close(null) else open(null) } }

    /** Whether the item buttons are shown. */
    var isOpen = true
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.END
        val a = context.obtainStyledAttributes(attrs, R.styleable.FabOptions)
        val menuRes = a.getResourceId(R.styleable.FabOptions_button_menu, 0)
        a.recycle()
        if (menuRes != 0) setButtonsMenu(menuRes)
    }

    /**
     * Private here, while the library's setButtonsMenu is public, so buttons come only from
     * app:button_menu.
     */
    private fun setButtonsMenu(menuRes: Int) {
        removeAllViews()
        items.clear()
        // A PopupMenu supplies an empty Menu for the inflater; it is never shown.
        val menu = PopupMenu(context, this).menu
        MenuInflater(context).inflate(menuRes, menu)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            items.add(Button(context).apply {
                id = item.itemId
                text = item.title
                setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null)
                setOnClickListener { listener?.onClick(it) }
            })
            addView(items.last())
        }
        addView(toggle)
        // Item buttons start shown, as isOpen starts true; the library's FabOptions starts closed.
        show(isOpen)
    }

    fun open(listener: FabOptionsAnimationStateListener?) {
        show(true)
        // Called at once without animation; the library calls it when its animation ends.
        listener?.onOpenAnimationEnd()
    }

    fun close(listener: FabOptionsAnimationStateListener?) {
        show(false)
        listener?.onCloseAnimationEnd()
    }

    private fun show(open: Boolean) {
        isOpen = open
        items.forEach { it.visibility = if (open) View.VISIBLE else View.GONE }
        toggle.text = if (open) "\u00D7" else "+"
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        listener = l
    }
}
