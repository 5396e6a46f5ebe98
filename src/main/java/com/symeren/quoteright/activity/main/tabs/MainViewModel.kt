package com.symeren.quoteright.activity.main.tabs

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.symeren.quoteright.activity.CommonViewModel
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.model.QuoteRef
import com.symeren.quoteright.network.result.QuoteResult
import com.symeren.quoteright.repository.QuoteCategoryRepository
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.repository.QuoteStatusRepository
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : CommonViewModel(application) {

    private val quoteRepository : QuoteRepository = QuoteRepository.getInstance(application.applicationContext)
    private val tagRepository : QuoteCategoryRepository = QuoteCategoryRepository.getInstance(application.applicationContext)
    private val statusRepository : QuoteStatusRepository = QuoteStatusRepository.Companion.getOrCreate(application.applicationContext)

    var status: LiveData<PagedList<QuoteRef>> = MutableLiveData()
    // Network error messages of the favourite quotes and status fetches
    var favTagLabels: LiveData<String> = MutableLiveData()
    var statusErrors: LiveData<String> = MutableLiveData()
    var favQuotes: LiveData<PagedList<Quote>> = MutableLiveData()
    var quoteFlag: LiveData<PagedList<Quote>> = MutableLiveData()
    private val tagSelection = MutableLiveData<String>()
    /**
     * Each new tag selection calls getQuotes once, and both switchMaps below share that single
     * QuoteResult.
     */
    private val tagResult = Transformations.map(tagSelection) {quoteRepository.getQuotes(it)}

    /**
     * When tagResult changes, the previous data source is dropped and the new result's paged data
     * is followed.
     */
    val quotes = Transformations.switchMap(tagResult, QuoteSelector)
    val tagLabels = Transformations.switchMap(tagResult, LabelSelector)


    fun fetchTags(){
        // viewModelScope runs on the main dispatcher, so setting value directly here is allowed.
        viewModelScope.launch { tagSelection.value =tagRepository.getTags() }
    }

    fun fetchQuoteFlag(){
        viewModelScope.launch {
            val d  = quoteRepository.flaggedQuotes
            quoteFlag = d.data
        }
    }

    fun fetchFavQuotes(){
        viewModelScope.launch {
            val d  = quoteRepository.favQuotes
            favTagLabels = d.networkErrors
            favQuotes = d.data
        }

    }
    fun fetchStatus(){
        viewModelScope.launch {
            val e  = statusRepository.getStatuses()
            statusErrors = e.networkErrors
            status = e.data
        }

    }
    /**
     * Stateless selectors let the two switchMaps pull different streams from the same QuoteResult.
     */
    private object QuoteSelector : Function<QuoteResult, LiveData<PagedList<Quote>>> {
        override fun apply(d: QuoteResult): LiveData<PagedList<Quote>> {
            return d.data
        }
    }

    /**
     * Network error messages, kept apart from the paged data so the UI can show them as messages.
     */
    private object LabelSelector : Function<QuoteResult, LiveData<String>> {
        override fun apply(d: QuoteResult): LiveData<String> {
            return d.networkErrors
        }
    }
}
