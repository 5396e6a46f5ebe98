/*
 * Tests actions from search results. search opens SearchActivity, taps its search menu item, types
 * into the dialog field and confirms, then returns the activity whose result list row reads by
 * qid. One test runs the shared comment check on a result. The other walks the flag menu,
 * including its last item, which flags nothing.
 */
package com.symeren.quoteright.activity.search

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quochats.R
import com.symeren.quoteright.ActionTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Comments and flags from a search result (jobs 8 and 11 from SearchActivity). */
@Config(qualifiers = "h4000dp")
class SearchActionsTest : ActionTest() {
    /**
     * The dialog is the AppCompat AlertDialog. Its positive button starts the search.
     */
    private fun search(text: String): SearchActivity {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(R.id.search)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.findViewById<EditText>(R.id.editQuote)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return activity
    }

    private fun row(activity: SearchActivity, qid: String) = row(activity.findViewById<RecyclerView>(R.id.mrecyclerView), qid)

    @Test
    fun commentIconOnAResultListsTheCommentsAndPostsANewOne() {
        logIn()
        val activity = search("love")
        readAndPostComments(activity, { row(activity, it) }, "q000011", emptyList())
    }

    @Test
    fun flagMenuOffersTheFourReasonsAndCancel() {
        val activity = search("e")
        val qids = listOf("q000010", "q000009", "q000008", "q000007")
        // Searching for "e" must list all four quotes before any row is used.
        until { qids.all { row(activity, it) != null } }
        row(activity, "q000010")!!.findViewById<View>(R.id.info).performClick()
        idle()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        val items = items(menu)
        // Five items: four reasons followed by flag5, which leaves the flag at "0".
        assertEquals(listOf(R.id.flag1, R.id.flag2, R.id.flag3, R.id.flag4, R.id.flag5), items.map { it.itemId })
        activity.onContextItemSelected(items.last())
        idle()
        assertEquals("0", db { it.quoteDao.getByQid("q000010").flag })
        // zip stops at the shorter list, so each qid gets one of the four reasons. openFlagMenu
        // comes first so that the chosen item applies to that qid.
        for ((qid, item) in qids.zip(items)) {
            activity.openFlagMenu(qid)
            activity.onContextItemSelected(item)
        }
        until { qids.all { q -> db { it.quoteDao.getByQid(q).flag } == "1" } }
        // Each quote's stored reason is the string of the reason it was given, in the same order.
        assertEquals(listOf(R.string.flag1, R.string.flag2, R.string.flag3, R.string.flag4).map { activity.getString(it) },
            qids.map { q -> db { it.quoteDao.getByQid(q).reason } })
    }
}
