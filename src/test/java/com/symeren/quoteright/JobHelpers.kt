/*
 * Shared helpers for the browsing tests. serverCall sets up server-side state through the app's
 * own Retrofit API. The list helpers read RecyclerView rows by scrolling each one into view.
 * Because rows are recycled, the view that row returns is only valid until the list scrolls again,
 * so rowTexts reads each row's text right after fetching it.
 */
package com.symeren.quoteright

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quoteright.api.QuoteServiceClient
import org.junit.Assert.assertTrue

/** Base of the browsing job tests (AppTestRunner clears the process-wide caches before each test). */
abstract class JobTest : AppTest()

/** Arranges server state through the app's own QuoteApi, as the given user. */
fun AppTest.serverCall(token: String, path: String, params: Map<String, String>) {
    val api = QuoteServiceClient(app).api
    /**
     * Any other path, such as postQuoteFlag, posts a flag.
     */
    val call = when (path) {
        "updQuoteLikes" -> api.updateQuoteLikes("Bearer $token", params)
        "updQuoteComments" -> api.updateQuoteComments("Bearer $token", params)
        "postSingleQuote" -> api.postSingleQuote("Bearer $token", params)
        else -> api.postQuoteFlag("Bearer $token", params)
    }
    /**
     * execute runs the call on the current thread, and the assertion fails the test on any non-2xx
     * answer.
     */
    assertTrue(call.execute().isSuccessful)
}

/** Row [p] of [list], scrolled into view (its view is reused for other rows later). */
fun AppTest.row(list: RecyclerView, p: Int): View {
    list.scrollToPosition(p)
    // A single 50 ms round lays out the scrolled position; the !! fails if that position still has
    // no view holder.
    idle(50, 1)
    return list.findViewHolderForAdapterPosition(p)!!.itemView
}

/** The text of view [id] in each row of [list], null for rows without it (ad rows). */
fun AppTest.rowTexts(list: RecyclerView, id: Int = ViewIds.quote): List<String?> =
    (0 until list.adapter!!.itemCount).map { text(row(list, it), id) }

/** The text of view [id] in [row], or null when the row has no such view (an ad row). */
fun text(row: View, id: Int): String? = row.findViewById<TextView>(id)?.text?.toString()

/** The first view under [root] showing [text]. */
fun findText(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    // Searches depth first and returns the first match; Buttons are TextViews, so labels such as
    // SIGN IN are found too.
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
    else -> null
}
