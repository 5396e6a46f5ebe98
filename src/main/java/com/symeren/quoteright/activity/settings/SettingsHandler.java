package com.symeren.quoteright.activity.settings;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.symeren.quoteright.receiver.AlarmReceiver;
import com.symeren.quoteright.util.AppUtils;
import com.symeren.quoteright.util.AppUtils2;
import com.symeren.quoteright.util.NotificationUtils;

/**
 * Handler class to perform actions when user changes preferences.
 */

public final class SettingsHandler {
    /**
     * Stateless singleton; each handler takes the context it needs from the caller.
     */
    public static final SettingsHandler INSTANCE = new SettingsHandler();

    private SettingsHandler() {
    }

    /**
     * Updates the daily notification alarm according to the new value of the daily
     * notification setting.
     *
     * @param newValue the new value of the setting
     */
    public final void onDailyNotificationChange(Context context, boolean newValue) {
        AppUtils2.INSTANCE.log("Entered","SettingsHandler onDailyNotificationChange()");
        // Both branches use the same daily action; only the call and the flag passed differ.
        if (newValue) {
            NotificationUtils.INSTANCE.scheduleAlarm(AlarmReceiver.Companion.getDailyAction(), context, false);
        } else {
            NotificationUtils.INSTANCE.scheduleAlarm(AlarmReceiver.Companion.getDailyAction(), context, true);
        }
    }

    /**
     * Updates the quote cleanup task according to the new value of the quote database setting.
     *
     * @param newValue the new value of the setting
     */
    public final void onQuoteDatabaseChange(Context context, boolean newValue) {
        AppUtils2.INSTANCE.log("Entered","SettingsHandler onQuoteDatabaseChange()");
        // The setting is passed straight through; what the cleanup task does is decided in
        // setCleanQuoteTask.
        AppUtils2.INSTANCE.setCleanQuoteTask(newValue, context);

    }

    /**
     * Shows a reload toast and restarts the main activity one second after the user changes
     * the application theme.
     *
     * @param newValue the new value of the setting
     */
    public final void onThemeChange(Context context, boolean newValue) {
        AppUtils2.INSTANCE.log("Entered","SettingsHandler onThemeChange()");
        AppUtils.showToast(context, "Reloading app .....", Toast.LENGTH_LONG);
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. The 1000 ms delay gives the toast time to show before
        // MainActivity starts.
        new Handler().postDelayed(new ThemeRestarter(context), 1000);
    }

}
