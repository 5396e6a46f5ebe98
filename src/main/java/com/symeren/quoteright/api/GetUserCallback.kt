package com.symeren.quoteright.api

import android.content.Context
import com.symeren.quoteright.response.AuthSuccessResponse
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import n.d
import n.f_2
import n.t

/**
 * Reports nothing to a caller; results land only in preferences.
 */
class GetUserCallback(private val context: Context) : f_2<AuthSuccessResponse> {

    override fun b(call: d<AuthSuccessResponse>, response: t<AuthSuccessResponse>) {
        if (response.e()) {
            AppUtils2.log("response successful", "AuthServiceClient getUser() onSuccess")
            response.a()?.let { AppUtils2.setLoginDetail2(context, it) }
        } else {
            response.d()?.let { error ->
                AppUtils2.log(error.i())
                // Any error response drops the token, so fetchUser sends no request until a new
                // token is stored; network failures leave it untouched.
                AppUtils.putStringPref(context, "_user_token_", "")
                AppUtils.putBooleanPref(context, "_login_required_", true)
            }
        }
    }

    override fun a(call: d<AuthSuccessResponse>, t: Throwable) {
        AppUtils2.log(t.toString(), "AuthServiceClient getUser() onFailure")
        AppUtils2.log(t.localizedMessage!!)
    }
}
