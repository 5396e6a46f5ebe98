/*
 * Shows the web page whose URL arrives in the "extra.url" intent extra, with a progress bar over
 * it. The chrome client feeds load progress into the bar. PageLoadClient shows the bar when a page
 * starts and hides it when the page finishes, so following a link brings it back. The URL also
 * becomes the activity title, and the Up button finishes the activity.
 */
package com.symeren.quoteright.shared

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.symeren.quochats.R

class WebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }
    private fun setProgressValue(progress: Int) {
        progressBar.progress = progress
    }
    private fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        // The URL is read once here and is used both for loading and as the title.
        val url = intent.getStringExtra("extra.url")

        // Both lateinit views must be bound before webView.run installs the callbacks, since those
        // callbacks touch progressBar.
        webView = findViewById(R.id.webview_content)
        progressBar = findViewById(R.id.progress_loading)

        webView.run {
            // Setting a WebViewClient keeps link navigation inside this WebView instead of passing
            // it to other apps.
            webViewClient = PageLoadClient()
            webChromeClient = object: WebChromeClient() {
                // newProgress runs from 0 to 100 and is copied straight into the bar.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    setProgressValue(newProgress)
                    super.onProgressChanged(view, newProgress)
                }
            }
            loadUrl(url)
        }

        title = url
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private inner class PageLoadClient : WebViewClient(){
        override fun onPageFinished(view: WebView?, url: String?) {
            hideProgressBar()
            super.onPageFinished(view, url)
        }
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            showProgressBar()
            super.onPageStarted(view, url, favicon)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes this screen instead of navigating to a parent activity.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
