/*
 * Holds the data for the main tabs: quotes per tag, favourite quotes, flagged quotes and statuses,
 * each taken from a repository as paged LiveData. Setting tagSelection runs it through a map and
 * two switchMaps, so each new tag yields one QuoteResult whose data and networkErrors streams
 * become quotes and quoteErrors. The fetch methods run in viewModelScope and replace the public
 * var fields with new LiveData objects. A caller must observe a field after its fetch has replaced
 * it, or it stays on the first, empty MutableLiveData.
 */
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

    /**
     * Each repository comes from its companion factory with the application context, so the
     * ViewModel keeps no reference to an Activity.
     */
    private val quoteRepository : QuoteRepository = QuoteRepository.getInstance(application.applicationContext)
    private val tagRepository : QuoteCategoryRepository = QuoteCategoryRepository.getInstance(application.applicationContext)
    private val statusRepository : QuoteStatusRepository = QuoteStatusRepository.Companion.getOrCreate(application.applicationContext)

    /**
     * Starts as an empty MutableLiveData that never gets a value; fetchStatus swaps in the
     * repository's paged statuses.
     */
    var status: LiveData<PagedList<QuoteRef>> = MutableLiveData()
    // Network error messages of the favourite quotes and status fetches
    var favErrors: LiveData<String> = MutableLiveData()
    var statusErrors: LiveData<String> = MutableLiveData()
    var favQuotes: LiveData<PagedList<Quote>> = MutableLiveData()
    var flaggedQuotes: LiveData<PagedList<Quote>> = MutableLiveData()
    /**
     * Set only by fetchTags with the value returned by getTags; every set starts a new getQuotes
     * call through tagResult.
     */
    private val tagSelection = MutableLiveData<String>()
    /**
     * Each new tag selection calls getQuotes once, and both switchMaps below share that single
     * QuoteResult.
     */
    private val tagResult = Transformations.map(tagSelection) {quoteRepository.getQuotes(it)}

    /**
     * switchMap follows only the latest QuoteResult, so once a new tag is chosen, pages from the
     * earlier tag no longer reach observers of quotes.
     */
    val quotes = Transformations.switchMap(tagResult, QuoteSelector)
    val quoteErrors = Transformations.switchMap(tagResult, ErrorSelector)


    fun fetchTags(){
        // viewModelScope runs on the main dispatcher, which lets this assignment use value
        // (setValue) rather than postValue.
        viewModelScope.launch { tagSelection.value =tagRepository.getTags() }
    }

    fun fetchFlaggedQuotes(){
        viewModelScope.launch {
            val result  = quoteRepository.flaggedQuotes
            // Only the paged data is kept here; no error stream is exposed for flagged quotes.
            flaggedQuotes = result.data
        }
    }

    fun fetchFavQuotes(){
        viewModelScope.launch {
            val result  = quoteRepository.favQuotes
            favErrors = result.networkErrors
            favQuotes = result.data
        }

    }
    fun fetchStatus(){
        viewModelScope.launch {
            val result  = statusRepository.getStatuses()
            statusErrors = result.networkErrors
            status = result.data
        }

    }
    /**
     * A stateless object acting as the switchMap function; it returns the QuoteResult's existing
     * data LiveData as it is.
     */
    private object QuoteSelector : Function<QuoteResult, LiveData<PagedList<Quote>>> {
        override fun apply(result: QuoteResult): LiveData<PagedList<Quote>> {
            return result.data
        }
    }

    private object ErrorSelector : Function<QuoteResult, LiveData<String>> {
        override fun apply(result: QuoteResult): LiveData<String> {
            return result.networkErrors
        }
    }
}
