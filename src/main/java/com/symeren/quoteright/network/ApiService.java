package com.symeren.quoteright.network;

import java.util.Map;

import com.symeren.quoteright.response.AuthSuccessResponse;
import n.a0.h_2;
import n.a0.i_2;
import n.a0.l_2;
import n.a0.q;
import n.a0.r;
import n.d;

public interface ApiService {
    @l_2(value="login")
    @i_2(value={"Content-Type: application/json", "Accept: application/json"})
    d<AuthSuccessResponse> login(@r Map<String, String> fields);

    /**
     * Sends only the Authorization value and expects the same response shape as login.
     */
    @l_2(value="getUser")
    @i_2(value={"Content-Type: application/json", "Accept: application/json"})
    d<AuthSuccessResponse> getUser(@h_2(value="Authorization") String authorization);

    /**
     * Unlike login and getUser, declares no JSON headers and reads the body as a String.
     */
    @l_2(value="updatePublicUrl")
    d<String> updatePublicUrl(@h_2(value="Authorization") String authorization, @q(value="pburl") String publicUrl);

    /**
     * Three arguments go out under the names "name" and "image".
     */
    @l_2(value="updatePhotoFile")
    @n.a0.d
    d<String> updatePhotoFile(@h_2(value="Authorization") String authorization, @n.a0.b(value="name") String name, @n.a0.b(value="image") String image);
}
