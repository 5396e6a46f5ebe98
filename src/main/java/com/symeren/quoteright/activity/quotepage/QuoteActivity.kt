/*
 * Shows one quote, chosen by the "_qid_" intent extra, along with its comments, a favorite toggle,
 * a share button and a comment box. onCreate reads the id, sets up the list and QuoteViewModel,
 * requests the quote and its comments, and wires the send button. onResume observes quoteLive and
 * binds each non-null quote into the header views. Posting builds a QuoteComment, sends it through
 * the view model and reacts to postResultLive. Without a stored user token, the comment box is
 * disabled and the send button opens LoginActivity instead.
 */
package com.symeren.quoteright.activity.quotepage

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.symeren.quochats.R
import com.symeren.quoteright.activity.login.LoginActivity
import com.symeren.quoteright.adapter.CommentAdapter
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.model.QuoteComment
import com.symeren.quoteright.util.AppUtils2
import com.symeren.quoteright.util.QuoteUtils
import com.symeren.quoteright.util.applyTheme
import com.symeren.quoteright.util.getStringPref
import com.symeren.quoteright.util.hideView
import com.symeren.quoteright.util.putBooleanPref
import com.symeren.quoteright.util.showToast
import com.symeren.quoteright.util.toast
import kotlinx.android.synthetic.main.activity_quote.*

class QuoteActivity : AppCompatActivity() {

    private lateinit var viewModel: QuoteViewModel
    private val helper: QuoteUtils by lazy { QuoteUtils(this) }
    private lateinit var adapter: CommentAdapter
    private lateinit var quoteId: String

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        adapter = CommentAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    // A favorite of "1" shows the filled heart and "0" shows the outline; any other value leaves
    // the current image. Listeners are set again on every call, replacing earlier ones.
    private fun bindQuote(quote: Quote) {
        if (quote.favorite.equals("1", true)) {
            favImgVw.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_favorite
                )
            )
        }
        if (quote.favorite.equals("0", true)) {
            favImgVw.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_favorite_not
                )
            )
        }

        favImgVw.setOnClickListener {

            // The click flips the state stored in the quote itself, so a second tap reads the new
            // value. For example, "1" selects the outline image and stores "0", which toggleFav
            // then receives.
            val img = if (quote.favorite.equals("1", true))
                R.drawable.ic_favorite_not
            else
                R.drawable.ic_favorite

            favImgVw.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    img
                )
            )
            quote.favorite = if (img == R.drawable.ic_favorite) "1" else "0"
            viewModel.toggleFav(quote)
        }

        share.setOnClickListener { helper.shareQuote(quote) }
    }

    fun setupSendButton(qid: String) {
        sendBtn.setOnClickListener {
            val text = editText.text.toString()
            // Blank or whitespace-only text is ignored. Once a send starts, the button stays
            // disabled until a post result arrives, which blocks repeat sends.
            if (text.isNotBlank()) {
                sendBtn.isEnabled = false

                val comment = QuoteComment(
                    text,
                    qid
                ).apply {
                    visible = "0"
                    rating = "1"
                    postBy = getStringPref("_user_nickname_")
                }

                // Earlier observers are removed first so that each send leaves only one observer
                // on postResultLive.
                viewModel.postResultLive.removeObservers(this)
                viewModel.postComment(comment)

                viewModel.postResultLive.observe(this, Observer<Long> {
                    // A result above zero counts as success; zero or a negative value shows an
                    // error toast. In both cases the button is enabled again.
                    if (it > 0) {
                        editText.setText("")
                        putBooleanPref(
                            key = "_upd_quote_comment_flag_",
                            value = true
                        )

                    } else {
                        toast("Ooops... error in comment submission!. Try again")
                    }
                    sendBtn.isEnabled = true

                })

            }
        }
    }

    companion object {
        private val EXTRA_QID = "_qid_"
        /**
         * Exposes the private extra key so that callers can build the intent this screen reads.
         */
        val EXTRA_KEY: String
            get() = EXTRA_QID
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Keeps the keyboard hidden on entry even though the comment box can take focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        if (intent.hasExtra(EXTRA_QID)) {
            intent.getStringExtra(EXTRA_QID)?.let {
                quoteId = it
                // The title takes the first six characters of the id, so "a1b2c3d4" gives "Quote
                // #a1b2c3". The id therefore needs at least six characters.
                supportActionBar?.title = "Quote #${it.subSequence(0, 6)}"
            }

            initRecyclerView()
            viewModel = ViewModelProvider(this).get(QuoteViewModel::class.java)

            viewModel.fetchQuote(quoteId)
            viewModel.fetchComments(quoteId)

            setupSendButton(quoteId)

            viewModel.commentsLive.observe(this, Observer {
                // Only a non-empty list is submitted, and only then is the nolist placeholder
                // hidden; an empty result leaves the placeholder showing.
                if (it.size > 0) {
                    adapter.submitList(it)
                    hideView(nolist)
                }
            })

            viewModel.errorLive.observe(this, Observer {
                Snackbar.make(recyclerView, it, Snackbar.LENGTH_LONG).show()
            })

        } else {
            showToast(this, "Missing Params",Toast.LENGTH_LONG)
            finish()
        }

        // This check runs after setupSendButton, so for a logged-out user the login click listener
        // replaces the send listener.
        if (getStringPref(key = "_user_token_").isEmpty()) {
            editText.hint = "login to post comment. "
            editText.isEnabled = false
            sendBtn.setImageResource(R.drawable.ic_vpn_key)
            sendBtn.setOnClickListener {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // The home item is the up arrow enabled in onCreate, and selecting it closes this screen.
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        viewModel.quoteLive.observe(this, Observer {
            if (it != null) {
                quote.text = it.body
                qinfo.text = it.author.toString()
                qpostby.text = "@${it.postedBy}"
                favcnt.text = AppUtils2.formatCount(it.favCount)
                comcnt.text = AppUtils2.formatCount(it.commentCount)

                if (it.favorite.isNullOrEmpty()) {
                    it.favorite = "0" // an unknown favorite state counts as "0"
                }

                // Because of that default, the first tap on the heart of a quote with no favorite
                // value stores "1".
                bindQuote(it)
                hideView(progressBar)
            }
        })
    }
}
