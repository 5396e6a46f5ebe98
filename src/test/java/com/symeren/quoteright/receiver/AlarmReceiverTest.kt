package com.symeren.quoteright.receiver

import android.app.AlarmManager
import android.app.NotificationManager
import com.symeren.quoteright.BackgroundJobTest
import com.symeren.quoteright.activity.quotepage.QuoteActivity
import com.symeren.quoteright.repository.AppDB
import com.symeren.quoteright.service.DailyQuoteNotificationService
import com.symeren.quoteright.util.NotificationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Job 23: the daily alarm posts a notification of a stored quote that opens the quote. */
class AlarmReceiverTest : BackgroundJobTest() {
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Test
    fun dailyAlarmPostsNotificationOfRandomStoredQuoteAndRearms() {
        until(millis = 5000) { db { AppDB.getDatabase(app).quoteDao.count } == 5 }
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        until { shadowOf(app).peekNextStartedService() != null }
        val started = shadowOf(app).nextStartedService
        assertEquals(DailyQuoteNotificationService::class.java.name, started.component!!.className)
        val qid = started.getStringExtra("_notfs_qid_")!!
        val quote = db { AppDB.getDatabase(app).quoteDao.getByQid(qid)!! }
        assertEquals("Quote by " + quote.author, started.getStringExtra("_notfs_title_"))
        // The receiver arms the next day's alarm after starting the service.
        until { alarms.scheduledAlarms.size == 1 }
        assertEquals(AlarmReceiver.dailyAction, shadowOf(alarms.scheduledAlarms.single().operation).savedIntent.action)

        Robolectric.buildIntentService(DailyQuoteNotificationService::class.java, started).create().startCommand(0, 1)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        until { manager.getNotification(1000) != null }
        val notification = manager.getNotification(1000)
        assertEquals("com.symeren.quochats.CHANNEL_ID", notification.channelId)
        assertEquals(quote.body, notification.extras.getString("android.text"))
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(QuoteActivity::class.java.name, open.component!!.className)
        assertEquals(qid, open.getStringExtra(QuoteActivity.EXTRA_KEY))
    }

    @Test
    fun dailyAlarmWithEmptyQuotesTableShowsNothingAndRearms() {
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            alarms.fireAlarm(alarms.scheduledAlarms.single())
            idle(1000)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(listOf<Throwable>(), crashes)
        assertNull(shadowOf(app).peekNextStartedService())
        assertEquals(AlarmReceiver.dailyAction, shadowOf(alarms.scheduledAlarms.single().operation).savedIntent.action)
    }

    @Test
    fun dailyAlarmIsSetForEightTodayOrTomorrow() {
        val zone = TimeZone.getDefault()
        try {
            for ((hourNow, daysAhead) in listOf(3 to 0, 12 to 1)) {
                // A time zone in which it is now hourNow o'clock.
                val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
                val local = SimpleTimeZone(((hourNow - utcHour + 36) % 24 - 12) * 3_600_000, "test")
                TimeZone.setDefault(local)
                NotificationUtils.scheduleAlarm(AlarmReceiver.dailyAction, app)
                val at = Calendar.getInstance(local).apply { timeInMillis = alarms.scheduledAlarms.single().triggerAtTime }
                val today = Calendar.getInstance(local)
                assertEquals(listOf(8, 0, 0), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)))
                today.add(Calendar.DAY_OF_MONTH, daysAhead)
                assertEquals(today.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR))
                assertTrue(at.timeInMillis > System.currentTimeMillis())
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
