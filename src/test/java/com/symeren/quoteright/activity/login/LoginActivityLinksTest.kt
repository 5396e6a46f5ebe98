package com.symeren.quoteright.activity.login

import android.view.View
import android.webkit.WebView
import com.symeren.quoteright.ActionTest
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.shared.WebViewActivity
import com.symeren.quoteright.started
import com.symeren.quoteright.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginActivityLinksTest : ActionTest() {
    @Test
    fun forgotAndCreateLinksFallBackToTheWebViewWithTheirUrl() {
        // Nothing in the app writes these two prefs; the test stands in for whatever would.
        AppUtils.putStringPref(app, "_forgot_pwd_url_", "https://example.com/forgot")
        AppUtils.putStringPref(app, "_register_url_", "https://example.com/register")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(ViewIds.forgotTv).performClick()
        assertEquals("https://example.com/forgot", started(WebViewActivity::class.java)!!.getStringExtra("extra.url"))
        login.findViewById<View>(ViewIds.createTv).performClick()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started(WebViewActivity::class.java)).setup().get()
        assertEquals("https://example.com/register", page.title)
        assertEquals("https://example.com/register", shadowOf(page.findViewById<WebView>(ViewIds.webview_content)).lastLoadedUrl)
    }
}
