/*
 * Lets the user search quotes by text and author from a dialog and lists the results in
 * mrecyclerView. Through comView, a panel half the screen tall, it shows a chosen quote's comments
 * and lets a user with a stored token post new ones. The activity keeps no data of its own:
 * searching, loading comments, posting and flagging all go to SearchViewModel. Results come back
 * through LiveData observed with this activity as owner. Each action removes its old observers
 * before calling the view model and observing again. Flagging runs in two steps: openFlagMenu
 * stores currentQid and opens the context menu, and onContextItemSelected posts the flag.
 */
package com.symeren.quoteright.activity.search

import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.symeren.quochats.R
import com.symeren.quoteright.activity.login.LoginActivity
import com.symeren.quoteright.adapter.CommentAdapter
import com.symeren.quoteright.adapter.SearchAdapter
import com.symeren.quoteright.model.QuoteComment
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : AppCompatActivity() {

    private lateinit var viewModel: SearchViewModel
    // This view is inflated once in onCreate and reused by the dialog, so typed search text stays
    // between searches.
    private lateinit var searchOptionView: View
    private lateinit var quotesAdapter: SearchAdapter
    private lateinit var commentsAdapter: CommentAdapter
    // This is set by openFlagMenu and read with !! in onContextItemSelected. It is null until a
    // quote has been picked for flagging.
    private var currentQid: String? = null
    // This stays null until buildSearchDialog runs. onOptionsItemSelected calls show through ?. so
    // a missing dialog just does nothing.
    private var searchDialog: AlertDialog? = null


    private fun setupQuotesList() {
        mrecyclerView.setHasFixedSize(true)
        quotesAdapter = SearchAdapter(this)
        mrecyclerView.adapter = quotesAdapter
        mrecyclerView.layoutManager = LinearLayoutManager(this)
    }

    // nolist is shown first and hidden only when a non-empty list arrives. A search with 0 results
    // therefore keeps it visible, while 5 results hide it.
    private fun searchAndObserve(qSearch: String, aSearch: String){

        AppUtils.showView(nolist)
        // The observers of an earlier search go first, so only this search's results show.
        viewModel.searchResultsLive.removeObservers(this)
        viewModel.errorLive.removeObservers(this)
        viewModel.searchQuotes(qSearch, aSearch)
        viewModel.searchResultsLive.observe(this, { resultList ->
            quotesAdapter.submitList(resultList)
            if (resultList.size > 0) {
                AppUtils.hideView(nolist)
            } })
        // Errors appear as a Snackbar anchored on recyclerView, the comments list, not on the
        // quote list.
        viewModel.errorLive.observe(this, { error ->
            Snackbar.make(recyclerView, error, Snackbar.LENGTH_LONG).show() })

    }

    // The dialog is built once. Its search button reads both fields on every press, and when both
    // are empty SearchViewModel returns before searching.
    private fun buildSearchDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("Enter Search")
        dialogBuilder.setView(searchOptionView)
        dialogBuilder.setPositiveButton(android.R.string.search_go) { dialog, which ->
            val qSearch = searchOptionView.findViewById<EditText>(R.id.editQuote).text.toString()
            val aSearch = searchOptionView.findViewById<EditText>(R.id.editAuthor).text.toString()

            searchAndObserve(qSearch, aSearch)
        }
            // A null listener lets the dialog simply dismiss.
            dialogBuilder.setNegativeButton(android.R.string.no, null)
        searchDialog = dialogBuilder.create()
    }

    // qid is stored before the menu opens, because the menu callback has no other way to know
    // which quote was chosen.
    fun openFlagMenu(qid: String) {
        AppUtils2.log("qid: $qid", "SearchActivity setFlag")
        currentQid = qid
        openContextMenu(mrecyclerView)
    }



    // Besides the comments list, this registers mrecyclerView for the context menu; openFlagMenu
    // depends on that registration.
    fun setupCommentsList() {
        recyclerView.setHasFixedSize(true)
        commentsAdapter = CommentAdapter(this)
        recyclerView.adapter = commentsAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        registerForContextMenu(mrecyclerView)
    }

    // This replaces the send button's listener. Each post builds a comment with visible "0",
    // rating "1" and the stored nickname. The button stays disabled until the id arrives: an id of
    // 42 clears the text and raises the comment flag, while 0 shows the error toast.
    fun setupSendComment(qid: String) {
        sendBtn.setOnClickListener {
            val commentText = editText.text.toString()
            if (commentText.isNotBlank()) {
                sendBtn.isEnabled = false
                val comment = QuoteComment(commentText, qid)
                comment.visible = "0"
                comment.rating = "1"
                comment.postBy = AppUtils.getStringPref(this, "_user_nickname_")
                // Dropping old observers keeps an earlier post's result from re-running this
                // handler.
                viewModel.commentId.removeObservers(this)
                viewModel.postQuoteComment(comment)
                viewModel.commentId.observe(this,  {  commentId ->
                    if(commentId > 0L ){
                        editText.setText("")
                        AppUtils.putBooleanPref(this, "_upd_quote_comment_flag_", true)
                    }else{
                        AppUtils.showToast(this, "Ooops... error in comment submission!. Try again")
                    }
                    sendBtn.isEnabled = true
                })
                }
            }
        }


        // Without a stored token the input is disabled and the button opens LoginActivity;
        // otherwise sending is wired for this qid. Either way the panel opens and the comments for
        // qid are loaded.
        fun showCommentView(qid: String, commentCount: Long){
            if (AppUtils.getStringPref(this, "_user_token_").isEmpty()) {
                editText.hint = "login to post comment. "
                editText.isEnabled = false
                sendBtn.setImageResource(R.drawable.ic_vpn_key)
                sendBtn.setOnClickListener {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }else{
                editText.hint = getString(R.string.comment_hint)
                editText.isEnabled = true
                sendBtn.setImageResource(R.drawable.ic_send)
                setupSendComment(qid) }

            AppUtils2.log("I clicked " + qid + " from the recyclerview", "MainActivity showCommentView()")
            comCntTv.text = commentCount.toString() + " comments"
            comView.visibility = View.VISIBLE

            // Old observers go first so comments from an earlier quote do not reach the adapter.
            viewModel.comments.removeObservers(this)
            viewModel.commentErrors.removeObservers(this)
            viewModel.getComments(qid)
            // For an empty list, commentCount picks the message. A count of 3 with nothing loaded
            // shows the connection hint, while 0 invites a first comment.
            viewModel.comments.observe(this, { result ->
                if (result.size > 0) {
                    commentsAdapter.submitList(result)
                    zeroTv.visibility = View.GONE
                } else {
                    zeroTv.visibility = View.VISIBLE
                    if (commentCount > 0L) {
                        zeroTv.text = "Oooops ...cant fetch comment now. Check data connection"
                    } else {
                        zeroTv.text = "Be the first to comment"
                    }
                }
            })
            viewModel.commentErrors.observe(this, {networkError ->
                AppUtils2.log(networkError, "MyQuoteActivity QuoteComments networkError: $networkError")
                Toast.makeText(this, "\uD83D\uDE28 Wooops " + networkError, Toast.LENGTH_LONG).show()
            })
        }

        // Flag ids 1 to 4 map to their reason strings. flag5 returns at once and posts nothing,
        // while any other id posts with an empty reason.
        override fun onContextItemSelected(item: MenuItem): Boolean {

            val reason = when (item.itemId) {
                R.id.flag1 -> getString(R.string.flag1)
                R.id.flag2 -> getString(R.string.flag2)
                R.id.flag3 -> getString(R.string.flag3)
                R.id.flag4 -> getString(R.string.flag4)
                R.id.flag5 -> return true
                else -> ""
            }
            viewModel.postFlag(currentQid!!, reason)
            Snackbar.make(mrecyclerView, "Flagged Quotes are not visible to you anymore", Snackbar.LENGTH_LONG).show()
            return super.onContextItemSelected(item)
        }

        // The theme is applied before super.onCreate and setContentView so the layout inflates
        // with it. The setup calls then fill the lateinit fields that later callbacks read.
        override fun onCreate(savedInstanceState: Bundle?) {
            AppUtils.applyTheme(this)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_search)
            viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
            setupQuotesList()
            setupCommentsList()
            searchOptionView = View.inflate(this, R.layout.search_option_layout, null)
            buildSearchDialog()
            // The panel takes half the screen height; on a 1920 pixel tall display that is 960.
            comView.layoutParams.height = resources.displayMetrics.heightPixels / 2
            comView.visibility = View.GONE
            // Closing clears the adapter so a reopened panel starts without the old quote's
            // comments.
            close_btn.setOnClickListener { comView.visibility = View.GONE
                commentsAdapter.submitList(null) }
        }

        // With a non-null menu the flag menu is inflated and super is skipped.
        override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
            if (menu != null) {
                menu.setHeaderTitle(R.string.qflag)
                menu.setHeaderIcon(R.drawable.ic_remove_red_eye)
                menuInflater.inflate(R.menu.qflag_menu, menu)
                return
            }
            super.onCreateContextMenu(menu, v, menuInfo)
        }

        override fun onCreateOptionsMenu(menu: Menu?): Boolean {
            menuInflater.inflate(R.menu.search_menu, menu)
            return true
        }

        // Only the search item is handled here; it opens the prebuilt dialog.
        override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == R.id.search) {
            searchDialog?.show()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
