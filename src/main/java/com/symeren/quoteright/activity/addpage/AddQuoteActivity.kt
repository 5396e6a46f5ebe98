/*
 * Shows a form for posting a new quote or editing one whose id arrives in the intent extra, and
 * hands the work to AddQuoteViewModel. onCreate picks the theme, reads the id, asks the view model
 * to load that quote and observes three LiveData streams. A loaded quote fills the fields, a
 * positive saved id brings a success notice and then MyQuotesActivity, and a message reports a
 * failure and re-enables the form. sendButClick checks the terms box and the fields, builds a
 * Quote, disables the form and calls saveQuote.
 */
package com.symeren.quoteright.activity.addpage

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.symeren.quochats.R
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.activity.myquotes.MyQuotesActivity
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.util.AppUtils
import kotlinx.android.synthetic.main.activity_add_quote.*

class AddQuoteActivity : AppCompatActivity() {
    companion object {
        /**
         * Intent extra key for the id of a quote to edit; without it the form creates a new quote.
         */
        val qidExtra = "_qid_"
    }
    // An empty string marks a new quote; set once in onCreate before sendButClick reads it.
    private lateinit var qid : String
    private lateinit var termsCheckBox: CheckBox
    private lateinit var viewModel : AddQuoteViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView, so the layout inflates
        // with the night or day style chosen by the "ngt" preference.
        val nightMode = AppUtils.getDefaultBooleanPref(this, "ngt");
        if(nightMode) {
            setTheme(R.style.NightTheme_NoActionBar)
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        }else {
            setTheme(R.style.AppTheme_NoActionBar)
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_quote)
        setSupportActionBar(toolbar)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // show the back arrow in toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra and a null value both give "", which loadQuote ignores, so the form
        // starts empty.
        qid = if (intent.hasExtra(qidExtra)) intent.extras?.getString(qidExtra) ?: "" else ""
        viewModel = ViewModelProvider(this).get(AddQuoteViewModel::class.java)
        viewModel.loadQuote(qid)
        viewModel.quoteLiveData.observe(this, Observer {
            quoteTv.setText(it.body)
            authorTv.setText(it.author)
            tagTv.setText(it.tags)
        })
        // A failed save publishes zero or less here, so only a positive id counts as success.
        viewModel.idLiveData.observe(this, Observer {
            if (it > 0) {
                AppUtils.showSnackbar(sendBut, "Quote Submitted Successfully", Snackbar.LENGTH_LONG)
                // The two-second delay leaves the snackbar visible before MyQuotesActivity opens;
                // this activity is not finished.
                Handler().postDelayed({
                    startActivity(Intent(this, MyQuotesActivity::class.java))
                }, 2000)
            }
        })
        viewModel.getMessage().observe(this, Observer {
            AppUtils.showSnackbar(sendBut, it, Snackbar.LENGTH_LONG)
            setFormEnabled(true)
        })

        // Must be assigned before setFormEnabled or sendButClick run, since both read it.
        termsCheckBox = findViewById(R.id.checkbox)
        AppUtils.hideKeyboard(this)
    }

    // Toggles the send button, all three fields and the checkbox together, so a second submission
    // cannot start while a save is pending.
    private fun setFormEnabled(enabled: Boolean) {
        findViewById<Button>(ViewIds.sendBut).isEnabled = enabled
        findViewById<EditText>(ViewIds.authorTv).isEnabled = enabled
        findViewById<EditText>(ViewIds.quoteTv).isEnabled = enabled
        findViewById<EditText>(ViewIds.tagTv).isEnabled = enabled
        termsCheckBox.isEnabled = enabled
    }

    // get the back arrow click event
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }else -> super.onOptionsItemSelected(item)
    }

    fun sendButClick(v: View) {
        if(termsCheckBox.isChecked) {
            // stop if any of the fields is empty
            if (!AppUtils.validateNotEmpty(quoteTv, "Quote")) return
            if (!AppUtils.validateNotEmpty(authorTv, "Author")) return
            if (!AppUtils.validateNotEmpty(tagTv, "Tags")) return

            // if everything is filled
            val quote = Quote(quoteTv.text.toString(), authorTv.text.toString())
            // An edit is saved under the loaded quote's id; a new quote keeps its generated id.
            if (qid.isNotEmpty()) quote.qid = qid
            quote.tags = tagTv.text.toString()
            // The poster name comes from the stored "_user_nickname_" preference, not from the
            // form.
            quote.postedBy = AppUtils.getStringPref(this, "_user_nickname_")
            // Only the message observer re-enables the form after this, which happens when the
            // save fails. The form is disabled first: a save that fails at once (no token) reports
            // before saveQuote returns.
            setFormEnabled(false)
            viewModel.saveQuote(quote)


        }else {
            AppUtils.showSnackbar(v, "You have to agree to Terms and Conditions", Snackbar.LENGTH_LONG)
        }
    }
}
