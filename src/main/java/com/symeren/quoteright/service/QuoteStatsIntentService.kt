/*
 * Runs background sync jobs chosen by the intent action, one at a time on the service's worker
 * thread. Profile sync pushes avatar and public-URL changes when their pref flags are set. Comment
 * sync and stats sync read pending rows from QuoteRepository and serialize them into a JSON array
 * string. Each sends that string with a bearer token and the "_swid_" pref through a blocking
 * execute() call, and clears local data and its pending flag only on success. These three jobs
 * stop early when "_login_required_" is set or the token is empty, while the flush job clears
 * local tables with no checks.
 */
package com.symeren.quoteright.service

import android.app.IntentService
import android.content.Intent
import com.symeren.quoteright.api.AuthServiceClient
import com.symeren.quoteright.api.QuoteServiceClient
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.repository.QuoteStatusRepository
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.HashMap

/**
 * An [IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */

class QuoteStatsIntentService : IntentService("QuoteStatsIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or an unknown action does nothing; the action strings are private, so
        // callers must use these exact values.
        when (intent?.action) {
            ACTION_UPDATE_PROFILE_PIX_CHANGE -> syncProfileChange()
            ACTION_UPDATE_QUOTE_COMMENTS -> syncQuoteComments()
            ACTION_UPDATE_QUOTE_STATS -> syncQuoteStats()
            ACTION_FLUSH_TABLES -> flushTables()

        }
    }

    /**
     * Empties the local status, comments and quotes tables.
     */
    private fun flushTables() {
        AppUtils2.log("Entered","QuoteStatsIntentService handleActionFlush()")
        QuoteStatusRepository.Companion.getOrCreate(applicationContext).clearStatusesAsync()
        QuoteRepository.getInstance(this.applicationContext).apply {
            clearComments()
            clearQuotes()
        }
    }

    private fun syncProfileChange(){
        AppUtils2.log("Entered","QuoteStatsIntentService handleActionProfileChange()")
        // When login is required, nothing is sent.
        if (AppUtils.getBooleanPref(this.applicationContext, "_login_required_")) return
        val authKey = AppUtils.getStringPref(applicationContext, "_user_token_")
        // An empty token ends the job; otherwise the header becomes "Bearer <token>".
        if (authKey.isEmpty()) return
        val authToken = "Bearer $authKey"
        // The two flags are checked independently, so one run can send both updates, each through
        // its own client instance.
        if (AppUtils.getBooleanPref(applicationContext, "_profile_pix_change_") ){
            val imageLink = AppUtils.getStringPref(applicationContext, "_user_avatar_url_")
            AuthServiceClient(applicationContext).apply {
                updatePhoto(authToken, imageLink, applicationContext)
            }
        }
        if (AppUtils.getBooleanPref(applicationContext, "_profile_change_") ){
            val publicUrl = AppUtils.getStringPref(applicationContext, "_user_public_url_")
            AuthServiceClient(applicationContext).apply {
                updatePublicUrl(authToken, publicUrl, applicationContext)
            }
        }
    }

    private fun syncQuoteComments(){
        AppUtils2.log("Entered","QuoteStatsIntentService handleActionQuoteComments()")
        if (AppUtils.getBooleanPref(this.applicationContext, "_login_required_")) return
        // Any exception, including a network failure inside execute(), is caught and logged, which
        // leaves the comments and their flag as they were.
        try {
            val repository = QuoteRepository.getInstance(applicationContext)
            val commentList = repository.commentList
            // An empty list sends nothing and leaves "_upd_quote_comment_flag_" unchanged.
            if (commentList.size < 1) return

            val qcsJsonArray = JsonArray().apply {
                var qcObject : JsonObject
                // Null entries are skipped; for example, three stored comments, one of them null,
                // produce an array of two objects.
                for (quc in commentList.filterNotNull()) {
                    qcObject = JsonObject().apply {
                        addProperty("qid", quc.qid)
                        // The server keys differ from the field names: "del" carries votes and
                        // "create" carries rating.
                        addProperty("del", quc.votes)
                        addProperty("create", quc.rating)
                        addProperty("like", quc.like)
                        addProperty("id", quc.commentId)
                        addProperty("msg", quc.comment)
                    }
                    this.add(qcObject)
                }
            }

            val authKey = AppUtils.getStringPref(applicationContext, "_user_token_")
            // The JSON is built before the token is checked; with an empty token the job ends
            // without sending and keeps the list.
            if (authKey.isNotEmpty()) {
                val authToken = "Bearer $authKey"
                val datumMap = HashMap<String, String>().apply {
                    put("swid", AppUtils.getStringPref(applicationContext, "_swid_"))
                    // String interpolation uses JsonArray's toString, so the array travels as
                    // compact JSON text inside a form-style map.
                    put("qcs", "$qcsJsonArray")
                    put("opt", "updqc")
                }
                // The call blocks the worker thread until the response arrives, which suits the
                // IntentService model.
                QuoteServiceClient(applicationContext).api.updateQuoteComments(authToken, datumMap).execute().apply {
                    // Stored comments are cleared and the pending flag reset only when
                    // isSuccessful() is true. Otherwise the list stays as it is, and
                    // errorBody()?.string() is logged when not null.
                    if (this.isSuccessful()) {
                        val responseBody = this.body()
                        repository.clearAllComments()
                        AppUtils.putBooleanPref(applicationContext, "_upd_quote_comment_flag_", false)
                        AppUtils2.log("Call Response: $responseBody", "QuoteStatsIntentService handleActionQuoteComments()")
                    }else{
                        this.errorBody()?.string()?.let {
                            AppUtils2.log(it, "QuoteStatsIntentService handleActionQuoteStatsUpdate()")
                        }
                    }
                }
            }
        } catch (ex: Exception){
            AppUtils2.log(ex.toString(), "QuoteStatsIntentService handleActionQuoteStatsUpdate()")
        }
    }

    private fun syncQuoteStats(){
        AppUtils2.log("Entered","QuoteStatsIntentService handleActionQuoteStatsUpdate()")
        if (AppUtils.getBooleanPref(this.applicationContext, "_login_required_")) return
        try {
            val repository = QuoteRepository.getInstance(applicationContext)
            val favList = repository.favList
            // The list is read as is, with no null filtering here, unlike the comments path.
            if (favList.size < 1) return

            val qfavsJsonArray = JsonArray().apply {
                var qfavObject : JsonObject
                // Each favourite becomes an object such as {"qid": ..., "fav": ...}, and all of
                // them go into one array sent under "qfavs".
                for (qfav in favList) {
                    qfavObject = JsonObject().apply {
                        addProperty("qid", qfav.qid)
                        addProperty("fav", qfav.fav)
                    }
                    this.add(qfavObject)
                }
            }

            val authKey = AppUtils.getStringPref(applicationContext, "_user_token_")
            // With an empty token nothing is sent, and the favourites and "_upd_quote_stats_flag_"
            // stay as they are.
            if (authKey.isNotEmpty()) {
                val authToken = "Bearer $authKey"
                val datumMap = HashMap<String, String>().apply {
                    put("swid", AppUtils.getStringPref(applicationContext, "_swid_"))
                    put("qfavs", "$qfavsJsonArray")
                    put("opt", "updqfavs")
                }
                QuoteServiceClient(applicationContext).api.updateQuoteLikes(authToken, datumMap).execute().apply {
                    // The cache is flushed and the pending flag reset only when isSuccessful() is
                    // true. Otherwise the data stays for a later run.
                    if (this.isSuccessful()) {
                        val responseBody = this.body()
                        repository.flushCache()
                        AppUtils.putBooleanPref(applicationContext, "_upd_quote_stats_flag_", false)
                        AppUtils2.log("Call Response: $responseBody", "QuoteStatsIntentService handleActionQuoteStatsUpdate()")
                    }else{
                        this.errorBody()?.string()?.let {
                            AppUtils2.log(it, "QuoteStatsIntentService handleActionQuoteStatsUpdate()")
                        }
                    }
                }
            }
        } catch (ex: Exception){
            // Failures are only logged, so the cache and flag remain for a later run.
            AppUtils2.log(ex.toString(), "QuoteStatsIntentService handleActionQuoteStatsUpdate()")
        }
    }

    /**
     * Callers select a job by setting one of these strings as the intent action.
     */
    companion object {
        private const val ACTION_UPDATE_PROFILE_PIX_CHANGE = "com.symeren.quoteright.services.action.upd_profile_change"
        private const val ACTION_UPDATE_QUOTE_STATS = "com.symeren.quoteright.services.action.upd_quote_stats"
        private const val ACTION_UPDATE_QUOTE_COMMENTS = "com.symeren.quoteright.services.action.upd_quote_comments"
        private const val ACTION_FLUSH_TABLES = "com.symeren.quoteright.services.action.flush_tables"
    }

}
