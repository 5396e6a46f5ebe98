/*
 * Tests the two text links under the login form. Each link starts WebViewActivity with the target
 * page in its extra.url extra. The web view screen shows that address as its title and loads it
 * into its WebView, which the test reads back through Robolectric's shadow.
 */
package com.symeren.quoteright.activity.login

import android.view.View
import android.webkit.WebView
import com.symeren.quoteright.ActionTest
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.shared.WebViewActivity
import com.symeren.quoteright.started
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginActivityLinksTest : ActionTest() {
    @Test
    fun forgotAndCreateLinksFallBackToTheWebViewWithTheUrlsTheFirstStartWrote() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(ViewIds.forgotTv).performClick()
        assertEquals("https://app.example/password/reset", started(WebViewActivity::class.java)!!.getStringExtra("extra.url"))
        login.findViewById<View>(ViewIds.createTv).performClick()
        // Building the activity from the intent the link started makes it read its URL from
        // extra.url.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started(WebViewActivity::class.java)).setup().get()
        assertEquals("https://app.example/register", page.title)
        assertEquals("https://app.example/register", shadowOf(page.findViewById<WebView>(ViewIds.webview_content)).lastLoadedUrl)
    }
}
