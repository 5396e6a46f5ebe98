/*
 * Pushes pending profile changes for the signed-in user to the server as a WorkManager job that
 * always reports success. It reads the session token and two change flags from preferences, then
 * sends a photo update, a public URL update, both or neither.
 */
package com.symeren.quoteright.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.symeren.quoteright.api.AuthServiceClient
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2

class ProfileUpdateWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private fun updateProfile(context: Context){

        AppUtils2.log("Entered", "ProfileUpdateWorker handleActionProfileChange()")

        // Nothing is sent while login is required or when no token is stored; an empty token
        // returns before any client is built.
        if(AppUtils.getBooleanPref(context, "_login_required_")) return

        val token = AppUtils.getStringPref(context, "_user_token_")
        if(token.isEmpty()) return

        val accessToken = "Bearer $token"

        // The two flags are checked independently, and each update gets its own client instance.
        if(AppUtils.getBooleanPref(context, "_profile_pix_change_")){
            AuthServiceClient(context).updatePhoto(accessToken,
                AppUtils.getStringPref(context, "_user_avatar_url_"), context)
        }

        if(AppUtils.getBooleanPref(context, "_profile_change_")){
            AuthServiceClient(context).updatePublicUrl(accessToken,
                AppUtils.getStringPref(context, "_user_public_url_"), context)
        }
    }

    override fun doWork(): Result {
        updateProfile(appContext)
        return Result.success()
    }
}
