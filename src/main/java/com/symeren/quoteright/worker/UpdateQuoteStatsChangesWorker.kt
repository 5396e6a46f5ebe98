/*
 * Uploads the favourite changes held in the quote repository and, when the server accepts them,
 * flushes the repository cache and resets the pending-stats preference. Each entry becomes a qid
 * and fav object, and the array is posted as the qfavs form field together with the swid and opt
 * values. The call runs synchronously. Login, an empty list and a missing token each end the run
 * early, and failures are only logged.
 */
package com.symeren.quoteright.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.symeren.quoteright.api.QuoteServiceClient
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class UpdateQuoteStatsChangesWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private fun syncQuoteStats(context: Context) {
        AppUtils2.log("Entered", "UpdateQuoteStatsChangesWorker handleActionQuoteStatsUpdate()")

        //exit if login is required
        if (AppUtils.getBooleanPref(context, "_login_required_")) return
        try {
            //get data to sync with the server
            val quoteRepository = QuoteRepository.getInstance(context)
            val quoteFavourites = quoteRepository.favList
            // An empty favourites list means nothing to send, so no request is made and the flag
            // is left unchanged.
            if (quoteFavourites.size < 1) return

            val quoteChangesArray = JsonArray()
            for (quoteFav in quoteFavourites) {
                val quoteFavObject = JsonObject().apply {
                    addProperty("qid", quoteFav.qid)
                    addProperty("fav", quoteFav.fav)
                }
                quoteChangesArray.add(quoteFavObject)
            }

            //exit if token not set
            val token = AppUtils.getStringPref(context, "_user_token_")
            if (token.isEmpty()) return
            val accessToken = "Bearer $token"

            val params = HashMap<String, String>()
            params["swid"] = AppUtils.getStringPref(context, "_swid_")
            params["qfavs"] = quoteChangesArray.toString()
            params["opt"] = "updqfavs"

            val call = QuoteServiceClient(appContext).api
                .updateQuoteLikes(accessToken, params).execute()

            if (call.isSuccessful()) {
                val responseBody = call.body()
                // flushCache runs only after a successful response; on an HTTP error or exception
                // it is skipped and the stats flag stays set.
                quoteRepository.flushCache()
                AppUtils.putBooleanPref(context, "_upd_quote_stats_flag_", false)
                AppUtils2.log("Call Response: $responseBody", "UpdateQuoteStatsChangesWorker handleActionQuoteStatsUpdate()")
            } else {
                call.errorBody()?.string()?.also { message ->
                    AppUtils2.log(message, "UpdateQuoteStatsChangesWorker handleActionQuoteStatsUpdate()")
                }
            }
        }catch (ex: Exception){
            AppUtils2.log(ex.toString(), "UpdateQuoteStatsChangesWorker handleActionQuoteStatsUpdate()")
        }
    }

    /**
     * Success is reported regardless of the sync outcome, so WorkManager does not retry this job.
     */
    override fun doWork(): Result {
        syncQuoteStats(appContext)
        return Result.success()
    }
}
