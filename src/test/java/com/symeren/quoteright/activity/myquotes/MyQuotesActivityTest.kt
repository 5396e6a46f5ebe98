/*
 * Opens MyQuotesActivity signed in and drives one row's delete icon, a long press with the flag
 * menu, and the edit icon. Each test then checks the quotes table, the flag preference or the
 * server. rowOf builds the activity and keeps its list in the list field. shownQuotes then
 * measures and lays out that list by hand so rows exist to read. rowOf must therefore run before
 * shownQuotes or pick.
 */
package com.symeren.quoteright.activity.myquotes

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quochats.R
import com.symeren.quoteright.ActionTest
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.activity.addpage.AddQuoteActivity
import com.symeren.quoteright.post
import com.symeren.quoteright.rows
import com.symeren.quoteright.signIn
import com.symeren.quoteright.started
import com.symeren.quoteright.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MyQuotesActivityTest : ActionTest() {
    /**
     * Set by rowOf. shownQuotes and the long-press test use it afterwards.
     */
    private lateinit var list: RecyclerView

    /** The shown texts of My Quotes' rows, once its list is laid out. */
    private fun shownQuotes(): List<CharSequence> {
        // A fixed 1080 by 5000 box makes the RecyclerView create child rows without a real window.
        // Rows that would fall below that height are not read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(ViewIds.quote)?.text }
    }

    /** Opens My Quotes (signed in as alice) and returns the row that shows [body]. */
    private fun rowOf(body: String): View {
        val myq = Robolectric.buildActivity(MyQuotesActivity::class.java).setup().get()
        list = myq.findViewById(ViewIds.mrecyclerView)
        until { shownQuotes().contains(body) }
        // Returns the first row whose quote text equals the body exactly.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(ViewIds.quote).text == body }
    }

    @Test
    fun deleteIconAfterConfirmFlagsTheQuoteDeletedByUser() {
        signIn()
        val body = "Love all, trust a few, do wrong to none."
        rowOf(body).findViewById<View>(ViewIds.del).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirm dialog shows the quote body as its message, and its positive button
        // confirms.
        assertEquals(body, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { !shownQuotes().contains(body) }
        // Deleting keeps the row in the table and marks it flag 1 with a deleted-by-user reason.
        // rows returns each row as "column=value" text.
        assertEquals(listOf("flag=1, reason=deleted by user"), rows("SELECT flag, reason FROM quotes WHERE qid = ?", "q000003"))
        assertTrue(AppUtils.getBooleanPref(app, "_quote_flag_"))
    }

    /** Picks [item] in the flag menu that the last long press opened. */
    private fun pick(item: Int) {
        // Lets the menu dialog appear before the latest dialog is taken. The item is then chosen
        // by its id.
        idle()
        val menu = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        shadowOf(menu.listView).performItemClick(items(menu).indexOfFirst { it.itemId == item })
    }

    @Test
    fun longPressOnARowFlagsThatQuoteWithTheChosenReason() {
        signIn()
        val body = "Love all, trust a few, do wrong to none."
        val row = rowOf(body)
        // a long press on the list itself chooses no quote, so a reason picked there flags nothing
        assertTrue(list.performLongClick())
        pick(ViewIds.flag1)
        row.performLongClick()
        pick(ViewIds.flag2)
        until { !shownQuotes().contains(body) }
        // Only one quote ends up flagged, which shows that the reason picked after the long press
        // on the list itself flagged nothing.
        assertEquals(listOf("qid=q000003, reason=" + app.getString(R.string.flag2)), rows("SELECT qid, reason FROM quotes WHERE flag = 1"))
        assertTrue(AppUtils.getBooleanPref(app, "_quote_flag_"))
    }

    @Test
    fun editIconLoadsTheQuoteAndSavesItUnderItsId() {
        signIn()
        rowOf("Well done is better than well said.").findViewById<View>(ViewIds.edit).performClick()
        // Builds AddQuoteActivity from the intent the edit icon started, then waits until the
        // quote's text is loaded into it.
        val add = Robolectric.buildActivity(AddQuoteActivity::class.java, started(AddQuoteActivity::class.java)).setup().get()
        val text = add.findViewById<EditText>(ViewIds.quoteTv)
        until { text.text.toString() == "Well done is better than well said." }
        assertEquals("Benjamin Franklin", add.findViewById<EditText>(ViewIds.authorTv).text.toString())
        text.setText("Well done is far better than well said.")
        add.findViewById<EditText>(ViewIds.tagTv).setText("motivational")
        add.findViewById<CheckBox>(ViewIds.checkbox).isChecked = true
        add.findViewById<View>(ViewIds.sendBut).performClick()
        // Saving leads back to MyQuotesActivity.
        until { started(MyQuotesActivity::class.java) != null }
        // The server copy of q000001 holds the new text. The next id, q000013, does not exist on
        // the server, so no new quote was created.
        assertTrue(post("fetchQuote", "qid" to "q000001").contains("Well done is far better than well said."))
        assertFalse(post("fetchQuote", "qid" to "q000013").contains("qid"))
        // Locally, only q000001 carries the edited text.
        assertEquals(listOf("qid=q000001"), rows("SELECT qid FROM quotes WHERE quote LIKE ?", "Well done is far%"))
    }
}
