/*
 * Gson-mapped reply for the login and getUser calls in ApiService. The token, user, avatar, uname
 * and publicUrl JSON keys fill string fields of the same names, which are read back only through
 * getters. Equality, hashing and toString cover all five fields.
 */
package com.symeren.quoteright.response;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class AuthSuccessResponse {
    @SerializedName("token")
    private String token;
    @SerializedName("user")
    private String user;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("uname")
    private String uname;
    @SerializedName("publicUrl")
    private String publicUrl;

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getPublicUrl() {
        return this.publicUrl;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUname() {
        return this.uname;
    }

    public final String getUser() {
        return this.user;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AuthSuccessResponse) {
                AuthSuccessResponse response = (AuthSuccessResponse)other;
                // Fields compare null-safely in declaration order, and any single mismatch makes
                // the result false.
                if (Intrinsics.areEqual(this.token, response.token) && Intrinsics.areEqual(this.user, response.user) && Intrinsics.areEqual(this.avatar, response.avatar) && Intrinsics.areEqual(this.uname, response.uname) && Intrinsics.areEqual(this.publicUrl, response.publicUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String value = this.token;
        // Folds token and then user, leaving the running value already multiplied by 31 so that
        // avatar's hash can be added next; with token and user both null this is 0.
        int hashCode = ((value != null ? value.hashCode() : 0) * 31 + ((value = this.user) != null ? value.hashCode() : 0)) * 31;
        value = this.avatar;
        int avatarHash = value != null ? value.hashCode() : 0;
        value = this.uname;
        int unameHash = value != null ? value.hashCode() : 0;
        value = this.publicUrl;
        // Equals the usual ((((t*31+u)*31+a)*31+n)*31+p) fold, so all fields null give 0.
        return ((avatarHash + hashCode) * 31 + unameHash) * 31 + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AuthSuccessResponse(token=" + this.token + ", user=" + this.user + ", avatar=" + this.avatar + ", uname=" + this.uname + ", publicUrl=" + this.publicUrl + ")";
    }
}
