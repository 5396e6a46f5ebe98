/*
 * Drives the main screen under Robolectric to check each action on a quote row. The heart toggles
 * the stored favourite mark and count, share starts a chooser, the comment icon opens a panel that
 * needs a login before posting, the info icon opens a flag menu, and the flagged tab's button
 * unflags a quote. Each test first calls openMain, which keeps the activity in main so that list,
 * row, listed, panel and comments can reach its fragments and views. Results are read back from
 * the database and preferences, and queued upload workers are run after closeMainScreen so the
 * server side can be compared.
 */
package com.symeren.quoteright.activity.main

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.symeren.quochats.R
import com.symeren.quoteright.ActionTest
import com.symeren.quoteright.activity.login.LoginActivity
import com.symeren.quoteright.activity.main.tabs.AllQuotesFragment
import com.symeren.quoteright.activity.main.tabs.FlaggedFragment
import com.symeren.quoteright.activity.quotepage.QuoteActivity
import com.symeren.quoteright.api.QuoteServiceClient
import com.symeren.quoteright.model.Quote
import androidx.paging.PagedListAdapter
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.worker.QuoteCommentsWorker
import com.symeren.quoteright.worker.UpdateQuoteStatsChangesWorker
import com.symeren.quoteright.serverCall
import com.symeren.quoteright.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The actions on a quote row of the main list (jobs 5-8, 10, 11), on a screen tall enough to show every row. */
@Config(qualifiers = "h4000dp")
class QuoteActionsTest : ActionTest() {
    /**
     * Set only by openMain. Every helper that reads it must run after that call, or lateinit
     * access throws.
     */
    private lateinit var main: MainActivity

    /**
     * Builds, starts and resumes the activity, then lets pending work settle with idle before any
     * row is looked at.
     */
    private fun openMain(): MainActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main
    }

    /**
     * Takes the first attached fragment of the given class and returns its RecyclerView. Gives
     * null while that fragment or its view does not exist yet.
     */
    private fun list(tab: Class<*>): RecyclerView? =
        main.supportFragmentManager.fragments.firstOrNull { tab.isInstance(it) }?.view?.findViewById(R.id.recyclerView)

    /** The row of the all-quotes tab (or of [tab]) that shows [qid]'s quote, or null. */
    private fun row(qid: String, tab: Class<*> = AllQuotesFragment::class.java): View? = row(list(tab), qid)

    /** Whether [tab]'s list (not only its visible rows) holds [qid]. */
    private fun listed(qid: String, tab: Class<*> = AllQuotesFragment::class.java) =
        (list(tab)?.adapter as PagedListAdapter<*, *>?)?.currentList.orEmpty().any { (it as Quote?)?.qid == qid }

    /** The row that shows [qid], once it is listed. */
    private fun shown(qid: String): View {
        // Waits on row rather than listed, because a quote can be in the list before a row for it
        // is laid out. Once the wait ends, the !! on the next line cannot fail.
        until({ qid }) { row(qid) != null }
        return row(qid)!!
    }

    /** [qid]'s stored favourite state and count, as "1/4". */
    private fun fav(qid: String) = db { it.quoteDao.getByQid(qid).let { q -> "${q.favorite}/${q.favCount}" } }

    /** The comments the server lists for [qid]. */
    private fun serverComments(qid: String) = QuoteServiceClient(app).api.fetchQuoteComments(hashMapOf("qid" to qid)).execute().body()!!.items

    /**
     * Shorthands for the shared panel and comments helpers, bound to the open main screen.
     */
    private fun panel(): View = panel(main)
    private fun comments() = comments(main)

    @Test
    fun heartOnARowMarksTheQuoteAsFavouriteKeepsItAfterTheUploadAndUnmarksIt() {
        // Logs a second account in without storing its login, only to get its token for a server
        // call later on. The second logIn is the stored one, and its token is kept with the Bearer
        // prefix for the favourites fetch at the end.
        val bob = logIn("bob@example.com", "secret2", store = false)
        val token = "Bearer " + logIn()
        openMain()
        val heart = { shown("q000012").findViewById<ImageView>(R.id.favImgVw) }
        heart().performClick()
        // q000012 is unmarked with a count of 1 before the tap, so one tap stores favourite 1 with
        // count 2, read as "1/2".
        until { fav("q000012") == "1/2" }
        assertEquals(listOf("q000012:1"), db { it.quoteDao.favList.map { f -> "${f.qid}:${f.fav}" } })
        // The tap also sets the preference that marks stats changes as waiting for
        // UpdateQuoteStatsChangesWorker.
        assertTrue(AppUtils.getBooleanPref(app, "_upd_quote_stats_flag_"))
        closeMainScreen()
        // Uploads this user's mark. The second account then likes the same quote on the server, so
        // reopening should pull a count of 3 while the local mark stays 1.
        runEnqueued(UpdateQuoteStatsChangesWorker::class.java)
        serverCall(bob, "updQuoteLikes", mapOf("qfavs" to """[{"qid":"q000012","fav":"1"}]"""))
        openMain()
        until({ fav("q000012") }) { fav("q000012") == "1/3" }
        // The count view shows the number followed by a space.
        until { text(shown("q000012"), R.id.favcnt) == "3 " }
        assertEquals(R.drawable.ic_favorite, shadowOf(heart().drawable).createdFromResId)
        heart().performClick()
        // Unmarking takes the count from 3 down to 2 and the mark to 0.
        until { fav("q000012") == "0/2" }
        closeMainScreen()
        runEnqueued(UpdateQuoteStatsChangesWorker::class.java)
        // After the unmark is uploaded, the server lists no favourites for this user.
        assertEquals(listOf<String>(), QuoteServiceClient(app).api.fetchFavoriteQuotes(token, mapOf("page" to "1")).execute().body()!!.items.map { it.qid })
    }

    @Test
    fun heartOnTheQuotePageMarksAndUnmarksWithTheCount() {
        openMain()
        // A tap on the quote text starts QuoteActivity. The page is built from the intent that was
        // started.
        shown("q000010").findViewById<View>(R.id.quote).performClick()
        val page = Robolectric.buildActivity(QuoteActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        until { page.findViewById<TextView>(R.id.quote).text == body("q000010") }
        // The seeded q000010 starts unmarked with a count of 3. One tap gives "1/4" and the next
        // tap gives "0/3".
        assertEquals("0/3", fav("q000010"))
        page.findViewById<View>(R.id.favImgVw).performClick()
        until { fav("q000010") == "1/4" }
        assertEquals("1", db { it.quoteDao.favList.single().fav })
        // Lets the work from the first tap finish before the second tap, so the second tap acts on
        // the stored mark.
        idle()
        page.findViewById<View>(R.id.favImgVw).performClick()
        until { fav("q000010") == "0/3" }
        assertEquals("0", db { it.quoteDao.favList.single().fav })
    }

    @Test
    fun shareOnARowOpensTheChooserWithTheQuote() {
        openMain()
        shown("q000004").findViewById<View>(R.id.share).performClick()
        // Share starts a chooser wrapping an ACTION_SEND plain-text intent.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // Only the start of the text is checked: the quote body followed by the author label.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Life is really simple, but we insist on making it complicated. [Author: Confucius]"))
    }

    @Test
    fun commentIconAsksForALoginThenListsPostsAndUploadsTheComments() {
        openMain()
        shown("q000003").findViewById<View>(R.id.msg).performClick()
        // The test starts logged out, so the comment field is disabled. Send then opens
        // LoginActivity instead of posting.
        assertFalse(panel().findViewById<EditText>(R.id.editText).isEnabled)
        panel().findViewById<View>(R.id.sendBtn).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.username).setText("alice@example.com")
        login.findViewById<EditText>(R.id.password).setText("secret1")
        login.findViewById<View>(R.id.sendBut).performClick()
        // The login screen closes once the whole login detail is stored.
        until { login.isFinishing }
        // Reads and posts on q000012, which is expected to have no comments yet.
        readAndPostComments(main, { row(it) }, "q000012", emptyList())
        // Another quote's panel shows the single comment already stored for it.
        shown("q000006").findViewById<View>(R.id.msg).performClick()
        until { comments() == listOf("Works every time.") }
        closeMainScreen()
        runEnqueued(QuoteCommentsWorker::class.java)
        // Sorted, because the order the server returns the two uploaded comments in is not relied
        // on.
        assertEquals(listOf("First!", "Second!"), serverComments("q000012").map { it.comment }.sorted())
    }

    @Test
    fun likeIconOnACommentLikesAndUnlikesItAndTheLikeIsUploaded() {
        logIn()
        openMain()
        shown("q000003").findViewById<View>(R.id.msg).performClick()
        until { comments().size == 2 }
        // Reads the `like` flag and the likes count of every stored comment in id order, as
        // "flag/count". The column is quoted because LIKE is an SQL keyword.
        val likes = { db { it.query("SELECT `like`, likes FROM quotesmsg ORDER BY id", null).use { c ->
            generateSequence { if (c.moveToNext()) "${c.getString(0)}/${c.getInt(1)}" else null }.toList() } } }
        // Finds the visible comment row by its text and returns that row's like icon.
        val icon = { val list = panel().findViewById<RecyclerView>(R.id.recyclerView)
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.comment).text == "Thanks, mine too." }
                .findViewById<View>(R.id.imageView) }
        icon().performClick()
        // The other comment stays "0/1" throughout. The target goes 0/0 to 1/1, back to 0/0 on the
        // second tap, and to 1/1 again, so the final upload carries one like.
        until { likes() == listOf("0/1", "1/1") }
        idle()
        icon().performClick()
        until { likes() == listOf("0/1", "0/0") }
        idle()
        icon().performClick()
        until { likes() == listOf("0/1", "1/1") }
        closeMainScreen()
        runEnqueued(QuoteCommentsWorker::class.java)
        assertEquals(1L, serverComments("q000003").single { it.comment == "Thanks, mine too." }.likes)
        // Once the worker has uploaded, the pending-comment preference is cleared.
        assertFalse(AppUtils.getBooleanPref(app, "_upd_quote_comment_flag_"))
    }

    /** The context menu the info icon opens, as the dialog lists it. */
    private fun flagMenu(qid: String): AlertDialog {
        // The info icon opens a context menu, which Robolectric shows as an AlertDialog. idle lets
        // it appear before the latest dialog is read.
        shown(qid).findViewById<View>(R.id.info).performClick()
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun flagFromTheInfoMenuHidesTheQuoteWithTheReason() {
        openMain()
        val menu = flagMenu("q000011")
        // Picks the second reason by its menu id, not by its position.
        shadowOf(menu.listView).performItemClick(items(menu).indexOfFirst { it.itemId == R.id.flag2 })
        // listed reads the paged list and not only the visible rows, so this waits until the quote
        // has left the tab's data.
        until { !listed("q000011") }
        // The quote is stored with flag "1" and, as its reason, the same string the menu item
        // shows.
        assertEquals("1" to main.getString(R.string.flag2), db { it.quoteDao.getByQid("q000011").let { q -> q.flag to q.reason } })
        assertTrue(AppUtils.getBooleanPref(app, "_quote_flag_"))
    }

    @Test
    fun unflagOfTheLastFlaggedQuoteEmptiesTheFlaggedTabAndShowsTheQuoteAgain() {
        openMain()
        val menu = flagMenu("q000005")
        // Position 0 is the first reason in the menu.
        shadowOf(menu.listView).performItemClick(0)
        until { !listed("q000005") }
        // Switching the pager to page 3 brings the flagged tab's fragment in, and the test then
        // waits for the quote's row there.
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 3
        until { row("q000005", FlaggedFragment::class.java) != null }
        row("q000005", FlaggedFragment::class.java)!!.findViewById<View>(R.id.qfbut).performClick()
        // Unflagging must both return the quote to the all-quotes list and leave the flagged list
        // empty of it.
        until { listed("q000005") && !listed("q000005", FlaggedFragment::class.java) }
        assertEquals("0", db { it.quoteDao.getByQid("q000005").flag })
    }
}
