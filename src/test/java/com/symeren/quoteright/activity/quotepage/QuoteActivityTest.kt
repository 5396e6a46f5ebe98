/*
 * Checks QuoteActivity. Posting a comment keeps the send button disabled until the comment is
 * stored, and a quote missing from the database is fetched and shown together with its comments.
 * whileTheDatabaseIsBusy holds a Room transaction on another thread so a write started by a click
 * stays blocked while the test looks at the button.
 */
package com.symeren.quoteright.activity.quotepage

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quoteright.*
import com.symeren.quoteright.repository.AppDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

class QuoteActivityTest : JobTest() {
    /** Runs [action] while another thread holds the database, so a write that it starts waits until it returns. */
    private fun whileTheDatabaseIsBusy(action: () -> Unit) {
        // held tells this thread that the holder is inside the transaction. done lets the holder
        // leave it.
        val held = CountDownLatch(1)
        val done = CountDownLatch(1)
        // The transaction stays open until done is counted down, so writes from other threads
        // wait.
        val holder = thread { AppDB.getDatabase(app).runInTransaction { held.countDown(); done.await() } }
        held.await()
        // Releases and joins even when the action's assertion fails, so later steps do not find
        // the database held.
        try { action() } finally { done.countDown(); holder.join() }
    }

    @Test
    fun eachCommentPostedOnThePageHoldsTheSendButtonUntilItIsStored() {
        logIn()
        val intent = Intent(app, QuoteActivity::class.java).putExtra("_qid_", "q000003")
        val activity = Robolectric.buildActivity(QuoteActivity::class.java, intent).setup().get()
        val send = activity.findViewById<View>(ViewIds.sendBtn)
        val field = activity.findViewById<EditText>(ViewIds.editText)
        for (comment in listOf("First!", "Second!")) {
            field.setText(comment)
            whileTheDatabaseIsBusy {
                send.performClick()
                // The post's write is still blocked at this point, so the disabled button shows it
                // is held until the post is stored.
                assertFalse("$comment: send stays disabled until the post is stored", send.isEnabled)
            }
            until { send.isEnabled }
            // Once the post is stored, the button is enabled again and the field is cleared.
            assertEquals("", field.text.toString())
        }
        assertEquals(listOf("First!", "Second!"), db { it.commentDao.unread.map { c -> c.comment } }.sorted())
    }

    @Test
    fun aQuoteNotStoredIsFetchedAndShownWithItsComments() {
        // No login and no stored copy, so the page itself must fetch the quote and its two
        // comments.
        val intent = Intent(app, QuoteActivity::class.java).putExtra("_qid_", "q000003")
        val activity = Robolectric.buildActivity(QuoteActivity::class.java, intent).setup().get()
        val comments = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        until { comments.adapter!!.itemCount == 2 }
        val page = activity.window.decorView
        assertEquals("Quote #q00000", activity.supportActionBar!!.title)
        assertEquals("Love all, trust a few, do wrong to none.", text(page, ViewIds.quote))
        assertEquals("William Shakespeare", text(page, ViewIds.qinfo))
        assertEquals("@alice", text(page, ViewIds.qpostby))
        // The fetched quote is kept in the database.
        assertEquals("q000003", db { it.quoteDao.getByQid("q000003") }.qid)
        assertEquals(listOf("Thanks, mine too.", "My favourite line of his."), rowTexts(comments, ViewIds.comment))
        // With comments present, the empty-list view is invisible.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(ViewIds.nolist).visibility)
    }
}
