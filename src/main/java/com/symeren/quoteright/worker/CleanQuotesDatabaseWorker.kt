/*
 * Deletes the locally stored quote statuses, comments and quotes, and reports success or failure
 * to WorkManager. It runs only when no comment or flag upload is pending. The comment and flag
 * workers reset those same preferences after a successful upload.
 */
package com.symeren.quoteright.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.repository.QuoteStatusRepository
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2

class CleanQuotesDatabaseWorker (
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private fun cleanQuotesDatabase(context: Context): Boolean{

        // Either flag being set means local changes have not reached the server, so clearing now
        // would lose them; returning false makes doWork report failure.
        if(AppUtils.getBooleanPref(context, "_upd_quote_comment_flag_"))
            return false

        if(AppUtils.getBooleanPref(context, "_quote_flag_"))
            return false

        AppUtils2.log("Entered", "CleanQuotesDatabaseWorker handleActionFlush()")
        QuoteStatusRepository.Companion.getOrCreate(context).clearStatusesAsync()
        QuoteRepository.getInstance(context).also {
            it.clearComments()
            it.clearQuotes()
        }

        return true
    }

    override fun doWork(): Result {
        return if(cleanQuotesDatabase(appContext)) Result.success()
        else Result.failure()
    }
}
