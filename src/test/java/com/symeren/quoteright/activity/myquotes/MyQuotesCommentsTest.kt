/*
 * Opens My Quotes logged in and runs the shared comment check on q000001, which already holds one
 * comment, finding rows by qid in the mrecyclerView list.
 */
package com.symeren.quoteright.activity.myquotes

import androidx.recyclerview.widget.RecyclerView
import com.symeren.quochats.R
import com.symeren.quoteright.ActionTest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** Job 8 from the comment icon of a row in My quotes. */
@Config(qualifiers = "h4000dp")
class MyQuotesCommentsTest : ActionTest() {
    @Test
    fun commentIconOnMyQuoteListsTheCommentsAndPostsANewOne() {
        logIn()
        val activity = Robolectric.buildActivity(MyQuotesActivity::class.java).setup().get()
        readAndPostComments(activity, { row(activity.findViewById<RecyclerView>(R.id.mrecyclerView), it) }, "q000001", listOf("Short and true."))
    }
}
