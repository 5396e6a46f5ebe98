/*
 * Shared view model that forwards comment and flag operations to the QuoteRepository singleton,
 * running each in viewModelScope so the work is cancelled when the view model is cleared.
 * getComments replaces the comments and commentErrors LiveData with the repository's result.
 * postQuoteComment publishes the inserted comment's id through commentId.
 */
package com.symeren.quoteright.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.symeren.quoteright.model.QuoteComment
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.util.AppUtils2
import kotlinx.coroutines.launch

open class CommonViewModel(application: Application) : AndroidViewModel(application) {
    var commentId = MutableLiveData<Long>()
    var comments: LiveData<PagedList<QuoteComment>> = MutableLiveData()
    var commentErrors: LiveData<String> = MutableLiveData()
    private val repository: QuoteRepository

    fun getComments(qid: String) {
        AppUtils2.log("Entered", "MainPageViewModel getComments()")
        // An empty qid returns before launching, leaving comments and commentErrors unchanged.
        if ("" == qid) return
        viewModelScope.launch {
            val result = repository.getCommentResponse(qid)
            this@CommonViewModel.commentErrors = result.networkErrors
            this@CommonViewModel.comments = result.data
        }
    }

    fun postFlag(qid: String, flag: String) {
        viewModelScope.launch {
            repository.saveQuoteFlag(qid, flag)
        }
    }

    fun postQuoteComment(comment: QuoteComment) {
        // A new LiveData for each post, so an observer added after this call gets only this post's id.
        commentId = MutableLiveData()
        viewModelScope.launch {
            val result = repository.insertComment(comment)
            AppUtils2.log(result.toString(), "MainPageViewModel postQuoteComment()")
            // postValue is used because it can be called from any thread, unlike setValue.
            commentId.postValue(result)
        }
    }

    init {
        repository = QuoteRepository.getInstance(application.applicationContext)
    }
}
