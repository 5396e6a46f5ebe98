/*
 * Holds the state of one quote page: the quote, its paged comments, comment network errors and the
 * id returned by posting a comment. Each method starts a coroutine in viewModelScope, calls the
 * shared QuoteRepository and then publishes the result. fetchQuote and fetchComments set or
 * replace LiveData fields. postComment and toggleFav first write through the repository, then
 * report back. toggleFav ends by calling fetchQuote so quoteLive shows the toggled state.
 * fetchComments and postComment replace whole LiveData objects instead of setting values, so a
 * view must read the field again to see the new one.
 */
package com.symeren.quoteright.activity.quotepage

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.model.QuoteComment
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2

import androidx.paging.PagedList

import kotlinx.coroutines.launch

class QuoteViewModel (application: Application) : AndroidViewModel(application) {

    private val appContext = application.applicationContext
    private val repository = QuoteRepository.getInstance(application.applicationContext)

    val quoteLive =  MutableLiveData<Quote>()
    var postResultLive = MutableLiveData<Long>()
    var commentsLive: LiveData<PagedList<QuoteComment>> = MutableLiveData()
    var errorLive: LiveData<String> = MutableLiveData()


    fun fetchComments(qid: String){
        AppUtils2.log("Entered", "QuoteViewModel getComments()")

        // An empty qid makes no request, so commentsLive and errorLive keep whatever they held
        // before.
        if(qid != ""){
            viewModelScope.launch {
                val result = repository.getCommentResponse(qid)
                errorLive = result.networkErrors
                commentsLive = result.data
            }
        }
    }


    fun fetchQuote(qid: String){
        viewModelScope.launch {
            val quote = repository.getQuote(qid)
            // A null result leaves the previous quote in quoteLive, so observers keep showing it.
            if (quote != null) {quoteLive.value = quote}
            AppUtils2.log(qid, "QuoteViewModel getQuote()")
        }
    }

    fun postComment(comment: QuoteComment){
                // A new LiveData for each post, so an observer added after this call gets only this post's id.
                postResultLive = MutableLiveData()
                viewModelScope.launch {
                    val commentId = repository.insertComment(comment)
                    AppUtils2.log(commentId.toString(), "QuoteViewModel postQuoteComment()")
                    postResultLive.value = commentId
                }
            }


    fun toggleFav(quote: Quote) {
        viewModelScope.launch {
            // The repository is given the current favorite flag and count to flip. A null qid or
            // favorite makes !! throw inside the coroutine.
            repository.toggleFav(quote.qid!!, quote.favorite!!, quote.favCount)
            // This preference flag is raised only after the repository call has returned.
            AppUtils.putBooleanPref(appContext, "_upd_quote_stats_flag_", true)
            // This reloads the quote so quoteLive carries the stored toggle. fetchQuote runs in
            // its own coroutine.
            fetchQuote(quote.qid!!)
        }
    }


}
