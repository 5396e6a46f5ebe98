/*
 * Tests posting a new quote from the add screen: the successful path reached through
 * MainActivity's floating menu, and the two guards that stop a post. Success is checked in three
 * places: the server's search answer, the local quotes table, and MyQuotesActivity being started.
 * filledForm builds a new AddQuoteActivity and fills the same fields that the first test fills by
 * hand.
 */
package com.symeren.quoteright.activity.addpage

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.joaquimley.faboptions.FabOptions
import com.symeren.quoteright.ActionTest
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.activity.main.MainActivity
import com.symeren.quoteright.activity.myquotes.MyQuotesActivity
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

class AddQuoteActivityTest : ActionTest() {
    private val text = "Simplicity is the ultimate sophistication."

    /** AddQuoteActivity with the form filled in and the terms ticked or not. */
    private fun filledForm(terms: Boolean): AddQuoteActivity {
        // setup takes the activity through create, start and resume, so its views are live.
        val add = Robolectric.buildActivity(AddQuoteActivity::class.java).setup().get()
        add.findViewById<EditText>(ViewIds.quoteTv).setText(text)
        add.findViewById<EditText>(ViewIds.authorTv).setText("Leonardo da Vinci")
        add.findViewById<EditText>(ViewIds.tagTv).setText("wisdom")
        add.findViewById<CheckBox>(ViewIds.checkbox).isChecked = terms
        return add
    }

    /**
     * Searches the test server for the body with an empty by field and looks for the body anywhere
     * in the raw answer.
     */
    private fun serverHas(body: String) = post("fetchSearchQuotes", "search" to body, "by" to "").contains(body)

    @Test
    fun fabAddPostsTheQuoteStoresItAndOpensMyQuotes() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fab = main.findViewById<FabOptions>(ViewIds.fab_options)
        val addButton = main.findViewById<View>(ViewIds.faboptions_addq)
        // The add option stays hidden until the floating menu is opened.
        assertFalse(addButton.isShown)
        // The toggle is the FabOptions's last child; clicking it reveals the option buttons.
        fab.getChildAt(fab.childCount - 1).performClick()
        addButton.performClick()
        // The add screen is built from the intent MainActivity started, so any extras MainActivity
        // passed reach it.
        val add = Robolectric.buildActivity(AddQuoteActivity::class.java, started(AddQuoteActivity::class.java)).setup().get()
        add.findViewById<EditText>(ViewIds.quoteTv).setText(text)
        add.findViewById<EditText>(ViewIds.authorTv).setText("Leonardo da Vinci")
        add.findViewById<EditText>(ViewIds.tagTv).setText("wisdom")
        add.findViewById<CheckBox>(ViewIds.checkbox).isChecked = true
        add.findViewById<View>(ViewIds.sendBut).performClick()
        // A successful post ends by starting MyQuotesActivity; each poll of started drains the
        // intent queue.
        until { started(MyQuotesActivity::class.java) != null }
        assertTrue(serverHas(text))
        // stored under the quote's generated id (a UUID) until the server's copy replaces it
        assertEquals(listOf("author=Leonardo da Vinci, postby=alice, idlen=36"),
            rows("SELECT author, postby, length(qid) AS idlen FROM quotes WHERE quote = ?", text))
    }

    @Test
    fun postingNeedsTheTermsAndAToken() {
        signIn()
        val noTerms = filledForm(terms = false)
        noTerms.findViewById<View>(ViewIds.sendBut).performClick()
        idle(1000)
        // Without the terms ticked the form is not disabled for a send, so the quote field is
        // still editable after a second of looper time.
        assertTrue(noTerms.findViewById<View>(ViewIds.quoteTv).isEnabled)

        // An empty token leaves the next form without a signed-in user.
        AppUtils.putStringPref(app, "_user_token_", "")
        val noToken = filledForm(terms = true)
        noToken.findViewById<View>(ViewIds.sendBut).performClick()
        // ViewModelProvider on the activity returns the view model the activity already holds, so
        // this message LiveData is the one the send updates.
        val message = ViewModelProvider(noToken).get(AddQuoteViewModel::class.java).getMessage()
        until { message.value == "Login Required" }
        assertTrue(noToken.findViewById<View>(ViewIds.sendBut).isEnabled)
        // None of the three signs of success appears: no server copy, no local row, and no
        // MyQuotes screen.
        assertFalse(serverHas(text))
        assertEquals(listOf<String>(), rows("SELECT qid FROM quotes WHERE quote = ?", text))
        assertEquals(null, started(MyQuotesActivity::class.java))
    }
}
