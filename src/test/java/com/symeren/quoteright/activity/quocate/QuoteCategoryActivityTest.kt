/*
 * Checks the category screen. Five categories are listed, a tap stores one as selected, the tick
 * survives rows being recycled, and pausing the screen fetches quotes for the choice.
 */
package com.symeren.quoteright.activity.quocate

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quoteright.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

class QuoteCategoryActivityTest : JobTest() {
    @Test
    @Config(qualifiers = "w320dp-h100dp") // one row on screen, so rows are recycled while scrolling
    fun ticksAreSavedAndLeavingFetchesQuotesForTheChoice() {
        val controller = Robolectric.buildActivity(QuoteCategoryActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(ViewIds.recyclerView)
        until { list.adapter!!.itemCount == 5 }
        assertEquals(listOf("humor", "life", "love", "motivational", "wisdom"), rowTexts(list, ViewIds.checkbox))
        // Row 2 is "love" in the alphabetical list.
        row(list, 2).performClick()
        until { db { it.categoryDao.selected.map { c -> c.category } } == listOf("love") }
        // scrolled down and back, only the ticked row shows a tick
        fun ticked(rows: IntProgression) = rows.filter { (row(list, it) as CheckBox).isChecked }
        // Scanning forward and then backward forces rows to be rebound, and only row 2 may show a
        // tick each time.
        assertEquals(listOf(2), ticked(0..4))
        assertEquals(listOf(2), ticked(4 downTo 0))
        // Pausing the screen is what starts the fetch for the selected categories.
        controller.pause()
        // love only; the first-run intro fetches motivational quotes, none of them about love
        until { db { it.quoteDao.getByQid("q000007") } != null }
        assertNull(db { it.quoteDao.getByQid("q000009") })
        assertEquals(listOf("love"), db { it.categoryDao.selected.map { c -> c.category } })
    }
}
