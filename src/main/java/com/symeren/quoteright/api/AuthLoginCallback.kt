package com.symeren.quoteright.api

import android.content.Context
import com.symeren.quoteright.response.AuthSuccessResponse
import com.symeren.quoteright.util.AppUtils2
import n.d
import n.f_2
import n.t
import org.json.JSONObject

/**
 * Passes the body on success; a successful response with a null body calls neither onSuccess nor
 * onError.
 */
class AuthLoginCallback(private val onError: (String) -> Unit, private val onSuccess: (AuthSuccessResponse) -> Unit, private val context: Context
) : f_2<AuthSuccessResponse> {

    override fun b(call: d<AuthSuccessResponse>, response: t<AuthSuccessResponse>) {
        if (response.e()) {
            AppUtils2.log("response successful", "AuthServiceClient authLogin() onSuccess")
            response.a()?.let { onSuccess(it) }
        } else {
            response.d()?.let { error ->
                val msg = error.i()
                AppUtils2.log(msg)

                // Credentials are cleared but the method goes on, and since this text is not JSON,
                // onError gets the generic message.
                if (msg.equals("Unauthenticated", ignoreCase = true)) {
                    AppUtils2.resetCredentials(context)
                    AppUtils2.log(msg)
                }

                try {
                    // Error bodies must be JSON with an "error" string; anything else yields
                    // "Error: check your input".
                    val jObjError = JSONObject(msg)
                    onError(jObjError.getString("error"))
                } catch (e: Exception) {
                    onError("Error: check your input")
                }
            }
        }
    }

    override fun a(call: d<AuthSuccessResponse>, t: Throwable) {
        AppUtils2.log(t.toString(), "AuthServiceClient authLogin() onFailure")
        onError(t.localizedMessage!!)
    }
}
