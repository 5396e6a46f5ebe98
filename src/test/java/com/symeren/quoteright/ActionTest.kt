/*
 * Gives action tests helpers that read the test database and the visible lists of a running
 * activity, plus one shared comment-panel scenario. row finds a quote's row by matching the body
 * stored for its qid against each shown row's text. It returns null until the quote is both stored
 * and on screen. readAndPostComments drives the panel through polling waits. It then checks the
 * screen, the stored comments, the quote's count and the upload flag preference.
 */
package com.symeren.quoteright

import android.app.Activity
import android.app.AlertDialog
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quochats.R
import com.symeren.quoteright.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue

/** Base of the action tests (issue 7): polling, and the quote rows and comment panel. */
abstract class ActionTest : BackgroundJobTest() {
    /**
     * Null when no quote with that qid is stored.
     */
    fun body(qid: String) = db { it.quoteDao.getByQid(qid)?.body }

    /** The row of [list] that shows [qid]'s stored quote, or null. */
    fun row(list: RecyclerView?, qid: String): View? {
        val text = body(qid) ?: return null
        list ?: return null
        // Only attached children are searched, so a row scrolled out of view is not found.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.quote)?.text == text }
    }

    fun panel(activity: Activity): View = activity.findViewById(R.id.comView)

    /** The items of a context menu, as its dialog lists them. */
    fun items(menu: AlertDialog) = (0 until menu.listView.adapter.count).map { menu.listView.adapter.getItem(it) as MenuItem }

    fun comments(activity: Activity): List<String> {
        val list = panel(activity).findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the visible comment rows; callers compare the result as a set.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.comment).text.toString() }
    }

    /**
     * Job 8 from [activity]'s rows (needs a login): q000003's two comments are listed; after closing, the panel of
     * [other] (which has the [existing] comments) lists them plus two new ones, each stored with its send button
     * held until the post is stored, and the quote's comment count moves.
     */
    fun readAndPostComments(activity: Activity, row: (String) -> View?, other: String, existing: List<String>) {
        until { row("q000003") != null && row(other) != null }
        // Read before posting, so the last checks can expect exactly two more.
        val count = db { it.quoteDao.getByQid(other).commentCount }
        row("q000003")!!.findViewById<View>(R.id.msg).performClick()
        until { comments(activity).size == 2 }
        assertEquals(setOf("My favourite line of his.", "Thanks, mine too."), comments(activity).toSet())
        panel(activity).findViewById<View>(R.id.close_btn).performClick()
        row(other)!!.findViewById<View>(R.id.msg).performClick()
        until({ comments(activity) }) { comments(activity).size == existing.size }
        val send = panel(activity).findViewById<View>(R.id.sendBtn)
        assertTrue(panel(activity).findViewById<EditText>(R.id.editText).isEnabled)
        for (text in listOf("First!", "Second!")) {
            panel(activity).findViewById<EditText>(R.id.editText).setText(text)
            send.performClick()
            // Checked right after the click, before any polling, so the click itself must disable
            // the button.
            assertFalse("$text: send stays disabled until the post is stored", send.isEnabled)
            until { send.isEnabled }
            // Checked only after send is enabled again, i.e. once the post is stored.
            assertEquals("", panel(activity).findViewById<EditText>(R.id.editText).text.toString())
        }
        until({ comments(activity) }) { comments(activity).size == existing.size + 2 }
        assertEquals((existing + listOf("First!", "Second!")).toSet(), comments(activity).toSet())
        assertEquals(count + 2, db { it.quoteDao.getByQid(other).commentCount })
        // Expects exactly the two new posts in the unread list, both by the same poster.
        assertEquals(listOf("alice", "alice"), db { it.commentDao.unread.map { c -> c.postBy } })
        // The same upload flag key CommentAdapter raises on a like toggle.
        assertTrue(AppUtils.getBooleanPref(app, "_upd_quote_comment_flag_"))
    }
}
