/*
 * Checks that the package's launch intent resolves to MainActivity, and that the screen opens with
 * its toolbar title, four tabs and five bottom navigation items.
 */
package com.symeren.quoteright.activity.main

import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.symeren.quoteright.AppTest
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class MainActivityTest : AppTest() {
    @Test
    fun launcherOpensMainScreenWithTabsAndNavigation() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Set after reading the launch intent but before the activity is built, so MainActivity
        // stays open instead of starting the intro.
        AppUtils.putBooleanPref(app, "_intro_app_", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        assertEquals("QuoChats", activity.findViewById<Toolbar>(ViewIds.toolbar).title)
        val tabs = activity.findViewById<TabLayout>(ViewIds.tabs)
        assertEquals(listOf("All", "Favourites", "Status", "Flagged"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(5, activity.findViewById<BottomNavigationView>(ViewIds.navView).menu.size())
    }
}
