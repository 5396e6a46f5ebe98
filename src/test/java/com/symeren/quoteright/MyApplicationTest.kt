/*
 * Tests the application's start-up work and its periodic session check by calling
 * MyApplication.onCreate again on the same Application object. Each test steers the restart
 * through prefs set just before it. _firstTime_ decides whether the first-run block runs, clrquo
 * whether the clean task is scheduled, and _check_user_ counts down the starts until the user is
 * fetched again. Effects are read from prefs, AlarmManager, WorkManager and the database, with
 * until waiting for the asynchronous ones.
 */
package com.symeren.quoteright

import android.app.AlarmManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.symeren.quoteright.api.GetUserCallback
import com.symeren.quoteright.network.ApiService
import com.symeren.quoteright.receiver.AlarmReceiver
import com.symeren.quoteright.repository.AppDB
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.worker.CleanQuotesDatabaseWorker
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Job 1 (app start) and job 24 (session check), with the rules they rest on. */
class MyApplicationTest : BackgroundJobTest() {

    /** Starts the app again as a new process would: WorkManager may be initialised anew, then MyApplication.onCreate. */
    private fun restart() {
        // Clearing the delegate means onCreate does not find the WorkManager set up by the
        // previous start.
        WorkManagerImpl.setDelegate(null)
        (app as MyApplication).onCreate()
    }

    @Test
    fun firstStartArmsAlarmStoresIntroQuotesAndEveryStartSchedulesCleanTask() {
        // The first start generated the _swid_ id; only its length is checked, because the value
        // changes whenever the first-run block runs.
        assertEquals(36, AppUtils.getStringPref(app, "_swid_").length)
        // single fails unless exactly one alarm was scheduled.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(AlarmReceiver.dailyAction, shadowOf(alarm.operation).savedIntent.action)
        // The intro quotes are fetched 3 s after the start and stored in the quotes table.
        val quotes = AppDB.getDatabase(app).quoteDao
        until(millis = 5000) { db { quotes.count } == 5 }
        assertEquals("Well done is better than well said.", db { quotes.getByQid("q000001")!!.body })
        // getInitializationStatus throws unless MobileAds.initialize ran.
        assertNotNull(MobileAds.getInitializationStatus())
        // Every start schedules the periodic clean task while the "clrquo" switch is on, and cancels it otherwise.
        val cleanWork = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(CleanQuotesDatabaseWorker::class.java.name).get() }
        // With _firstTime_ true these restarts skip the first-run block, so the base URL keeps
        // pointing at the test server and the id stays the same.
        AppUtils.putBooleanPref(app, "_firstTime_", true)
        AppUtils.getDefaultPrefs(app).edit().putBoolean("clrquo", true).commit()
        restart()
        // The enqueued task is visible as soon as onCreate returns, while the cancellation below
        // has to be awaited with until.
        assertEquals(WorkInfo.State.ENQUEUED, cleanWork().single().state)
        AppUtils.getDefaultPrefs(app).edit().putBoolean("clrquo", false).commit()
        restart()
        until { cleanWork().single().state == WorkInfo.State.CANCELLED }
    }

    @Test
    fun firstRunBlockRunsUntilFirstTimeIsSet() {
        AppUtils.putBooleanPref(app, "_firstTime_", true)
        val swid = AppUtils.getStringPref(app, "_swid_")
        // With _firstTime_ true, the restart keeps both the id and the test server's base URL.
        // With false, the first-run block runs again: it generates a new id and writes the app's
        // own base URL over the server's.
        restart()
        assertEquals(swid, AppUtils.getStringPref(app, "_swid_"))
        assertEquals(server.baseUrl(), AppUtils.getStringPref(app, "_base_url_"))
        AppUtils.putBooleanPref(app, "_firstTime_", false)
        restart()
        assertNotEquals(swid, AppUtils.getStringPref(app, "_swid_"))
        assertEquals("https://app.example/", AppUtils.getStringPref(app, "_base_url_"))
    }

    @Test
    fun sessionCheckWithRejectedTokenRequiresLogin() {
        // A token the server rejects is cleared and login becomes required. (A fetch that stores
        // the user is covered by the countdown test.)
        AppUtils.putStringPref(app, "_user_token_", "expired")
        // A counter of 0 makes this start fetch the user, and the server refuses the stored token.
        AppUtils.putIntPref(app, "_check_user_", 0)
        AppUtils.putBooleanPref(app, "_firstTime_", true)
        restart()
        until { AppUtils.getBooleanPref(app, "_login_required_") }
        assertEquals("", AppUtils.getStringPref(app, "_user_token_"))
        // A transport failure without a message is only logged.
        val call = Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiService::class.java).getUser("")
        // Passes a Throwable with no message; the test only requires onFailure to return without
        // throwing. The call is built but never executed.
        GetUserCallback(app).onFailure(call, Throwable())
    }

    @Test
    fun sessionCheckCountsDownAndFetchesEverySixthStart() {
        logIn()
        AppUtils.putBooleanPref(app, "_firstTime_", true)
        // The counter starts at 0, so the first restart fetches.
        AppUtils.putIntPref(app, "_check_user_", 0)
        val nick = { AppUtils.getStringPref(app, "_user_nickname_") }
        val counts = (1..7).map { start ->
            AppUtils.putStringPref(app, "_user_nickname_", "stale")
            // The nickname was reset to stale just before, so a fetch shows up as the nickname
            // returning to the server's value.
            restart()
            // Only starts 1 and 7 fetch and restore the nickname; the other starts get 200 ms for
            // any background work.
            if (start == 1 || start == 7) until { nick() == "alice" } else idle(200)
            AppUtils.getIntPref(app, "_check_user_")
        }
        // Start 1 finds 0, fetches and sets 5. Starts 2 to 6 count 4 down to 0 without fetching.
        // Start 7 finds 0 again and fetches, so the user is fetched on every sixth start.
        assertEquals(listOf(5, 4, 3, 2, 1, 0, 5), counts)
    }
}
