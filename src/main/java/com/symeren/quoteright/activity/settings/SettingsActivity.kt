/*
 * Shows the app's preference screen: the activity inflates its layout and places a
 * SettingsFragment in the settings container, and the fragment loads the preferences from XML and
 * sends switch changes to SettingsHandler.INSTANCE. The fragment is its own change listener, so
 * toggling one of the wired switches calls onPreferenceChange before the switch stores its new
 * value.
 */
package com.symeren.quoteright.activity.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.symeren.quochats.R
import com.symeren.quoteright.util.AppUtils

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so whatever it sets on the activity is in
        // place before the layout is inflated.
        AppUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings, SettingsFragment())
            .commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed() {
        // With exactly one back stack entry, a back press closes the activity instead of popping
        // that entry; with any other count the default handling runs.
        if (supportFragmentManager.backStackEntryCount == 1) finish() else super.onBackPressed()
    }

    class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)

            // Only these four switches report changes here, and other preferences in the XML are
            // saved with no handler call. A key missing from the XML yields null, and that line is
            // skipped.
            findPreference<SwitchPreferenceCompat>("clrquo")?.onPreferenceChangeListener = this
            findPreference<SwitchPreferenceCompat>("ngt")?.onPreferenceChangeListener = this
            findPreference<SwitchPreferenceCompat>("dlynotfs")?.onPreferenceChangeListener = this
            findPreference<SwitchPreferenceCompat>("comnotfs")?.onPreferenceChangeListener = this
        }


        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
            when (preference?.key) {
                "clrquo" -> {
                    // newValue is the switch's new state, so the Boolean cast holds only while each
                    // handled key is a SwitchPreferenceCompat.
                    SettingsHandler.INSTANCE.onQuoteDatabaseChange(requireContext(), newValue as Boolean)
                }
                "ngt" -> {
                    // The handler gets the fragment's context, so requireContext throws if this
                    // runs while the fragment is detached.
                    SettingsHandler.INSTANCE.onThemeChange(requireContext(), newValue as Boolean)
                }
                "dlynotfs" -> {
                    SettingsHandler.INSTANCE.onDailyNotificationChange(requireContext(), newValue as Boolean)
                }

            }
            // Returning true for every key, handled or not, lets each switch store its new value.
            return true
        }
    }
}
