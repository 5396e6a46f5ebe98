/*
 * Loads quote categories through the shared QuoteCategoryRepository and exposes them to
 * QuoteCategoryActivity as paged LiveData. getCategories runs the repository call in
 * viewModelScope, then stores the result's network-error LiveData and replaces categoryLive with
 * the result's data. fetchQuotesAfterSelection passes straight through to the repository.
 */
package com.symeren.quoteright.activity.quocate

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.symeren.quoteright.model.QuoteCategory
import com.symeren.quoteright.repository.QuoteCategoryRepository
import com.symeren.quoteright.util.AppUtils2
import kotlinx.coroutines.launch
import androidx.paging.PagedList

class QuoteCategoryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The repository singleton gets the application context rather than an activity.
     */
    private val appContext: Context = application.applicationContext

    private val repository: QuoteCategoryRepository =
        QuoteCategoryRepository.getInstance(appContext)

    var categoryLive: LiveData<PagedList<QuoteCategory>> = MutableLiveData()
    private var networkErrors: LiveData<String> = MutableLiveData()

    fun setNetworkErrors(error: LiveData<String>) {
        networkErrors = error
    }

    fun fetchQuotesAfterSelection() {
        repository.fetchQuotesAfterSelection()
    }

    // The ViewModel calls a method from the Repository
    fun getCategories() {
        viewModelScope.launch {
            val result = repository.getCategories()
            setNetworkErrors(result.networkErrors)
            // This swaps the reference itself; it does not post a value into the earlier
            // MutableLiveData.
            categoryLive = result.data

            AppUtils2.log(result.data.toString(),"QuoteCategoryViewModel getCategories()")
        }
    }
}
