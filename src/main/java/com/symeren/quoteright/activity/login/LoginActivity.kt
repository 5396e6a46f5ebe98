/*
 * Collects a username and password, passes them to LoginViewModel and shows the view model's reply
 * in a notification card. loginButClick locks the form and starts the login. The message observer
 * set up in onCreate colours the card, unlocks the form on failure, or closes the screen two
 * seconds after success. A message passed in the intent under TAG_KEY is shown in red when the
 * screen opens.
 */
package com.symeren.quoteright.activity.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.symeren.quochats.R
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2

class LoginActivity : AppCompatActivity() {
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Reads both fields exactly as typed, empty text included, and locks the form so a second
     * login cannot start before the view model posts a message. Only the failure branch of the
     * message observer unlocks it again.
     */
    fun loginButClick(v: View) {
        val username = findViewById<TextInputEditText>(ViewIds.username).text.toString()
        val password = findViewById<TextInputEditText>(ViewIds.password).text.toString()
        setFormEnabled(false)
        loginViewModel.login(username, password)
    }

    private fun setFormEnabled(enabled: Boolean) {
        findViewById<Button>(ViewIds.sendBut).isEnabled = enabled
        findViewById<TextInputEditText>(ViewIds.username).isEnabled = enabled
        findViewById<TextInputEditText>(ViewIds.password).isEnabled = enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, which is the point where a theme must be
        // in place for the inflated views to use it.
        AppUtils.applyTheme(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.hide()

        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        // Create the observer which updates the UI.
           loginViewModel.message.observe(this, Observer { status ->
               findViewById<TextView>(ViewIds.notfTv).text = status
               AppUtils.showView(findViewById(ViewIds.cardView))
               // Only the view model's "login successful..." counts as success. Every other
               // message is shown as an error.
               if(status.equals("login successful...", true)) {
                   findViewById<CardView>(ViewIds.cardView).setCardBackgroundColor(Color.GREEN)
                   findViewById<TextView>(ViewIds.notfTv).setTextColor(Color.BLACK)
                   // On success the form stays locked, and the green card stays on screen for 2000
                   // ms before finish closes the activity.
                   Handler().postDelayed({
                       finish()
                   }, 2000)
               } else  {
                   findViewById<CardView>(ViewIds.cardView).setCardBackgroundColor(Color.RED)
                   setFormEnabled(true)
               }
               findViewById<CardView>(ViewIds.cardView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink))
        })

        findViewById<TextView>(ViewIds.forgotTv).setOnClickListener {
            AppUtils2.openInCustomTab(this, AppUtils.getStringPref(this, "_forgot_pwd_url_"))
        }

        findViewById<TextView>(ViewIds.createTv).setOnClickListener {
            AppUtils2.openInCustomTab(this,  AppUtils.getStringPref(this, "_register_url_"))
        }

        // This start-up message gets no blink and does not lock the form, so the user can log in
        // straight away.
        if(intent.hasExtra(TAG_KEY)) {
            val msg = intent.getStringExtra(TAG_KEY)
            if(msg!=null && msg.isNotEmpty()) {
                findViewById<TextView>(ViewIds.notfTv).text = msg
                AppUtils.showView(findViewById(ViewIds.cardView))
                findViewById<CardView>(ViewIds.cardView).setCardBackgroundColor(Color.RED)
            }
        }
    }
    companion object {
        /**
         * Intent extra key read in onCreate. A caller that puts a non-empty string here has it
         * shown on the red card when the screen opens.
         */
        val TAG_KEY = "_msg_"
    }
}
