/*
 * Handles the user fetch. On success it stores the user through setLoginDetail. Any error response
 * clears the stored token and sets "_login_required_". A transport failure is only logged and
 * keeps the token.
 */
package com.symeren.quoteright.api

import android.content.Context
import com.symeren.quoteright.response.AuthSuccessResponse
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetUserCallback(private val context: Context) : Callback<AuthSuccessResponse> {

    override fun onResponse(call: Call<AuthSuccessResponse>, response: Response<AuthSuccessResponse>) {
        if (response.isSuccessful) {
            AppUtils2.log("response successful", "AuthServiceClient getUser() onSuccess")
            response.body()?.let { AppUtils2.setLoginDetail(context, it) }
        } else {
            // With the token cleared, a later fetchUser returns without a request until a new
            // token is saved.
            response.errorBody()?.let { error ->
                AppUtils2.log(error.string())
                AppUtils.putStringPref(context, "_user_token_", "")
                AppUtils.putBooleanPref(context, "_login_required_", true)
            }
        }
    }

    override fun onFailure(call: Call<AuthSuccessResponse>, t: Throwable) {
        AppUtils2.log(t.toString(), "AuthServiceClient getUser() onFailure")
        t.localizedMessage?.let { AppUtils2.log(it) }
    }
}
