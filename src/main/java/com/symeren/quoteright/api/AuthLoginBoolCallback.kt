package com.symeren.quoteright.api

import android.content.Context
import com.symeren.quoteright.response.AuthSuccessResponse
import com.symeren.quoteright.util.AppUtils2
import n.d
import n.f_2
import n.t
import org.json.JSONObject

/**
 * Like AuthLoginCallback, but reports only true on success and stays silent on "Unauthenticated".
 */
class AuthLoginBoolCallback(private val onError: (String) -> Unit, private val onSuccess: (Boolean) -> Unit, private val context: Context) : f_2<AuthSuccessResponse> {

    override fun b(call: d<AuthSuccessResponse>, response: t<AuthSuccessResponse>) {
        if (response.e()) {
            AppUtils2.log("response successful", "AuthServiceClient authLogin() onSuccess")
            // A null body ends here with neither callback called.
            response.a()?: return
            onSuccess(true)
        } else {
            response.d()?.let { error ->
                val msg = error.i()
                AppUtils2.log(msg)

                if (msg.equals("Unauthenticated", ignoreCase = true)) {
                    AppUtils2.resetCredentials(context)
                    AppUtils2.log(msg)
                    // Returning here means onError is never called for "Unauthenticated", only the
                    // stored credentials are cleared.
                    return
                }

                try {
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
