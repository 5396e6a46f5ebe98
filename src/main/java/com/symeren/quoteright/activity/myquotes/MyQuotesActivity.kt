/*
 * Shows the logged-in user's own quotes in a paged list, with their count in the title, a comment
 * panel and a flag menu for a chosen quote. onCreate goes on only when a nickname is stored; if
 * not, it shows a login dialog and returns before the ViewModel and lists exist, so the other
 * methods depend on that check having passed. showCommentView opens the half-screen panel for one
 * quote, loads its comments and wires the send button to setupCommentSubmit. showFlagMenu records
 * a quote id and opens the context menu, and onContextItemSelected posts the chosen flag for that
 * id.
 */
package com.symeren.quoteright.activity.myquotes

import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.symeren.quochats.R
import com.symeren.quoteright.activity.addpage.AddQuoteActivity
import com.symeren.quoteright.activity.login.LoginActivity
import com.symeren.quoteright.adapter.MyQuotesAdapter
import com.symeren.quoteright.adapter.CommentAdapter
import com.symeren.quoteright.model.QuoteComment
import com.symeren.quoteright.util.AppLogger
import com.symeren.quoteright.util.AppUtils
import kotlinx.android.synthetic.main.activity_my_quotes.*

class MyQuotesActivity : AppCompatActivity() {
    private lateinit var viewModel: MyQuotesViewModel
    private lateinit var quotesAdapter: MyQuotesAdapter
    private lateinit var commentsAdapter: CommentAdapter
    // Set by showFlagMenu and read by onContextItemSelected; it stays uninitialised until the
    // first showFlagMenu call.
    private lateinit var quoteId: String

    private fun setupQuotesList() {
        mrecyclerView.setHasFixedSize(true)
        quotesAdapter = MyQuotesAdapter(this)
        mrecyclerView.adapter = quotesAdapter
        mrecyclerView.layoutManager = LinearLayoutManager(this)
    }

    // Both buttons end this activity; the positive one starts LoginActivity first.
    private fun showLoginDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Login Required")
        builder.setMessage("User Authentication is required to continue. Proceed?")
        builder.setPositiveButton(android.R.string.yes) { _, _ ->
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        builder.setNegativeButton("Maybe") { _, _ ->
            finish()
        }
        builder.show()
    }

    fun setupCommentsList() {
        recyclerView.setHasFixedSize(true)
        commentsAdapter = CommentAdapter(this)
        recyclerView.adapter = commentsAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The context menu is registered on the quotes list, mrecyclerView, not the comments list,
        // so showFlagMenu only works after this method has run.
        registerForContextMenu(mrecyclerView)
    }

    /** Opens the flag menu for the quote of a long-pressed row; onContextItemSelected flags it. */
    fun showFlagMenu(qid: String) {
        quoteId = qid
        openContextMenu(mrecyclerView)
    }

    fun setupCommentSubmit(qid: String) {
        // Every call replaces the listener, so the send button always posts to the qid of the
        // quote opened most recently.
        sendBtn.setOnClickListener {
            val commentText = editText.text.toString()
            if (!commentText.isBlank()) {
                // The button stays disabled until the commentId observer reacts, which stops a
                // second tap from posting the comment twice.
                sendBtn.isEnabled = false
                val comment = QuoteComment(commentText, qid)
                // Every new comment is sent with these fixed visible and rating values.
                comment.visible = "0"
                comment.rating = "1"
                comment.postBy = AppUtils.getStringPref(this, "_user_nickname_")

                // Observers from earlier submits are removed before posting, so only one observer
                // reacts to this comment's id.
                viewModel.commentId.removeObservers(this)
                viewModel.postQuoteComment(comment)

                viewModel.commentId.observe(this, Observer { commentId ->
                    if (commentId > 0) {
                        editText.setText("")
                        AppUtils.putBooleanPref(this, "_upd_quote_comment_flag_", true)
                    } else {
                        AppUtils.showToast(this, "Ooops... error in comment submission!. Try again")
                    }
                    sendBtn.isEnabled = true
                })
            }
        }
    }

    fun showCommentView(quoteId: String, commentCount: Long) {
        // With no stored token the panel goes read-only, and the send button opens LoginActivity
        // instead of posting.
        if (AppUtils.getStringPref(this, "_user_token_").isEmpty()) {
            editText.hint = "login to post comment. "
            editText.isEnabled = false
            sendBtn.setImageResource(R.drawable.ic_vpn_key)
            sendBtn.setOnClickListener {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        } else {
            editText.hint = getString(R.string.comment_hint)
            editText.isEnabled = true
            sendBtn.setImageResource(R.drawable.ic_send)
            setupCommentSubmit(quoteId)
        }

        AppLogger.log("I clicked $quoteId from the recyclerview", "MainActivity showCommentView()")
        comCntTv.text = "$commentCount comments"
        comView.visibility = View.VISIBLE

        // Old observers are removed before the new fetch; otherwise, after opening quote A and
        // then B, both observers would stack up and react to each update.
        viewModel.comments.removeObservers(this)
        viewModel.commentErrors.removeObservers(this)
        viewModel.getComments(quoteId)
        viewModel.comments.observe(this@MyQuotesActivity, Observer { list ->
            if (list.size > 0) {
                commentsAdapter.submitList(list)
                zeroTv.visibility = View.GONE
            } else {
                zeroTv.visibility = View.VISIBLE
                if (commentCount > 0)
                    zeroTv.text = "Oooops ...cant fetch comment now. Check data connection"
                else
                    zeroTv.text = "Be the first to comment"
            }
        })
        viewModel.commentErrors.observe(this@MyQuotesActivity, Observer { networkError ->
            AppLogger.log(networkError, "MyQuoteActivity QuoteComments networkError: $networkError")
            Toast.makeText(this@MyQuotesActivity, "\uD83D\uDE28 Wooops $networkError", Toast.LENGTH_LONG).show()
        })
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Each menu id maps to its flag text resource; flag5 consumes the selection and returns
        // without posting anything.
        val qflag = when (item.itemId) {
            R.id.flag1 -> {
                getString(R.string.flag1);
            }
            R.id.flag2 -> {
                getString(R.string.flag2);
            }
            R.id.flag3 -> {
                getString(R.string.flag3);
            }
            R.id.flag4 -> {
                getString(R.string.flag4);
            }
            R.id.flag5 -> {
                return true;
            }
            else -> ""
        }
        // A long press on the list itself, not on a row, chose no quote to flag.
        if (!::quoteId.isInitialized) return true
        viewModel.postFlag(quoteId, qflag)
        AppUtils.showSnackbar(navView, "Flagged Quotes are not visible to you anymore", Snackbar.LENGTH_LONG)
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppUtils.applyTheme(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_quotes)

        supportActionBar?.title = ""

        val nickname = AppUtils.getStringPref(this, "_user_nickname_")
        // An empty nickname means no logged-in user; the early return leaves viewModel and the
        // adapters uninitialised.
        if (nickname == "") {
            showLoginDialog()
            return
        }

        viewModel = ViewModelProvider(this).get(MyQuotesViewModel::class.java)
        // The title LiveData gets the nickname, and the count and paged quotes for that nickname
        // start loading.
        viewModel.titleLiveData.value = nickname
        viewModel.loadMyQuoteCount(nickname)
        viewModel.loadQuotes(nickname)

        setupQuotesList()
        setupCommentsList()

        viewModel.quotesLiveData.observe(this, Observer { pagedList ->
            if (pagedList == null) return@Observer;
            quotesAdapter.submitList(pagedList)
            // The count is read again once fetched quotes are stored.
            viewModel.loadMyQuoteCount(nickname)
        })

        viewModel.countLiveData.observe(this, Observer { quoteCount ->
            if (quoteCount != null && quoteCount > 0) {
                supportActionBar?.title = "My Quotes  ($quoteCount)"
            }
            AppLogger.log(quoteCount.toString(), "MyQuotesActivity quoteCount")
        })

        // The comment panel takes half the screen height and stays hidden until showCommentView
        // opens it.
        comView.layoutParams.height = (this.resources.displayMetrics.heightPixels / 2)
        comView.visibility = View.GONE

        // Clearing the adapter on close stops the previous quote's comments from appearing when
        // the panel is opened again.
        close_btn.setOnClickListener {
            comView.visibility = View.GONE
            commentsAdapter.submitList(null)
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        // The flag menu is inflated into any non-null menu; only a null menu is passed to the
        // default handling.
        if (menu != null) {
            menu.setHeaderTitle(R.string.qflag)
            menu.setHeaderIcon(R.drawable.ic_remove_red_eye)
            menuInflater.inflate(R.menu.qflag_menu, menu)
        } else {
            super.onCreateContextMenu(menu, v, menuInfo)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            // Item id 0 is the key that onOptionsItemSelected matches to open AddQuoteActivity.
            menu.add(Menu.NONE, 0, Menu.NONE, "Add Quote")
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.finish()
                return true
            }
            // Adding a quote does not return early, so the call still falls through to the default
            // handler.
            0 -> startActivity(Intent(this, AddQuoteActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }
}
