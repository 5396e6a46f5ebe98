/*
 * Shared Android helpers for preferences, dialogs, snackbars, intents, alarms and theming. Every
 * non-default preference read and write goes through getPrefs. On API 23 and above that opens an
 * encrypted preferences file, and below it a plain private file; the two are separate stores.
 * Missing keys read back as false, 0 or empty text. The default preferences, which hold the night
 * theme flag, are another store again.
 */
package com.symeren.quoteright.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.android.material.snackbar.Snackbar
import com.symeren.quochats.R
import com.symeren.quoteright.activity.login.LoginActivity

object AppUtils {
    @JvmStatic
    fun showAlert(context: Context, title: String, message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(context.getString(android.R.string.ok),null)
        builder.create().show()
    }

    @JvmStatic
    fun openUrl(context: Context, url: String, newTask: Boolean = false): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    @JvmStatic
    fun getBooleanPref(context: Context, key: String): Boolean {
        return getPrefs(context).getBoolean(key, false)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @JvmStatic
    fun createEncryptedPrefs(context: Context): SharedPreferences {  //for api 23 and above
        // Each call builds a new EncryptedSharedPreferences and fetches or creates the master key
        // in the Android keystore. getPrefs calls this on every read and write.
        return EncryptedSharedPreferences.create(
            "secret_shared_prefs_file",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,  // Must be one of EncryptedSharedPreferences.PrefKeyEncryptionScheme
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM  //Must be one of EncryptedSharedPreferences.PrefValueEncryptionScheme
        )
    }

    @JvmStatic
    fun getIntPref(context: Context, key: String): Int {
        return getPrefs(context).getInt(key, 0)
    }

    @JvmStatic
    fun getDefaultBooleanPref(context: Context, key: String): Boolean {
        return getDefaultPrefs(context).getBoolean(key, false)
    }

    @JvmStatic
    fun getDefaultPrefs(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            createEncryptedPrefs(context)
        } else {
            context.getSharedPreferences("quoterightsp", Context.MODE_PRIVATE)
        }
    }

    @JvmStatic
    fun getStringPref(context: Context, key: kotlin.String): kotlin.String {
        // getString returns null for a stored null, and that is mapped to empty text too.
        return getPrefs(context).getString(key, "") ?: ""
    }

    @JvmStatic
    fun hideView(view: View): View {
        if (view.visibility != View.INVISIBLE) {
            view.visibility = View.INVISIBLE
        }
        return view
    }

    @JvmStatic
    fun hideKeyboard(activity: AppCompatActivity) {
        val view: View? = activity.currentFocus // check if no view has focus:
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // hideSoftInputFromWindow needs the window token of the focused view, so the keyboard
            // can only be closed while some view holds focus.
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }
    }

    // tries both the store app and the web store page
    @JvmStatic
    fun openPlayStore(context: Context): Boolean {
        val openedMarket = openUrl(context, "market://details?id=" + context.packageName)
        // The web store page opens only when the store app could not be started; true if either
        // started.
        return openedMarket || openUrl(context, "http://play.google.com/store/apps/details?id=" + context.packageName)
    }

    @JvmStatic
    fun putBooleanPref(context: Context, key: String, value: Boolean) {
        val editor = getPrefs(context).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun setAlarm(alarmManager: AlarmManager, alarmType: Int, triggerAtMillis: Long, pi: PendingIntent) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                alarmManager.setExactAndAllowWhileIdle(alarmType, triggerAtMillis, pi)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> alarmManager.setExact(alarmType, triggerAtMillis, pi)
            else -> alarmManager.set(alarmType, triggerAtMillis, pi)
        }
    }

    @JvmStatic
    fun putIntPref(context: Context, key: String, value: Int) {
        val editor = getPrefs(context).edit()
        editor.putInt(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putStringPref(context: Context, key: String, value: String) {
        val editor = getPrefs(context).edit()
        editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun applyTheme(activity: AppCompatActivity) {
        // setTheme only takes effect for views inflated afterwards, so this must run before the
        // activity sets its content view.
        if (getDefaultBooleanPref(activity, "ngt")) {
            activity.setTheme(R.style.NightTheme)
            activity.delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES) // night mode on
        }
        else {
            activity.setTheme(R.style.AppTheme)
            activity.delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO) // night mode off
        }
    }

    @JvmStatic
    fun shareText(context: Context, text: String) {
        val msg = "$text \n\nGet quoted on QuoteRight. Download @ https://share.example"
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, msg)
            // NEW_TASK lets this start from a context that is not an Activity. The chooser then
            // lists every app accepting plain text.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(Intent.createChooser(sendIntent, "Share via")) // always shows a picker dialog
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, message, duration).show()
    }

    @JvmStatic
    fun showView(view: View): View {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
        return view
    }

    @JvmStatic
    fun makeClickable(string: SpannableString, substring: kotlin.String, onClick: () -> Unit): SpannableString {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick.invoke()
            }
        }
        // substring must occur in string, because indexOf gives -1 otherwise and setSpan rejects a
        // negative start. Only the first occurrence becomes clickable, and the TextView needs a
        // LinkMovementMethod for the click to register.
        val startIndexOfLink: Int = string.indexOf(substring)
        string.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    @JvmStatic
    fun showLoginSnackbar(view: View, context: Context) {

        // Nothing is shown unless "_login_required_" is set, which GetUserCallback and updatePhoto
        // do. 20000 is a custom Snackbar duration in milliseconds, so the bar stays about 20
        // seconds.
        if (getBooleanPref(context, "_login_required_")) {
            val snackbar = Snackbar.make(view, "Login required", 20000)
            snackbar.setAction("LOGIN") {
                val intent = Intent(context, LoginActivity::class.java)
                intent.putExtra(LoginActivity.TAG_KEY, "Login to proceed")
                context.startActivity(intent)
            }
            snackbar.show()
        }
    }

    @JvmStatic
    fun showSnackbar(view: View, message: String, duration: Int) {
        val snackbar: Snackbar = Snackbar.make(view,message, duration)
        // Anchoring to the same view places the snackbar above it instead of at the bottom of the
        // parent.
        snackbar.setAnchorView(view)
        snackbar.show()
    }

    @JvmStatic
    fun validateNotEmpty(text: EditText, fieldName: kotlin.String): Boolean {
        if (text.text.toString().isEmpty()) {
            showSnackbar(text, "$fieldName cannot be empty", Snackbar.LENGTH_LONG)
            return false
        }
        return true
    }
}
