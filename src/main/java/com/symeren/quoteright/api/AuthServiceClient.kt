/*
 * Wraps the Retrofit ApiService for account calls. The two login methods run asynchronously
 * through the callback classes, and fetchUser loads the user with a bearer token. The photo and
 * public URL updates block on execute(). The base URL comes from a stored preference and falls
 * back to a fixed address when empty. It is read only in init, so a changed preference affects
 * only new instances. The update calls write their results to preferences instead of returning
 * them.
 */
package com.symeren.quoteright.api

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import com.symeren.quoteright.response.AuthSuccessResponse
import com.symeren.quoteright.network.ApiService
import com.symeren.quoteright.network.HttpClientFactory
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class AuthServiceClient(context: Context) {
    private var baseUrl: String

    private var retrofit: Retrofit
    private var authApi: ApiService

    /**
     * Lenient parsing accepts malformed JSON that strict Gson would reject. serializeNulls writes
     * null fields into request bodies instead of leaving them out.
     */
    private var gson: Gson = GsonBuilder().apply {
        setLenient()
        serializeNulls()
    }.create()

    init {

        baseUrl = AppUtils.getStringPref(context, "_base_api_url_")
        if (baseUrl.isEmpty()) baseUrl = "https://backend.example/api/v1/"

        // Retrofit tries converter factories in order. Registering scalars before Gson makes
        // String bodies, as used by the update calls, travel as plain text instead of JSON.
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(HttpClientFactory.createHttpClient())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        authApi = retrofit.create(ApiService::class.java)
    }

    /**
     * Sends the stored "_swid_" value with the given credentials. The outcome arrives later
     * through AuthLoginCallback, not as a return value.
     */
    fun login(email: String, password: String, onSuccess: (AuthSuccessResponse) -> Unit, onError: (String) -> Unit, context: Context) {
        AppUtils2.log("$email ", "AuthServiceClient  authLogin()")

        val map = HashMap<String, String>()
        map["swid"] = AppUtils.getStringPref(context, "_swid_")
        map["email"] = email
        map["password"] = password
        authApi.login(map).enqueue(AuthLoginCallback(onError, onSuccess, context))
    }

    /**
     * Repeats login with the username and password kept in preferences. A key that was never
     * stored is sent as empty text.
     */
    fun loginSaved(onSuccess: (Boolean) -> Unit, onError: (String) -> Unit, context: Context) {
        AppUtils2.log("", "AuthServiceClient  authLogin()")

        val map = HashMap<String, String>()
        map["swid"] = AppUtils.getStringPref(context, "_swid_")
        map["email"] = AppUtils.getStringPref(context, "_username_")
        map["password"] = AppUtils.getStringPref(context, "_pwd_")
        authApi.login(map).enqueue(AuthLoginBoolCallback(onError, onSuccess, context))
    }

    fun fetchUser(context: Context) {
        AppUtils2.log("Enter", "AuthServiceClient  getUser()")

        val token = AppUtils.getStringPref(context, "_user_token_")
        // Without a stored token, no request is made and no state changes.
        if (token.isEmpty()) return
        val bearerToken = "Bearer $token"

        authApi.getUser(bearerToken).enqueue(GetUserCallback(context))
    }

    /**
     * Blocks on execute() until the server answers, so callers must run it off the main thread.
     * Every exception, including image decode failures, is caught and only logged.
     */
    fun updatePhoto(authToken: String, filePath: String, context: Context) {
        AppUtils2.log("Entered", "AuthServiceClient  updatePhoto()")
        try {
            val fileName = File(filePath).getName()
            // The image is decoded from the path stored under "_user_avatar_url_", not from
            // filePath. filePath only supplies the file name sent with it.
            val selectedImageUri: Uri = Uri.parse("file://" + AppUtils.getStringPref(context, "_user_avatar_url_"))
            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source: ImageDecoder.Source = ImageDecoder.createSource(context.contentResolver, selectedImageUri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(context.contentResolver, selectedImageUri)
            }

            val stream = ByteArrayOutputStream()
            // Quality 100 keeps the most detail. Base64.DEFAULT then inserts line breaks into the
            // encoded text.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val byteArray: ByteArray = stream.toByteArray()
            val byteString = Base64.encodeToString(byteArray, Base64.DEFAULT)

            val call = authApi.updatePhotoFile(authToken, fileName, byteString)
            val response: Response<String> = call.execute()
            if (response.isSuccessful) {
                val msg = response.body()
                msg?.let {
                    // A body of "html" (any case) is taken as a login prompt. Any other body is
                    // stored as a path appended to the saved "_base_url_" value.
                    if (!it.equals("html", ignoreCase = true)) {
                        AppUtils2.log("response successful: " + msg, "AuthServiceClient updatePhoto() onSuccess")
                        AppUtils.putStringPref(context, "_user_avatar_url_", AppUtils.getStringPref(context, "_base_url_") + msg)
                        AppUtils.putBooleanPref(context, "_profile_pix_change_", false)  //reset flag
                    }
                    else if (it.equals("html", ignoreCase = true)) { //login required to continue
                        AppUtils.showToast(context, "login required to update profile changes")
                        AppUtils.putBooleanPref(context, "_login_required_", true)
                    }
                }
            } else {
                // Server errors are only logged, and the change flag is left as it was.
                response.errorBody()?.string()?.let { msg -> AppUtils2.log(msg, "AuthServiceClient  updatePhoto()"); }
            }
        } catch (e: Exception) {
            e.localizedMessage?.let { msg -> AppUtils2.log(msg, "AuthServiceClient  updatePhoto() Exception"); }
        }
    }

    /**
     * Runs synchronously on the calling thread. The stored "_profile_change_" flag is the only
     * state it can change.
     */
    fun updatePublicUrl(authToken: String, publicUrl: String, context: Context) {
        AppUtils2.log("Entered", "AuthServiceClient  updatePublicUrl()")

        val call = authApi.updatePublicUrl(authToken, publicUrl)
        val response: Response<String> = call.execute()
        if (response.isSuccessful) {
            AppUtils2.log("response successful", "AuthServiceClient updatePublicUrl() onSuccess")
            val msg = response.body()
            msg?.let {
                // Only a body containing "success" clears the flag; unlike updatePhoto there is
                // no try/catch, so exceptions reach the caller.
                if (msg.contains("success", ignoreCase = true)) AppUtils.putBooleanPref(context, "_profile_change_", false) //reset flag
            }

        } else {
            // Error bodies are only logged and leave "_profile_change_" unchanged.
            response.errorBody()?.string()?.let { msg -> AppUtils2.log(msg, "AuthServiceClient  updatePublicUrl()"); }
        }
    }

}
