/*
 * Posts one quote notification, on the service's worker thread, for each intent that carries
 * extras. onHandleIntent first registers the notification channel, then reads a title, a quote id
 * and a message from the extras. It builds a notification whose tap opens QuoteActivity with that
 * quote id. API 26+ uses the platform builder and older versions use NotificationCompat, both with
 * the same channel ID. Every notification is posted under one fixed ID, so a new one replaces any
 * that is still showing.
 */
package com.symeren.quoteright.service

import android.annotation.SuppressLint
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.symeren.quochats.R
import com.symeren.quoteright.activity.quotepage.QuoteActivity
import com.symeren.quoteright.util.AppUtils2

class DailyQuoteNotificationService : IntentService("DailyQuoteNotificationService") {

    /**
     * Holds the most recently built notification; it is written and read only inside
     * onHandleIntent.
     */
    private var lastNotification : Notification? = null
    /**
     * A fixed ID, so each notify call replaces the previous notification instead of adding another
     * one.
     */
    private val notificationId = 1000

    /**
     * Create the NotificationChannel, but only on API 26+ because
     * the NotificationChannel class is new and not in the support library
     */
    @SuppressLint("NewApi")
    private fun createNotificationChannel() {
        // Below API 26 no channel is created; the NotificationCompat path still passes the channel
        // ID, which those versions ignore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "QuoChats Notification"
            val descriptionText = getString(R.string.notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // This ID must match the one given to both builders exactly, or on API 26+ the
            // notification is posted to a channel that does not exist and is not shown.
            val channel = NotificationChannel("com.symeren.quochats.CHANNEL_ID", name, importance).apply {
                description = descriptionText
                enableVibration(true)
                setShowBadge(true)
                enableLights(true)
                lightColor = getColor(R.color.colorPrimaryDark)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            // Register the channel with the system
            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This runs on every intent; re-creating a channel with an existing ID does not reset
            // the user's settings for it and only refreshes its name and description.
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // The channel is registered first so that it exists before notify is called on API 26+.
        this.createNotificationChannel()
        AppUtils2.log("entered","DailyQuoteNotificationService onHandleIntent")
        val currentTime = System.currentTimeMillis()
        // With no intent or no extras, nothing is posted.
        if (null != intent){
            if (null != intent.extras){
                // Missing keys fall back to empty strings, so a notification is still shown, with
                // a blank title or body.
                var title = ""
                var qid = ""
                var body = ""
                intent.extras?.let {
                    title = it.getString("_notfs_title_") ?: ""
                    qid = it.getString("_notfs_qid_") ?: ""
                    body = it.getString("_notfs_message_") ?: ""
                }
                if (currentTime > 0 ){
                    val context = applicationContext
                    val notificationIntent = Intent(this, QuoteActivity::class.java).apply {
                        // An absent qid is passed as an empty string.
                        putExtra(QuoteActivity.EXTRA_KEY, qid)
                        this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                    // notification and replaces its extras with the latest qid.
                    val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    val res = resources
                    lastNotification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Notification.Builder(this, "com.symeren.quochats.CHANNEL_ID")
                            // Set the intent that will fire when the user taps the notification.
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                            .setAutoCancel(true)
                            .setColor(getColor(R.color.colorPrimaryDark))
                            .setWhen(currentTime)
                            .setContentTitle(title)
                            .setStyle( Notification.BigTextStyle().bigText(body) )
                            .setContentText(body)
                            .build()
                    }else{
                        // The pre-O path uses this fixed parsed color instead of the
                        // colorPrimaryDark resource used above.
                        val colorCode = Color.parseColor("#6200EE")
                        val builder = NotificationCompat.Builder(this, "com.symeren.quochats.CHANNEL_ID").apply {
                            setContentIntent(pendingIntent)
                            setSmallIcon(R.drawable.ic_stat_name)
                            setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                            setAutoCancel(true)
                            setWhen(currentTime)
                            setColor(colorCode)
                            setContentTitle(title)
                            setStyle( NotificationCompat.BigTextStyle().bigText(body) )
                            setContentText(body)
                        }
                        builder.build()
                    }
                    // Send the notification
                    val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    mNotificationManager.notify(notificationId, lastNotification!!)
                }
            }
        }
    }
}
