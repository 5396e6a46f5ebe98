/*
 * Callback given to CustomTabHelper by openInCustomTab; with a non-null activity and URI it opens
 * the URI in WebViewActivity, otherwise it does nothing.
 */
package com.symeren.quoteright.util;

import android.app.Activity;
import android.net.Uri;

import com.symeren.quoteright.shared.customtab.WebLinkCallback;

public final class WebLinkOpener implements WebLinkCallback {
  WebLinkOpener() {
  }

  @Override
  public void onLinkClicked(Activity activity, Uri uri) {
    if (activity != null && uri != null) {
      AppUtils2.INSTANCE.launchWebView(activity, uri);
    }
  }
}
