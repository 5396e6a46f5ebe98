/*
 * Holds a user's quote count and paged quote list as LiveData. Each one is filled by a coroutine
 * in viewModelScope that calls the shared QuoteRepository instance. loadMyQuoteCount sets
 * countLiveData, and loadQuotes puts the repository's paged LiveData into quotesLiveData and
 * passes its network-error stream to setTitleSource.
 */
package com.symeren.quoteright.activity.myquotes

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.symeren.quoteright.activity.CommonViewModel
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.repository.QuoteRepository
import androidx.paging.PagedList
import kotlinx.coroutines.launch

class MyQuotesViewModel(application: Application) : CommonViewModel(application) {
    val titleLiveData = MutableLiveData<String>()
    val countLiveData = MutableLiveData<Int>()
    private val repository = QuoteRepository.getInstance(application.applicationContext)

    var quotesLiveData: LiveData<PagedList<Quote>> = MutableLiveData()

    init {
        quotesLiveData = MutableLiveData<PagedList<Quote>>()
    }

    /**
     * Loads the number of quotes of the given user into [countLiveData].
     */
    fun loadMyQuoteCount(username:String){
        viewModelScope.launch {
            countLiveData.value = repository.getMyQuoteCount(username)
        }
    }

    fun loadQuotes(username:String){
        viewModelScope.launch {
            val result = repository.getQuotesByUser(username)
            setTitleSource(result.networkErrors)
            // This replaces the LiveData reference itself instead of setting a value, so an
            // observer attached to the earlier instance does not receive this list.
            quotesLiveData = result.data
        }

    }

    fun setTitleSource(data: LiveData<String>) {
    }
}
