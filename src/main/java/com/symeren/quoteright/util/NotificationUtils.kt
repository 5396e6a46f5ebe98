/*
 * Schedules the two reminder broadcasts handled by AlarmReceiver: a daily one at the next 08:00
 * and a comment one a minute from now. scheduleAlarm first cancels the pending alarm for that
 * action, so calling it again replaces the alarm instead of adding one, and cancel = true only
 * removes it. createAlarmIntent gives each action its own request code, so cancelling one alarm
 * leaves the other untouched.
 */
package com.symeren.quoteright.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.symeren.quoteright.receiver.AlarmReceiver
import java.util.Calendar

object NotificationUtils {
    @JvmOverloads
    fun scheduleAlarm(actionID: String, context: Context, cancel: Boolean = false) {
        cancelAlarm(actionID, context)
        if (cancel) return //dont create new alarm
        // An action matching neither constant is only cancelled, never rescheduled.
        if (actionID == AlarmReceiver.dailyAction) setDailyAlarm(context)
        else if (actionID == AlarmReceiver.commentAction) setCommentAlarm(context)
    }

    private fun cancelAlarm(actionID: String, context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(createAlarmIntent(actionID, context))
    }

    private fun createAlarmIntent(actionID: String, context: Context): PendingIntent {
        // The daily and comment alarms use different request codes to keep their PendingIntents
        // apart. An unknown action gets 1991 and no intent action.
        var uniqueID = 1991
        val intent = Intent()

        if (actionID == AlarmReceiver.dailyAction) {
            intent.action = AlarmReceiver.dailyAction
        } else if (actionID == AlarmReceiver.commentAction) {
            uniqueID = 2991
            intent.action = AlarmReceiver.commentAction
        }

        intent.setClass(context, AlarmReceiver::class.java)

        return PendingIntent.getBroadcast(
            context,
            uniqueID,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    private fun setCommentAlarm(context: Context) {
        AppUtils2.log("Entered", "NotificationUtils setCommentQuoteAlarm")
        val pendingIntent = createAlarmIntent(AlarmReceiver.commentAction, context)

        val cal: Calendar = Calendar.getInstance()
        // 60_000 ms times 1 puts the comment alarm one minute ahead of now.
        cal.timeInMillis = System.currentTimeMillis() + 60_000 * 1

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        AppUtils.setAlarm(alarmManager, AlarmManager.RTC, cal.timeInMillis, pendingIntent)
    }

    private fun setDailyAlarm(context: Context) {
        AppUtils2.log("Entered", "NotificationUtils setDailyQuoteAlarm")
        val pendingIntent = createAlarmIntent(AlarmReceiver.dailyAction, context)

        val cal: Calendar = Calendar.getInstance()

        cal.set(Calendar.HOUR_OF_DAY, 8)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)

        val now = Calendar.getInstance()
        AppUtils2.log("cal before:  " + cal.time)
        // Example: at 09:30, today's 08:00 has passed, so the alarm moves to 08:00 tomorrow. At
        // 07:00 it stays today. Milliseconds are not reset, so the time can be up to a second past
        // 08:00:00.
        if (cal < now) cal.add(Calendar.DAY_OF_MONTH, 1)  //if 8am has passed, set to next day
        AppUtils2.log("cal after:  " + cal.time)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC does not wake a sleeping device; the alarm is delivered the next time the device
        // wakes.
        AppUtils.setAlarm(alarmManager, AlarmManager.RTC, cal.timeInMillis, pendingIntent)
    }
}
