/*
 * Tests the four tabs of the main screen against quotes, likes, comments and flags set up on the
 * test server. Each test sets up server state through logIn and serverCall, then opens
 * MainActivity on one tab through openTab. It waits with until for the list to reach its expected
 * size and reads rows with rowTexts, which scrolls every position into view. The category test
 * first picks categories in QuoteCategoryActivity, then checks that the All tab fetches only
 * matching quotes.
 */
package com.symeren.quoteright.activity.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.symeren.quoteright.*
import com.symeren.quoteright.activity.login.LoginActivity
import com.symeren.quoteright.activity.main.tabs.AllQuotesFragment
import com.symeren.quoteright.activity.main.tabs.MainViewModel
import com.symeren.quoteright.activity.quocate.QuoteCategoryActivity
import com.symeren.quoteright.activity.quotepage.QuoteActivity
import com.symeren.quoteright.util.AppUtils
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainTabsTest : JobTest() {
    private val journey = "The journey of a thousand miles begins with one step."

    /** Opens MainActivity on [tab] and returns it with that tab's list. */
    private fun openTab(tab: Int): Pair<MainActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switching the pager before idling lets the chosen tab's fragment resume and start its
        // fetch.
        activity.findViewById<ViewPager>(ViewIds.view_pager).currentItem = tab
        idle()
        // The first resumed fragment is taken to be the chosen tab's, which assumes only that page
        // is resumed.
        val fragment = activity.supportFragmentManager.fragments.first(Fragment::isResumed)
        return activity to fragment.requireView().findViewById(ViewIds.recyclerView)
    }

    @Test
    fun allTabListsServerQuotesWithAnAdRowEveryTenRows() {
        val (_, list) = openTab(0)
        // 12 quotes plus one ad row.
        until { list.adapter!!.itemCount == 13 }
        val texts = rowTexts(list)
        // 12 quotes, newest qid first; row 10 is an ad row whose ad never loads here
        assertNull(texts[10])
        assertEquals("Do not take life too seriously. You will never get out of it alive.", texts[0])
        assertEquals(journey, texts[11])
        assertEquals("Well done is better than well said.", texts[12])
        assertEquals(12, texts.filterNotNull().toSet().size)
        // a stored change shows on its row past the ad row
        db { it.quoteDao.incrementMsgCount("q000002") }
        // The state lambda puts the row's current count into the failure message; the expected
        // text ends in a space.
        until({ text(row(list, 11), ViewIds.comcnt) }) { text(row(list, 11), ViewIds.comcnt) == "1 " }
        // scrolled back up, rows show their own quotes again
        assertEquals(texts.reversed(), (12 downTo 0).map { text(row(list, it), ViewIds.quote) })
    }

    @Test
    fun theAllTabObservesItsListOnceHoweverOftenItResumes() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        repeat(3) { screen.pause().resume() }
        val tab = screen.get().supportFragmentManager.fragments.first { it is AllQuotesFragment }
        val shown = ShadowToast.shownToastCount()
        (ViewModelProvider(tab).get(MainViewModel::class.java).quoteErrors as MutableLiveData<String>).value = "offline"
        // The error is pushed into the view model by casting its LiveData to the mutable type. If
        // every resume registered another observer, the three pause and resume cycles would turn
        // one error into several toasts, so exactly one toast shows a single observer.
        assertEquals(1, ShadowToast.shownToastCount() - shown)
    }

    @Test
    fun favouritesTabListsTheUsersFavouritesFromTheServer() {
        val token = logIn("alice@example.com", "secret1")
        // Liking q000002 on the server makes it the only favourite; its text is the journey quote,
        // which is also row 11 of the All tab.
        serverCall(token, "updQuoteLikes", mapOf("qfavs" to """[{"qid":"q000002","fav":"1"}]"""))
        val (_, list) = openTab(1)
        until { list.adapter!!.itemCount == 1 }
        assertEquals(listOf(journey), rowTexts(list))
    }

    @Test
    fun statusTabShowsActivityOnMyPostsAndATapOpensTheQuote() {
        // store = false keeps the second user's login out of prefs, so the app acts for the user
        // who logs in below.
        val bob = logIn("bob@example.com", "secret2", store = false)
        serverCall(bob, "updQuoteLikes", mapOf("qfavs" to """[{"qid":"q000001","fav":"1"}]"""))
        serverCall(bob, "updQuoteComments", mapOf("qcs" to """[{"qid":"q000003","create":"1","msg":"Nice"}]"""))
        logIn("alice@example.com", "secret1")
        val (activity, list) = openTab(2)
        until { list.adapter!!.itemCount == 2 }
        // The rows are compared as a set, because their order is not asserted.
        assertEquals(setOf("bob  liked your post (#q00000)", "bob  commented on your post (#q00000)"),
            rowTexts(list, ViewIds.status).toSet())
        row(list, 0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(QuoteActivity::class.java.name, opened.component!!.className)
        // Either post may be at position 0, so both qids are accepted.
        assertTrue(opened.getStringExtra("_qid_") in setOf("q000001", "q000003"))
    }

    @Test
    fun flaggedTabListsMyFlaggedQuotesWithoutMakingThemFavourites() {
        val token = logIn("alice@example.com", "secret1")
        // The flag is posted under the qcs key with a reason; the tab shows both the quote and
        // that reason.
        serverCall(token, "postQuoteFlag", mapOf("qcs" to """[{"qid":"q000004","reason":"Offensive"}]"""))
        val (_, list) = openTab(3)
        until { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Life is really simple, but we insist on making it complicated."), rowTexts(list))
        assertEquals(listOf("Offensive"), rowTexts(list, ViewIds.qreason))
        // not a favourite of hers, so no favourite mark is stored for it
        assertEquals(0, db { it.openHelper.readableDatabase.query("SELECT * FROM quotesfav WHERE qid = ?", arrayOf("q000004")).use { it.count } })
    }

    @Test
    fun anUnauthenticatedAnswerClearsTheTokenAndOffersSignIn() {
        // The server refuses this token; opening the Favourites tab sends it.
        AppUtils.putStringPref(app, "_user_token_", "expired")
        val (activity, _) = openTab(1)
        until { AppUtils.getBooleanPref(app, "_login_required_") }
        assertEquals("", AppUtils.getStringPref(app, "_user_token_"))
        // The SIGN IN view appears later than the pref changes, so it is awaited separately.
        until { findText(activity.window.decorView, "SIGN IN") != null }
        findText(activity.window.decorView, "SIGN IN")!!.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theChosenCategoryTagsAreJoinedInTheFetch() {
        val categories = Robolectric.buildActivity(QuoteCategoryActivity::class.java).setup().get()
        val choices = categories.findViewById<RecyclerView>(ViewIds.recyclerView)
        until { choices.adapter!!.itemCount == 5 }
        // Clicking a row toggles its category; rows are matched by the text of their checkbox.
        rowTexts(choices, ViewIds.checkbox).forEachIndexed { i, name -> if (name in setOf("love", "humor")) row(choices, i).performClick() }
        // The selected list comes back as humor then love, not in click order.
        until { db { it.categoryDao.selected.map { c -> c.category } } == listOf("humor", "love") }
        val (_, list) = openTab(0)
        // love or humor; the first-run intro may add motivational quotes, never life-only ones
        val wanted = listOf("q000003", "q000006", "q000007", "q000011", "q000012")
        // First waits for the fetched quotes to be stored so their bodies can be read, then waits
        // for all of them to show in the list.
        until { wanted.all { q -> db { it.quoteDao.getByQid(q) } != null } }
        val bodies = wanted.map { q -> db { it.quoteDao.getByQid(q) }.body }
        until { rowTexts(list).containsAll(bodies) }
        // Quotes outside the two chosen categories must never reach the local table.
        assertNull(db { it.quoteDao.getByQid("q000004") })
        assertNull(db { it.quoteDao.getByQid("q000009") })
    }
}
