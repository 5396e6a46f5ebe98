/*
 * Declares the Retrofit endpoints. Each method returns an unexecuted Call that is resolved against
 * the Retrofit instance's base URL and yields a body only once it is executed or enqueued. Three
 * of the four calls carry the caller's Authorization header value.
 */
package com.symeren.quoteright.network;

import java.util.Map;

import com.symeren.quoteright.response.AuthSuccessResponse;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.Call;

public interface ApiService {
    /**
     * Each entry of the fields map is sent as a URL query parameter; no body parameter is
     * declared.
     */
    @POST(value="login")
    @Headers(value={"Content-Type: application/json", "Accept: application/json"})
    Call<AuthSuccessResponse> login(@QueryMap Map<String, String> fields);

    @POST(value="getUser")
    @Headers(value={"Content-Type: application/json", "Accept: application/json"})
    Call<AuthSuccessResponse> getUser(@Header(value="Authorization") String authorization);

    @POST(value="updatePublicUrl")
    Call<String> updatePublicUrl(@Header(value="Authorization") String authorization, @Query(value="pburl") String publicUrl);

    /**
     * Form-url-encoded, so name and image travel as form fields in the request body while the
     * token goes in the Authorization header.
     */
    @POST(value="updatePhotoFile")
    @retrofit2.http.FormUrlEncoded
    Call<String> updatePhotoFile(@Header(value="Authorization") String authorization, @retrofit2.http.Field(value="name") String name, @retrofit2.http.Field(value="image") String image);
}
