/*
 * Handles two alarm broadcasts by reading a random quote from QuoteRepository on a background
 * thread and starting DailyQuoteNotificationService with the quote's author, body and id as intent
 * extras. Each broadcast gets its own single-thread executor, so the repository read stays off the
 * main thread that runs onReceive. Only the daily action asks NotificationUtils to schedule its
 * alarm again; the comment action starts the service once and schedules nothing.
 */
package com.symeren.quoteright.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.service.DailyQuoteNotificationService
import com.symeren.quoteright.util.AppUtils2
import com.symeren.quoteright.util.NotificationUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AlarmReceiver :BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Companion.dailyAction -> {
            AppUtils2.log("entered daily_intent","AlarmReceiver onReceive")
            // A fresh executor per broadcast moves the lookup off the main thread, and onReceive
            // returns before the task finishes.
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            executor.execute {
            val quote =  QuoteRepository.getInstance(context).randomQuote
             // With no quote nothing is shown; the daily alarm is scheduled again either way.
             quote?.apply {
                    val serviceIntent =
                        Intent(context, DailyQuoteNotificationService::class.java)
                     // The title is "Quote by " plus the author, so an author of Seneca gives
                     // "Quote by Seneca".
                     serviceIntent.putExtra(
                         "_notfs_title_",
                         "Quote by " + quote.author
                     )
                    serviceIntent.putExtra(
                        "_notfs_message_",
                        quote.body
                    )
                    serviceIntent.putExtra(
                        "_notfs_qid_",
                        quote.qid
                    )
                    context.startService(serviceIntent)
                }
             // The daily alarm is rescheduled each time it fires.
             NotificationUtils.scheduleAlarm(dailyAction, context)
            }
            // The thread ends once the task is done.
            executor.shutdown()
        }
        // Same lookup and extras as the daily branch, but with no rescheduling, so this alarm
        // fires once for each time it is scheduled.
        commentAction->{
            AppUtils2.log("entered comment_intent","AlarmReceiver onReceive")
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            executor.execute {
                val quote =  QuoteRepository.getInstance(context).randomQuote
                quote?.apply {
                    val serviceIntent =
                        Intent(context, DailyQuoteNotificationService::class.java)
                    serviceIntent.putExtra(
                        "_notfs_title_",
                        "Quote by " + quote.author
                    )
                    serviceIntent.putExtra(
                        "_notfs_message_",
                        quote.body
                    )
                    serviceIntent.putExtra(
                        "_notfs_qid_",
                        quote.qid
                    )
                    context.startService(serviceIntent)
                }
            }
            executor.shutdown()
        }
        }
    }

    companion object{
        /**
         * onReceive matches these exact strings, and the daily one is passed back to
         * scheduleAlarm, so alarm intents must carry these values.
         */
        val dailyAction= "com.symeren.quochats.intent.action.DAILY.ALARM"
        val commentAction= "com.symeren.quochats.intent.action.COMMENT.ALARM"
    }
}
