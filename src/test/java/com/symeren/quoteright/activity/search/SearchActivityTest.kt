package com.symeren.quoteright.activity.search

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quoteright.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

class SearchActivityTest : JobTest() {
    /** Searches through the menu's dialog in [activity] (a new SearchActivity by default) and returns it. */
    private fun search(text: String, author: String,
                       activity: SearchActivity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()): SearchActivity {
        activity.onOptionsItemSelected(RoboMenuItem(ViewIds.search))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(ViewIds.editQuote)!!.setText(text)
        dialog.findViewById<EditText>(ViewIds.editAuthor)!!.setText(author)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return activity
    }

    private fun results(activity: SearchActivity, count: Int): List<String?> {
        val list = activity.findViewById<RecyclerView>(ViewIds.mrecyclerView)
        until { list.adapter!!.itemCount == count }
        return rowTexts(list, ViewIds.qinfo)
    }

    @Test
    fun searchListsTheFoundQuotesThenAnEmptyResultOnTheSameScreen() {
        val found = search("life", "")
        assertEquals(listOf("Confucius", "Elbert Hubbard"), results(found, 2))
        assertEquals(View.INVISIBLE, found.findViewById<View>(ViewIds.nolist).visibility)

        val none = search("no such words", "", found)
        idle(1000)
        assertEquals(emptyList<String>(), results(none, 0))
        assertEquals(View.VISIBLE, none.findViewById<View>(ViewIds.nolist).visibility)
    }

    @Test
    fun theSearchIsByAuthorOrByTextAndAuthor() {
        assertEquals(listOf("Mark Twain", "Mark Twain"), results(search("", "twain"), 2))
        val both = search("getting", "twain")
        assertEquals(listOf("Mark Twain"), results(both, 1))
        assertEquals("The secret of getting ahead is getting started.", rowTexts(both.findViewById(ViewIds.mrecyclerView))[0])
    }
}
