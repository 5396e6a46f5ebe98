/*
 * Turns a login response into a yes/no outcome. A successful response with a body calls
 * onSuccess(true), and error bodies or transport failures call onError with a message. An
 * "Unauthenticated" body clears stored credentials and calls neither callback.
 */
package com.symeren.quoteright.api

import android.content.Context
import com.symeren.quoteright.response.AuthSuccessResponse
import com.symeren.quoteright.util.AppUtils2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

class AuthLoginBoolCallback(private val onError: (String) -> Unit, private val onSuccess: (Boolean) -> Unit, private val context: Context) : Callback<AuthSuccessResponse> {

    override fun onResponse(call: Call<AuthSuccessResponse>, response: Response<AuthSuccessResponse>) {
        if (response.isSuccessful) {
            AppUtils2.log("response successful", "AuthServiceClient authLogin() onSuccess")
            // A successful response with no body returns here, so neither callback runs.
            response.body()?: return
            onSuccess(true)
        } else {
            response.errorBody()?.let { error ->
                val msg = error.string()
                AppUtils2.log(msg)

                if (msg.equals("Unauthenticated", ignoreCase = true)) {
                    AppUtils2.resetCredentials(context)
                    AppUtils2.log(msg)
                    // Returning here skips the JSON parse, so this case never reaches onError.
                    return
                }

                try {
                    val jObjError = JSONObject(msg)
                    // getString throws when "error" is missing, so a non-JSON body and a JSON body
                    // without that key both get the generic message below.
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
