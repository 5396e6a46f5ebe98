package com.symeren.quoteright.activity.quotepage

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quoteright.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class QuoteActivityTest : JobTest() {
    @Test
    fun aQuoteNotStoredIsFetchedAndShownWithItsComments() {
        val intent = Intent(app, QuoteActivity::class.java).putExtra("_qid_", "q000003")
        val activity = Robolectric.buildActivity(QuoteActivity::class.java, intent).setup().get()
        val comments = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        until { comments.adapter!!.itemCount == 2 }
        val page = activity.window.decorView
        assertEquals("Quote #q00000", activity.supportActionBar!!.title)
        assertEquals("Love all, trust a few, do wrong to none.", text(page, ViewIds.quote))
        assertEquals("William Shakespeare", text(page, ViewIds.qinfo))
        assertEquals("@alice", text(page, ViewIds.qpostby))
        assertEquals("q000003", db { it.statusDao.getByName("q000003") }.qid)
        assertEquals(listOf("Thanks, mine too.", "My favourite line of his."), rowTexts(comments, ViewIds.comment))
        assertEquals(View.INVISIBLE, activity.findViewById<View>(ViewIds.nolist).visibility)
    }
}
