package com.symeren.quoteright.datasource

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quoteright.*
import com.symeren.quoteright.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import server.ReplacementServer

class PagingTest : JobTest() {
    @Test
    fun theNextPageIsFetchedAtTheEndOfAPageUntilTheLastPage() {
        val token = logIn("bob@example.com", "secret2", store = false)
        (1..100).forEach { serverCall(token, "postSingleQuote", mapOf("quote" to "Quote number $it", "author" to "Bob")) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.fragments.first(Fragment::isResumed)
            .requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        // page 1: 100 of the 112 quotes, shown with an ad row at every tenth row
        until { db { it.quoteDao.count } >= 100 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        until { db { it.quoteDao.count } == 112 }
        until { list.adapter!!.itemCount == 112 + 12 }
        assertEquals("Well done is better than well said.", text(row(list, 123), ViewIds.quote))
        // page 2 had no next_page_url: a new end of the list (a heart tapped on the last row
        // changes the table) asks nothing more; a request would fail against the stopped server
        server.stop()
        server = ReplacementServer.start(0)
        row(list, 123).findViewById<View>(ViewIds.favImgVw).performClick()
        until { db { it.quoteDao.getByQid("q000001") }.favorite == "1" }
        idle(2000)
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
