/*
 * Tests the first-run flow. With _intro_app_ not yet set, MainActivity finishes at once and starts
 * the intro. The intro's three slides end in a button that records the intro as seen and opens the
 * main screen. A second MainActivity then stays open and starts no intro.
 */
package com.symeren.quoteright.activity.appintro

import android.widget.Button
import com.symeren.quoteright.ActionTest
import com.symeren.quoteright.activity.main.MainActivity
import com.symeren.quoteright.started
import com.symeren.quoteright.texts
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AppIntroActivityTest : ActionTest() {
    @Test
    fun firstStartShowsThreeSlidesAndDoneOpensTheMainScreen() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(first.isFinishing)
        val intro = Robolectric.buildActivity(AppIntroActivity::class.java, started(AppIntroActivity::class.java)).setup().get()
        assertTrue(texts(intro).containsAll(listOf("Get Inspired", "1 / 3")))
        // The same button object is clicked three times; on the third slide its text is Done.
        val next = views(intro.window.decorView).filterIsInstance<Button>().first { it.text == "Next" }
        next.performClick()
        next.performClick()
        assertTrue(texts(intro).containsAll(listOf("Get Quoted", "3 / 3", "Done")))
        // This third click, on the last slide, sets _intro_app_, starts MainActivity and finishes
        // the intro.
        next.performClick()
        assertTrue(AppUtils.getBooleanPref(app, "_intro_app_"))
        assertNotNull(started(MainActivity::class.java))
        assertTrue(intro.isFinishing)

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(false, again.isFinishing)
        // The earlier started calls drained the queue, so null here means the second MainActivity
        // started no intro.
        assertNull(started(AppIntroActivity::class.java))
    }
}
