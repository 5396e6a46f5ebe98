/*
 * Connects AddQuoteActivity to QuoteRepository: each call runs in viewModelScope, so it is
 * cancelled when the view model is cleared, and its results land in LiveData that the activity
 * observes.
 */
package com.symeren.quoteright.activity.addpage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.util.AppUtils2
import kotlinx.coroutines.launch

class AddQuoteViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: QuoteRepository =
        QuoteRepository.getInstance(application.applicationContext)
        val quoteLiveData = MutableLiveData<Quote>()
        val idLiveData = MutableLiveData<Long>()
    private val messageLiveData = MutableLiveData<String>()


    fun getMessage() = messageLiveData



    /**
     * An empty id means a new quote, so nothing is fetched and quoteLiveData keeps no value.
     */
    fun loadQuote(qid: String) {
        if(qid == "")return
        viewModelScope.launch {
            val quote = repository.getQuote(qid)
            quoteLiveData.value = quote
        }
    }

    fun saveQuote(quote: Quote) {
            viewModelScope.launch {
               val insertResult = repository.insertQuote(quote)
                // The id is published even on failure, so observers must check that it is
                // positive. Example: a result of 0 sets idLiveData to 0 and then sets the message.
                idLiveData.value = insertResult.result
                if (insertResult.result <= 0){
                    messageLiveData.value = insertResult.message
                }
                    AppUtils2.log("${idLiveData.value.toString()}  ${messageLiveData.value}", "AddQuoteViewModel setQuote()")
            }
        }
}
