/*
 * Delivers a login response to its caller. A successful body goes to onSuccess, and an error body
 * or transport failure becomes an onError message. Unlike AuthLoginBoolCallback, an
 * "Unauthenticated" body clears stored credentials and still reaches onError.
 */
package com.symeren.quoteright.api

import android.content.Context
import com.symeren.quoteright.response.AuthSuccessResponse
import com.symeren.quoteright.util.AppUtils2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

class AuthLoginCallback(private val onError: (String) -> Unit, private val onSuccess: (AuthSuccessResponse) -> Unit, private val context: Context
) : Callback<AuthSuccessResponse> {

    override fun onResponse(call: Call<AuthSuccessResponse>, response: Response<AuthSuccessResponse>) {
        if (response.isSuccessful) {
            AppUtils2.log("response successful", "AuthServiceClient authLogin() onSuccess")
            // A successful response with no body calls neither callback.
            response.body()?.let { onSuccess(it) }
        } else {
            response.errorBody()?.let { error ->
                val msg = error.string()
                AppUtils2.log(msg)

                if (msg.equals("Unauthenticated", ignoreCase = true)) {
                    AppUtils2.resetCredentials(context)
                    AppUtils2.log(msg)
                }

                // Nothing returns after the credential reset, so a plain "Unauthenticated" body
                // also gets here. JSONObject throws on it, and onError receives "Error: check your
                // input".
                try {
                    val jObjError = JSONObject(msg)
                    onError(jObjError.getString("error"))
                } catch (e: Exception) {
                    onError("Error: check your input")
                }
            }
        }
    }

    override fun onFailure(call: Call<AuthSuccessResponse>, t: Throwable) {
        AppUtils2.log(t.toString(), "AuthServiceClient authLogin() onFailure")
        onError(t.localizedMessage ?: t.toString())
    }
}
