/*
 * Sets up app-wide state when the process starts, and schedules background sync when key screens
 * close. onCreate runs a first-run block only while the "_firstTime_" preference reads false. That
 * block stores server endpoints and a random id, schedules an alarm and fetches intro quotes. On
 * every start it then initializes AppInitializer, hands the quote cleanup setting to AppUtils2,
 * registers itself for activity lifecycle callbacks, steps the user check counter and starts ads.
 * The registration is what lets onActivityDestroyed enqueue WorkManager jobs, chosen by preference
 * flags, when MainActivity or ProfileActivity is destroyed.
 */
package com.symeren.quoteright

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import androidx.multidex.MultiDexApplication
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.symeren.quoteright.activity.main.MainActivity
import com.symeren.quoteright.activity.profile.ProfileActivity
import com.symeren.quoteright.api.AuthServiceClient
import com.symeren.quoteright.api.QuoteServiceClient
import com.symeren.quoteright.receiver.AlarmReceiver
import com.symeren.quoteright.startup.AppInitializer
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import com.symeren.quoteright.util.NotificationUtils
import com.symeren.quoteright.util.WorkConstraints
import com.symeren.quoteright.worker.ProfileUpdateWorker
import com.symeren.quoteright.worker.QuoteCommentsWorker
import com.symeren.quoteright.worker.QuoteFlagWorker
import com.symeren.quoteright.worker.UpdateQuoteStatsChangesWorker
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Acts as its own activity lifecycle listener; callbacks only arrive after onCreate registers this
 * instance.
 */
class MyApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {
    private var activityCount = 0
    private var resumed = false
    private fun initAds() {
        MobileAds.initialize(this, InitListener)
    }

    private fun clearQuotesDB() {
        // Passes the stored "clrquo" setting on to the quote cleanup task
        val flag = AppUtils.getDefaultBooleanPref(this, "clrquo")
        AppUtils2.log(flag.toString(), "MyApplication clearQuotesDB()")
        AppUtils2.setCleanQuoteTask(flag, applicationContext)

    }

    /**
     * Checks the user at most once per countdown. With "_check_user_" at 0 it fetches the user and
     * resets the counter to 5, and each later start lowers it 5, 4, 3, 2, 1, 0. The fetch
     * therefore repeats on the sixth start after a successful one. Nothing happens while
     * "_login_required_" is true.
     */
    private fun checkUserSession() {
        if (!AppUtils.getBooleanPref(applicationContext, "_login_required_")) {
            if (AppUtils.getIntPref(applicationContext, "_check_user_") <= 0) {
                try {
                    val authServiceClient = AuthServiceClient(applicationContext)
                    authServiceClient.fetchUser(applicationContext)
                    // Set only after fetchUser returns; if the client throws, the counter stays at
                    // or below 0 and the fetch is tried again on the next start.
                    AppUtils.putIntPref(applicationContext, "_check_user_", 5)
                } catch (ignored: Exception) {
                }

            } else {
                AppUtils.putIntPref(
                    applicationContext, "_check_user_",
                    AppUtils.getIntPref(applicationContext, "_check_user_") - 1
                )
            }
        }
    }

    /**
     * Passed to MobileAds.initialize; its callback does nothing, so the app neither waits on nor
     * reacts to the ad initialization status.
     */
    private object InitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(initializationStatus: InitializationStatus) {

        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppUtils2.log("App Enters Foreground 1")
        // The pre-increment compares the count after adding this activity, so the branch is taken
        // for the first activity created while resumed is false.
        if (++activityCount == 1 && !resumed) {
            AppUtils2.log("App Enters Foreground 2")

        }
    }

    override fun onActivityDestroyed(activity: Activity) {

        if (activity is MainActivity) {
            AppUtils2.log("App Enters Background 2 passed activityReferences")
            if (AppUtils.getBooleanPref(this, "_upd_quote_stats_flag_")) {
                AppUtils2.log("App Enters Background 3 passed getBool UpdateQuote")
                // The three jobs are staggered by 1, 3 and 5 minutes and share the same
                // constraints. Each runs only if its flag preference is true, and each destroy of
                // MainActivity enqueues a fresh request.
                val statsRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<UpdateQuoteStatsChangesWorker>()
                    .setInitialDelay(1, TimeUnit.MINUTES)
                    .setConstraints(WorkConstraints.chargingNetworkConstraints)
                    .build()

                // enqueue the work
                WorkManager.getInstance(applicationContext).enqueue(statsRequest)
            }
            if (AppUtils.getBooleanPref(this, "_upd_quote_comment_flag_")) {
                AppUtils2.log("App Enters Background 3 passed getBool UpdateQuoteComments")
                val commentsRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<QuoteCommentsWorker>()
                    .setInitialDelay(3, TimeUnit.MINUTES)
                    .setConstraints(WorkConstraints.chargingNetworkConstraints)
                    .build()
                WorkManager.getInstance(applicationContext).enqueue(commentsRequest)
            }
            if (AppUtils.getBooleanPref(this, "_quote_flag_")) {
                AppUtils2.log("App Enters Background 3 passed getBool QuoteFlag")
                val flagRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<QuoteFlagWorker>()
                    .setInitialDelay(5, TimeUnit.MINUTES)
                    .setConstraints(WorkConstraints.chargingNetworkConstraints)
                    .build()
                WorkManager.getInstance(applicationContext).enqueue(flagRequest)
            }
        }
        // Checked separately rather than as an else, and with no flag, so every ProfileActivity
        // destroy enqueues a profile update.
        if (activity is ProfileActivity) {
            val updateProfileRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<ProfileUpdateWorker>()
                .setInitialDelay(1, TimeUnit.MINUTES)
                .setConstraints(WorkConstraints.chargingNetworkConstraints)
                .build()
            WorkManager.getInstance(applicationContext).enqueue(updateProfileRequest)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onCreate() {
        super.onCreate()
        if (!AppUtils.getBooleanPref(applicationContext, "_firstTime_")) {
            // reset comes before init so the first run starts from a cleared state; the
            // unconditional init further down still runs on every start, including this one.
            AppInitializer.reset()
            AppInitializer.init(applicationContext)
            AppUtils.putStringPref(applicationContext, "_base_url_", "https://app.example/")
            AppUtils.putStringPref(
                applicationContext,
                "_base_api_url_",
                "https://app.example/api/v1/"
            )
            AppUtils.putStringPref(applicationContext, "_forgot_pwd_url_", "https://app.example/password/reset")
            AppUtils.putStringPref(applicationContext, "_register_url_", "https://app.example/register")
            // Written only in this block, so the same random id is kept on later starts unless the
            // block runs again.
            AppUtils.putStringPref(this, "_swid_", UUID.randomUUID().toString())
            NotificationUtils.scheduleAlarm(AlarmReceiver.dailyAction, applicationContext)
            // Handler() binds to the calling thread's looper, here the main thread, so the intro
            // fetch runs there 3000 ms later. A failure retries once after another 3000 ms, and a
            // second failure is dropped.
            Handler().postDelayed(object : Runnable {

                override fun run() {
                    try {
                        val quoteServiceClient = QuoteServiceClient(applicationContext)
                        quoteServiceClient.fetchQuotesIntro(applicationContext)
                    } catch (e: Exception) {
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                try {
                                    val quoteServiceClient = QuoteServiceClient(applicationContext)
                                    quoteServiceClient.fetchQuotesIntro(applicationContext)
                                } catch (ignored: Exception) {
                                }
                            }
                        }, 3000)
                    }


                }
            }, 3000)

        }
        AppInitializer.init(applicationContext)
        clearQuotesDB()

        // A registration failure is logged rather than thrown, leaving the app running without the
        // job scheduling in onActivityDestroyed.
        try {
            registerActivityLifecycleCallbacks(this)
        } catch (e: Exception) {
            e.localizedMessage?.let { AppUtils2.log(it) }
        }
        checkUserSession()
        initAds()

    }

}
