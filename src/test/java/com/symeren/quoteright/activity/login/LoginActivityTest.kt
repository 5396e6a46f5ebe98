/*
 * Tests LoginActivity's form against the test server. It covers a missing password, a good login
 * that stores the user in prefs and closes the screen after a delay, and a refused login. submit
 * fills both fields, presses send and waits for the status text to leave its waiting message. When
 * an activity is passed in, submit reuses it, so a second attempt runs on the same form.
 */
package com.symeren.quoteright.activity.login

import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.symeren.quoteright.ActionTest
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class LoginActivityTest : ActionTest() {
    private fun submit(email: String, password: String,
                      activity: LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()): LoginActivity {
        activity.findViewById<TextInputEditText>(ViewIds.username).setText(email)
        activity.findViewById<TextInputEditText>(ViewIds.password).setText(password)
        activity.findViewById<Button>(ViewIds.sendBut).performClick()
        // until checks before idling, so it returns at once if the click already set a final
        // message.
        until { activity.findViewById<TextView>(ViewIds.notfTv).text != "please wait ...." }
        return activity
    }

    @Test
    fun goodLoginAfterAMissingPasswordStoresTokenAndUserAndClosesTheScreen() {
        val form = submit("alice@example.com", "")
        assertEquals("Missing password", form.findViewById<TextView>(ViewIds.notfTv).text.toString())
        assertTrue(form.findViewById<Button>(ViewIds.sendBut).isEnabled)
        // A second attempt on the same form shows that the send button works again after a failed
        // check.
        val activity = submit("alice@example.com", "secret1", form)
        assertTrue(AppUtils.getStringPref(app, "_user_token_").isNotEmpty())
        assertEquals("alice", AppUtils.getStringPref(app, "_user_nickname_"))
        assertEquals("alice@example.com", AppUtils.getStringPref(app, "_username_"))
        // The password is kept in prefs along with the email and the nickname.
        assertEquals("secret1", AppUtils.getStringPref(app, "_pwd_"))
        assertFalse(activity.isFinishing)
        // The screen closes only after main-looper time passes; 2.5 s is enough for it.
        idle(2500)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndReenablesTheForm() {
        val activity = submit("alice@example.com", "nope")
        assertEquals("Wrong email or password", activity.findViewById<TextView>(ViewIds.notfTv).text.toString())
        assertTrue(activity.findViewById<Button>(ViewIds.sendBut).isEnabled)
        // A refused login stores no token.
        assertEquals("", AppUtils.getStringPref(app, "_user_token_"))
        assertFalse(activity.isFinishing)
    }
}
