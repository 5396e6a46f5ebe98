/*
 * Sends the quote flags held in the repository to the server as one JSON array and resets the
 * pending-flag preference when the request succeeds. Each flag becomes a qid and reason pair,
 * serialized into the qcs form field with the swid and the opt value, and posted synchronously.
 * Login state and the stored token gate the upload, and any failure is logged without changing
 * local state.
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

class QuoteFlagWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private fun syncQuoteFlags(context: Context) {
        AppUtils2.log("Entered", "QuoteFlagWorker handleActionQuoteFlag()")

        //exit if login is required
        if (AppUtils.getBooleanPref(context, "_login_required_")) return
        try {
            //get data to sync with the server
            val flags = QuoteRepository.getInstance(context).getQuoteFlags()
            // With no flags stored, the method returns before reading the token or touching the
            // network.
            if (flags.size < 1) return

            val quoteFlagsArray = JsonArray()
            for (flag in flags){
                val quoteFlagObject = JsonObject().apply {
                    addProperty("qid", flag.qid)
                    addProperty("reason", flag.reason)
                }
                quoteFlagsArray.add(quoteFlagObject)
            }

            //exit if token not set
            val token = AppUtils.getStringPref(context, "_user_token_")
            if (token.isEmpty()) return
            val accessToken = "Bearer $token"

            val params = HashMap<String, String>()
            params["swid"] = AppUtils.getStringPref(context, "_swid_")
            params["qcs"] = quoteFlagsArray.toString()
            params["opt"] = "pfqc"

            val call = QuoteServiceClient(appContext).api
                .postQuoteFlag(accessToken, params).execute()

            if (call.isSuccessful()) {
                val responseBody = call.body()
                // Only the preference is reset here; this method does not remove the flag records
                // read above.
                AppUtils.putBooleanPref(context, "_quote_flag_", false)
                AppUtils2.log("Call Response: $responseBody", "QuoteFlagWorker handleActionQuoteFlag()")
            } else {
                call.errorBody()?.string()?.also { message ->
                    AppUtils2.log(message, "QuoteFlagWorker handleActionQuoteFlag() ")
                }
            }
        }catch (ex: Exception){
            AppUtils2.log(ex.toString(), "QuoteFlagWorker handleActionQuoteFlag()")
        }
    }

    /**
     * Always success, so WorkManager does not retry a failed upload.
     */
    override fun doWork(): Result {
        syncQuoteFlags(appContext)
        return Result.success()
    }
}
