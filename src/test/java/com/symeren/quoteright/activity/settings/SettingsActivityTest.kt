package com.symeren.quoteright.activity.settings

import android.app.AlarmManager
import android.content.Intent
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.symeren.quochats.R
import com.symeren.quoteright.BackgroundJobTest
import com.symeren.quoteright.activity.main.MainActivity
import com.symeren.quoteright.receiver.AlarmReceiver
import com.symeren.quoteright.worker.CleanQuotesDatabaseWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 22: the settings switches for the night theme, the daily notification and the clean task. */
class SettingsActivityTest : BackgroundJobTest() {
    @Test
    fun switchesRestartInNightThemeArmOrCancelAlarmAndScheduleOrCancelCleanTask() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        fun flip(key: String) = fragment.findPreference<SwitchPreferenceCompat>(key)!!.performClick()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

        // The first start armed the daily alarm, and the switch shows it on.
        assertTrue(fragment.findPreference<SwitchPreferenceCompat>("dlynotfs")!!.isChecked)
        flip("dlynotfs")
        assertEquals(0, alarms.scheduledAlarms.size)
        flip("dlynotfs")
        assertEquals(AlarmReceiver.dailyAction, shadowOf(alarms.scheduledAlarms.single().operation).savedIntent.action)

        val cleanWork = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(CleanQuotesDatabaseWorker::class.java.name).get() }
        flip("clrquo")
        assertEquals(WorkInfo.State.ENQUEUED, cleanWork().single().state)
        flip("clrquo")
        until { cleanWork().single().state == WorkInfo.State.CANCELLED }

        flip("ngt")
        assertEquals("Reloading app .....", ShadowToast.getTextOfLatestToast())
        idle(1000)
        val restart: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals(R.style.NightTheme_NoActionBar, shadowOf(main).callGetThemeResId())
        assertEquals(2, main.delegate.localNightMode)
    }
}
