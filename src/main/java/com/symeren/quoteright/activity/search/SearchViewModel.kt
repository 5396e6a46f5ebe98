/*
 * Runs quote searches for SearchActivity through the shared QuoteRepository, building on
 * CommonViewModel. searchQuotes launches a coroutine and replaces searchResultsLive and errorLive
 * with the LiveData from the repository result. These fields are replaced rather than updated, so
 * a screen only sees results from the objects it observes after the swap.
 */
package com.symeren.quoteright.activity.search

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.symeren.quoteright.activity.CommonViewModel
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.util.AppUtils2

import androidx.paging.PagedList

import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : CommonViewModel(application){

    private val repository = QuoteRepository.getInstance(application.applicationContext)

    /**
     * This starts as an empty MutableLiveData holding no value until a search replaces it.
     */
    var searchResultsLive: LiveData<PagedList<Quote>> = MutableLiveData()
    var errorLive: LiveData<String> = MutableLiveData()


    fun searchQuotes(qSearch: String, aSearch: String){
        AppUtils2.log("Search: $qSearch   By:  $aSearch", "SearchViewModel getQuotes")
        // The search runs if either field has text. For example, ("love", "") searches, while ("",
        // "") returns here and leaves both fields unchanged.
        if (qSearch.isEmpty() && aSearch.isEmpty()) return

        viewModelScope.launch {
            val result = repository.search(qSearch, aSearch)
            errorLive = result.networkErrors
            searchResultsLive = result.data
        }
    }


}
