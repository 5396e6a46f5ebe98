/*
 * UI helpers that act on one Quote through a context: they confirm a delete, open the edit screen,
 * toggle a favourite, share text and unflag, and hand each data change to the QuoteRepository
 * singleton.
 */
package com.symeren.quoteright.util

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.symeren.quoteright.activity.addpage.AddQuoteActivity
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.repository.QuoteRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QuoteUtils(private val context: Context) {
    val repository: QuoteRepository = QuoteRepository.getInstance(context)

    fun showDeleteDialog(quote: Quote) {
        val builder = AlertDialog.Builder(context)

        builder.setTitle("Delete Quote?")
        builder.setMessage(quote.body)

        builder.setPositiveButton(android.R.string.yes) { _, _ ->
            GlobalScope.launch {
                // Confirming records the flag "deleted by user" through saveQuoteFlag; a quote
                // without a qid skips the call.
                quote.qid?.let { repository.saveQuoteFlag(it,"deleted by user") }
            }
        }
        builder.setNegativeButton(android.R.string.no, null)
        builder.create().show()
    }

    fun editQuote(quote: Quote){
        val intent = Intent(context, AddQuoteActivity::class.java)
        intent.putExtra(AddQuoteActivity.qidExtra, quote.qid)
        context.startActivity(intent)
    }

    fun setFavorite(quote: Quote) {
        GlobalScope.launch {
            // qid and favorite must be non-null here, and the stats flag is set only after
            // toggleFav returns.
            repository.toggleFav(quote.qid!!,quote.favorite!!,quote.favCount)
            AppUtils.putBooleanPref(context, "_upd_quote_stats_flag_", true)
        }
    }

    fun shareQuote(quote: Quote){
        // A body "Be kind" by Seneca is shared as "Be kind [Author: Seneca]".
        val text = quote.body+ " [Author: "+quote.author+"]"
        AppUtils.shareText(context,text)
    }

    fun unflagQuote(quote: Quote){
        repository.unflagQuote(quote)
    }
}
