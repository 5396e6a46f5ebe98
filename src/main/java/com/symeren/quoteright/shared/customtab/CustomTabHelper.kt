/*
 * Picks a browser that can host a Custom Tab and launches the link in it, or passes the link to a
 * WebLinkCallback when none exists.
 */
package com.symeren.quoteright.shared.customtab

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

object CustomTabHelper {
    /**
     * Opens uri in a Custom Tab when a browser supports it, else hands it to fallback.
     */
    @JvmStatic
    fun open(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: WebLinkCallback?) {
        // With a null package list, getPackageName checks the installed browsers and returns one
        // that supports Custom Tabs, or null.
        val packageName = CustomTabsClient.getPackageName(activity, null)
        if (packageName == null) {
            // A null fallback means nothing opens.
            fallback?.onLinkClicked(activity, uri)
        } else {
            // Pinning the package makes launchUrl use the browser found above.
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.launchUrl(activity, uri)
        }
    }
}
