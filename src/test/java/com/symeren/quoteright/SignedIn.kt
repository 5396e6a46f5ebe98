/*
 * Helpers that put the app into a signed-in state and inspect what it did. post and rows look past
 * the app's own code: post sends a raw form request straight to the test server, and rows queries
 * the app's database with plain SQL. startedIntents and started read the intents the app started,
 * draining Robolectric's queue as they go. views and texts walk an activity's view tree.
 */
package com.symeren.quoteright

import com.symeren.quoteright.util.AppUtils
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder


/** Logs in through the app's own client and stores the user as the app does; sets `_intro_app_`. */
fun AppTest.signIn(email: String = "alice@example.com", password: String = "secret1") {
    // Marking the intro as seen stops MainActivity from sending the user to the intro screen.
    AppUtils.putBooleanPref(app, "_intro_app_", true)
    logIn(email, password)
}

/** The server's answer to a plain form POST (e.g. fetchQuote), for checking what it stored. */
fun AppTest.post(endpoint: String, vararg params: Pair<String, String>): String {
    val c = URL(server.baseUrl() + "api/v1/" + endpoint).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    // Only values are URL-encoded, keys are sent as given, and no token is attached.
    c.outputStream.use { out -> out.write(params.joinToString("&") { "${it.first}=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
    // HttpURLConnection throws from getInputStream for codes of 400 and above, so error answers
    // are read from the error stream and also returned as text.
    return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
}

/** Rows of a query on the app's database, each as "col=value" joined by ", ". */
fun AppTest.rows(sql: String, vararg args: Any): List<String> =
    com.symeren.quoteright.repository.AppDB.getDatabase(app).openHelper.readableDatabase.query(sql, args).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString(", ") { "${c.getColumnName(it)}=${c.getString(it)}" } else null }.toList()
    }

/** Takes every intent started so far off Robolectric's queue (which hands out the newest first), oldest first. */
fun AppTest.startedIntents(): List<android.content.Intent> {
    val shadow = org.robolectric.Shadows.shadowOf(app)
    // nextStartedActivity returns null once the queue is empty, which ends the sequence. Draining
    // removes the intents: a later call sees only intents started after this one, so an intent
    // consumed by one started() call is gone for the next.
    return generateSequence { shadow.nextStartedActivity }.toList().reversed()
}

/** The last started intent for an activity of class [c], or null. */
fun AppTest.started(c: Class<*>): android.content.Intent? = startedIntents().lastOrNull { it.component?.className == c.name }

/** The views under [root] (itself included), depth first. */
fun views(root: android.view.View): List<android.view.View> =
    listOf(root) + if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf()

/** The texts of the shown TextViews (buttons, snackbars) of [activity]'s window. */
fun texts(activity: android.app.Activity): List<String> =
    views(activity.window.decorView).filter { it is android.widget.TextView && it.isShown }.map { (it as android.widget.TextView).text.toString() }
