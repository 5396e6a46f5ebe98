/*
 * Uploads the locally recorded quote comment changes in one request. Once the server accepts them,
 * it clears them from the repository and resets the pending-comment flag that blocks
 * CleanQuotesDatabaseWorker. Each comment becomes a JSON object, and the array is sent as a string
 * form field beside the stored swid and the opt value. The call runs synchronously on the worker
 * thread. Errors and rejected calls are only logged, so the comments and the flag stay as they
 * were.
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

class QuoteCommentsWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private fun syncQuoteComments(context: Context){
        AppUtils2.log("Entered", "QuoteCommentsWorker handleActionQuoteComments()")

        //exit if login is required
        if(AppUtils.getBooleanPref(context, "_login_required_")) return
        try {
            //get data to sync with the server
            val quoteRepository = QuoteRepository.getInstance(context)
            // An empty list ends the run with no network call, but a list holding only nulls
            // passes this check and sends an empty array after filterNotNull.
            val comments = quoteRepository.commentList
            if(comments.size < 1) return

            val quoteCommentsArray = JsonArray()
            for (comment in comments.filterNotNull()){
                val quoteCommentObject = JsonObject().apply {
                    addProperty("qid", comment.qid)
                    addProperty("del", comment.votes)
                    addProperty("create", comment.rating)
                    addProperty("like", comment.like)
                    addProperty("id", comment.commentId)
                    addProperty("msg", comment.comment)
                }
                quoteCommentsArray.add(quoteCommentObject)
            }

            //exit if token not set
            val token = AppUtils.getStringPref(context, "_user_token_")
            // The token is checked after the array is built, so with no token the array is
            // discarded and the comments stay queued.
            if(token.isEmpty()) return
            val accessToken = "Bearer $token"

            val params = HashMap<String, String>()
            params["swid"] = AppUtils.getStringPref(context, "_swid_")
            params["qcs"] = quoteCommentsArray.toString()
            params["opt"] = "updqc"

            val call = QuoteServiceClient(appContext).api
                .updateQuoteComments(accessToken, params).execute()

            // The comments are cleared and the flag reset only on a 2xx response; on a failure
            // only the error body, if any, is logged.
            if (call.isSuccessful()) {
                val responseBody = call.body()
                quoteRepository.clearAllComments()
                AppUtils.putBooleanPref(context, "_upd_quote_comment_flag_", false)
                AppUtils2.log("Call Response: $responseBody", "QuoteCommentsWorker handleActionQuoteComments()")
            } else {
                call.errorBody()?.string()?.also { message ->
                    AppUtils2.log(message, "QuoteCommentsWorker handleActionQuoteComments() ")
                }
            }
        }catch (ex: Exception){
            AppUtils2.log(ex.toString(), "QuoteCommentsWorker handleActionQuoteComments()")
        }
    }

    /**
     * Success is returned whatever happened in the sync, so WorkManager does not retry this job.
     */
    override fun doWork(): Result {
        syncQuoteComments(appContext)
        return Result.success()
    }
}
