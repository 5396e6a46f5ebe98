/*
 * Declares the fallback CustomTabHelper.open calls with the activity and link.
 */
package com.symeren.quoteright.shared.customtab

import android.app.Activity
import android.net.Uri

/**
 * Opens a link some other way when no browser can show it in a Custom Tab.
 */
interface WebLinkCallback {
    fun onLinkClicked(activity: Activity?, uri: Uri?)
}
