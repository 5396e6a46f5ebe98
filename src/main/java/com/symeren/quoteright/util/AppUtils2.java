/*
 * Static helpers shared across the app: a logging call with an empty body, update and login
 * dialogs wired to small listener classes, and storing or clearing login details in preferences
 * through AppUtils. It also toggles a periodic database-cleanup job, opens links in a Custom Tab
 * with an in-app WebView fallback, and formats counts compactly. INSTANCE holds no state; calls
 * made through it, including the $default helpers, reach these static methods.
 */
package com.symeren.quoteright.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.symeren.quochats.R;
import com.symeren.quoteright.response.AuthSuccessResponse;
import com.symeren.quoteright.shared.customtab.CustomTabHelper;
import com.symeren.quoteright.shared.WebViewActivity;
import com.symeren.quoteright.worker.CleanQuotesDatabaseWorker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import kotlin.text.Regex;

public final class AppUtils2 {
  public static final AppUtils2 INSTANCE;

  // Uses the default tag when bit 2 of the mask is set.
  public static void log$default(AppUtils2 appUtils, String message, String tag, int mask, Object ignored) {
    if ((mask & 2) != 0) {
      tag = "QuoteRight";
    }

    appUtils.log(message, tag);
  }

  /**
   * Every log call in these files therefore only builds its message string and has no other
   * effect.
   */
  public static void log(String log, String TAG) {
    // Intentionally does nothing.
  }

  public static void log(String log) {
    log(log, "QuoteRight");
  }

  public static void showUpdateDialog(Context context) {
  // The dialog appears only when the update flag preference is set, and its text is read from the
  // stored update message.
  if (AppUtils.getBooleanPref(context, "_new_update_avail_")) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("Update Available");
    builder.setIcon(R.drawable.ic_launcher);
    builder.setMessage(AppUtils.getStringPref(context, "_app_update_msg_"));
    builder.setPositiveButton(android.R.string.yes, new UpdateAcceptListener(context));
    builder.setNegativeButton(android.R.string.no, null);
    // Not cancelable, so a back press or an outside tap cannot dismiss it; choosing No just closes
    // it, since that button has no listener.
    builder.setCancelable(false);
    builder.create();
    builder.show();
  }
  }

  public static void showLoginDialog(Context context, View view, String tag) {
  AlertDialog.Builder builder = new AlertDialog.Builder(context);
  builder.setTitle("Login Required");
  builder.setMessage("User Authentication is required to continue. Proceed?  ");
  // Yes starts LoginActivity with tag as its extra, while No shows a warning snackbar only when
  // view is non-null.
  builder.setPositiveButton(android.R.string.yes, new LoginRedirectListener(context, tag));
  builder.setNegativeButton(android.R.string.no, new LoginCancelListener(view));
  builder.show();
  }

  public static void showLoginDialog(Context context, View view) {
    showLoginDialog(context, view, "");
  }

  // Uses an empty tag when bit 4 of the mask is set.
  public static void showLoginDialog$default(AppUtils2 appUtils, Context context, View view, String tag,
                                             int mask, Object ignored) {
  if ((mask & 4) != 0) {
    tag = "";
  }

  appUtils.showLoginDialog(context, view, tag);
  }

  public static void resetCredentials(Context context) {
  log("Entered", "Utils resetCredentials");
  // The token is overwritten with an empty string rather than removed, and the login-required flag
  // is set, undoing what setLoginDetail stores.
  AppUtils.putStringPref(context, "_user_token_", "");
  AppUtils.putBooleanPref(context, "_login_required_", true);
  }

  public static void setCleanQuoteTask(final boolean switchPref, final Context context) {
  log(String.valueOf(switchPref), "SettingsActivity setCleanQuoteTask()");
  // The job repeats every 14 hours and runs only while the device is charging.
  PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(CleanQuotesDatabaseWorker.class, 14L, TimeUnit.HOURS).setConstraints(WorkConstraints.INSTANCE.getChargingConstraints()).build();
  // A unique work name keeps the task from being scheduled twice and lets it be cancelled later.
  String workName = CleanQuotesDatabaseWorker.class.getName();
  if (switchPref) {
    // KEEP leaves an already scheduled job untouched, so enabling the switch again does not
    // restart its period.
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(workName, ExistingPeriodicWorkPolicy.KEEP, request);
  } else {
    WorkManager.getInstance(context).cancelUniqueWork(workName);
  }
  }

  public static void setLoginDetail(Context context, AuthSuccessResponse userDetail) {
 log(userDetail.toString(), "Utils setLoginDetail()");
// Each field is stored only when non-null, so fields missing from the response keep their
// previously saved values.
String userName = userDetail.getUser();
  if (userName != null) {
          AppUtils.putStringPref(context, "_user_nickname_", userName);
  }

  String userToken = userDetail.getToken();
  if (userToken != null) {
          AppUtils.putStringPref(context, "_user_token_", userToken);
  }

  String userPublicUrl = userDetail.getPublicUrl();
  if (userPublicUrl != null) {
          AppUtils.putStringPref(context, "_user_public_url_", userPublicUrl);
  }

  // The avatar is refreshed only when the profile picture has not been changed locally, and it is
  // stored as the saved base URL followed directly by the returned path.
  if (!AppUtils.getBooleanPref(context, "_profile_pix_change_")) {
  String url = userDetail.getAvatar();
  if (url != null) {
          AppUtils.putStringPref(context, "_user_avatar_url_", AppUtils.getStringPref(context, "_base_url_") + url);
  }
  }

  String uname = userDetail.getUname();
  if (uname != null) {
          AppUtils.putStringPref(context, "_nuser_", uname);
  }

  AppUtils.putBooleanPref(context, "_login_required_", false);
  }

  public static void openInCustomTab(AppCompatActivity activity, final String url) {
    Uri uri = Uri.parse(url);
    CustomTabsIntent customTabsIntent = (new CustomTabsIntent.Builder())
            .setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            .setSecondaryToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
            .setStartAnimations(activity, android.R.anim.fade_in, android.R.anim.fade_out)
            .setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            .build();
    // WebLinkOpener is the callback handed to the helper; when invoked, it opens the link in
    // WebViewActivity instead.
    CustomTabHelper.open(activity, customTabsIntent, uri, new WebLinkOpener());
  }

  static void launchWebView(Activity activity, Uri uri) {
  Intent intent = new Intent(activity, WebViewActivity.class);
    // WebViewActivity receives the URL as a string under the "extra.url" key.
    intent.putExtra("extra.url", uri.toString());
    activity.startActivity(intent);
  }

  private AppUtils2() {
  }

  // Abbreviates counts of ten or more with a K, M, B or T suffix.
  public static String formatCount(long count) {
    String formatted;
    // Counts of 0 or less give an empty string (log10 needs a positive count).
    if (count <= 0L) {
      formatted = "";
    } else {
      NumberFormat format = new DecimalFormat("#,###.#");
      double value = count;
      // The exponent counts groups of three digits. For 12345, log10 is 4.09, so the exponent is 1
      // and the divisor 1000; "12.3" plus "K" makes "12.3K", which is over four characters, so the
      // decimals are stripped to "12K". For 1500 the result is "1.5K", which keeps them. Counts
      // under 1000 get a space as their suffix. Counts of 10^15 or more give exponent 5, past the
      // end of the suffix string, so substring throws.
      int exponent = (int)StrictMath.log10(value) / 3;
      double divisor = Math.pow(10, exponent * 3);
      String result = format.format(value / divisor);
      String suffixes = " KMBT";
      String suffix = suffixes.substring(exponent, exponent + 1);
      result = result + suffix;
      formatted = result.length() > 4 ? (new Regex("\\.[0-9]+")).replace(result, "") : result;
    }

    return formatted;
  }

  static {
   INSTANCE = new AppUtils2();
  }
}
