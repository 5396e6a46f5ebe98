/*
 * Posts 23 quotes on the server for the signed-in account, then opens My Quotes. It checks the
 * fetched rows, the ad rows mixed among them, the count in the title, and that a database change
 * reaches its row.
 */
package com.symeren.quoteright.activity.myquotes

import androidx.recyclerview.widget.RecyclerView
import com.symeren.quoteright.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class MyQuotesListTest : JobTest() {
    @Test
    fun myQuotesAreFetchedListedAndCountedInTheTitle() {
        val token = logIn("alice@example.com", "secret1")
        (1..23).forEach { serverCall(token, "postSingleQuote", mapOf("quote" to "Mine number $it", "author" to "Alice")) }
        val activity = Robolectric.buildActivity(MyQuotesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewIds.mrecyclerView)
        // her 29 quotes with ad rows at rows 10, 20 and 30
        until { list.adapter!!.itemCount == 32 && activity.supportActionBar!!.title == "My Quotes  (29)" }
        val texts = rowTexts(list)
        // Ad rows have no quote text, so their positions are the nulls in rowTexts.
        assertEquals(listOf(10, 20, 30), texts.indices.filter { texts[it] == null })
        // newest first: the 23 new ones (posted within the same seconds), then her six seeded quotes
        val seeded = listOf("Love is composed of a single soul inhabiting two bodies.",
            "To live is the rarest thing in the world. Most people exist, that is all.",
            "Whatever our souls are made of, his and mine are the same.",
            "It does not matter how slowly you go as long as you do not stop.",
            "Love all, trust a few, do wrong to none.",
            "Well done is better than well said.")
        // Compared as sets, because quotes posted within the same seconds have no fixed order
        // among themselves.
        assertEquals((1..23).map { "Mine number $it" }.toSet(), texts.filterNotNull().take(23).toSet())
        assertEquals(seeded, texts.filterNotNull().drop(23))
        // a stored change shows on its row past the ad rows
        db { it.quoteDao.incrementMsgCount("q000001") }
        until({ text(row(list, 31), ViewIds.comcnt) }) { text(row(list, 31), ViewIds.comcnt) == "2 " }
    }
}
