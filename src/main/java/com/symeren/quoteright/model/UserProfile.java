/*
 * An immutable-by-API user profile holding nickname, public URL, avatar URL and display name. Only
 * the public URL is non-null. All four fields take part in equality and hashing.
 */
package com.symeren.quoteright.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserProfile {
    @Nullable
    private final String nickname;
    @Nullable
    private String avatarUrl;
    /**
     * publicUrl and avatarUrl are not final, but no setters exist, so neither changes after
     * construction.
     */
    @NotNull
    private String publicUrl;
    @Nullable
    private final String name;

    @Nullable
    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getNickname() {
        return this.nickname;
    }

    @NotNull
    public final String getPublicUrl() {
        return this.publicUrl;
    }

    /**
     * All four fields must match under null-safe comparison, so two profiles differing only in
     * avatar are unequal.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            return other instanceof UserProfile && Intrinsics.areEqual(this.nickname, ((UserProfile) other).nickname) && Intrinsics.areEqual(this.publicUrl, ((UserProfile) other).publicUrl) && Intrinsics.areEqual(this.avatarUrl, ((UserProfile) other).avatarUrl) && Intrinsics.areEqual(this.name, ((UserProfile) other).name);
        }
        return true;
    }

    /**
     * Folds nickname, publicUrl, avatarUrl and name in that order, with each null adding 0. For
     * example, publicUrl "a" with everything else null gives ((0*31+97)*31+0)*31+0 = 93217.
     */
    public int hashCode() {
        String value = this.nickname;
        int result = ((value != null) ? value.hashCode() : 0) * 31;
        value = this.publicUrl;
        int partial = (result + ((value != null) ? value.hashCode() : 0)) * 31;
        value = this.avatarUrl;
        result = (partial + ((value != null) ? value.hashCode() : 0)) * 31;
        value = this.name;
        return result + ((value != null) ? value.hashCode() : 0);
    }

    /**
     * Prefixes output with "User(" rather than the class name, which matters when searching logs.
     */
    @NotNull
    public String toString() {
        return "User(nickname=" + this.nickname + ", publicUrl=" + this.publicUrl + ", avatarUrl=" + this.avatarUrl + ", name=" + this.name + ")";
    }

    public UserProfile(@Nullable String nickname, @NotNull String publicUrl, @Nullable String avatarUrl, @Nullable String name) {
        super();
        this.nickname = nickname;
        this.publicUrl = publicUrl;
        this.avatarUrl = avatarUrl;
        this.name = name;
    }
}
