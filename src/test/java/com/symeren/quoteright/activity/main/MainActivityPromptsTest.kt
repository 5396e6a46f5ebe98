/*
 * Tests the prompts MainActivity raises from flags set in prefs before it starts. One is an update
 * dialog that opens the store listing. The other two are ways to reach LoginActivity when login is
 * required: a snackbar action and a dialog behind a navigation item. The snackbar path passes a
 * message in LoginActivity.TAG_KEY, which the login screen shows in its status text; the dialog
 * path passes an empty one.
 */
package com.symeren.quoteright.activity.main

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.symeren.quoteright.ActionTest
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.activity.login.LoginActivity
import com.symeren.quoteright.started
import com.symeren.quoteright.startedIntents
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.views
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class MainActivityPromptsTest : ActionTest() {
    @Test
    fun updateDialogOpensTheStoreAndLoginPromptsOpenLogin() {
        AppUtils.putBooleanPref(app, "_intro_app_", true)
        AppUtils.putBooleanPref(app, "_new_update_avail_", true)
        AppUtils.putStringPref(app, "_app_update_msg_", "Version 2 is out")
        AppUtils.putBooleanPref(app, "_login_required_", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets posted work run, so the update dialog is showing before the test fetches it.
        idle()

        val update = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Version 2 is out", update.findViewById<TextView>(android.R.id.message)!!.text.toString())
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Only ACTION_VIEW intents are kept, since the queue may hold other started intents.
        assertEquals(listOf("market://details?id=com.symeren.quochats"),
            startedIntents().filter { it.action == Intent.ACTION_VIEW }.map { it.dataString })

        // The snackbar's LOGIN action is found by its text among all views in the window.
        views(main.window.decorView).first { it is TextView && it.text == "LOGIN" }.performClick()
        val fromSnackbar = started(LoginActivity::class.java)!!
        assertEquals("Login to proceed", fromSnackbar.getStringExtra(LoginActivity.TAG_KEY))
        val login = Robolectric.buildActivity(LoginActivity::class.java, fromSnackbar).setup().get()
        assertEquals("Login to proceed", login.findViewById<TextView>(ViewIds.notfTv).text.toString())

        // Selecting this item while login is required shows a dialog; its positive button starts
        // LoginActivity.
        main.findViewById<BottomNavigationView>(ViewIds.navView).selectedItemId = ViewIds.navigation_dashboard
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The earlier started call drained the snackbar's intent, so this intent is the one the
        // dialog started.
        assertEquals("", started(LoginActivity::class.java)!!.getStringExtra(LoginActivity.TAG_KEY))
    }
}
