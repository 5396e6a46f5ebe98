/*
 * Records that a user favorited a quote, as a quote identifier and user name. It also keeps a
 * favorite marker and the time the object was created. Identity is the pair of quote and user.
 */
package com.symeren.quoteright.model;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuoteFav {
    @Nullable
    private String fav;
    @NotNull
    private final String qid;
    @NotNull
    private String user;
    @Nullable
    private Date date;

    @Nullable
    public final Date getDate() {
        return this.date;
    }

    public final void setDate(@Nullable Date date) {
        this.date = date;
    }

    @Nullable
    public final String getFav() {
        return this.fav;
    }

    public final void setFav(@Nullable String fav) {
        this.fav = fav;
    }

    @NotNull
    public final String getQid() {
        return this.qid;
    }

    @NotNull
    public final String getUser() {
        return this.user;
    }

    /**
     * Only qid and user decide equality. The same user favoriting the same quote twice gives equal
     * objects even when fav or date differ.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            return other instanceof QuoteFav && Intrinsics.areEqual(this.qid, ((QuoteFav) other).qid) && Intrinsics.areEqual(this.user, ((QuoteFav) other).user);
        }
        return true;
    }

    /**
     * Null-safe: a null qid or user contributes 0. For example, qid "a" with user "" gives 97*31 +
     * 0 = 3007.
     */
    public int hashCode() {
        String value = this.qid;
        int result = ((value != null) ? value.hashCode() : 0) * 31;
        value = this.user;
        return result + ((value != null) ? value.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "QuoteFav(qid='" + this.qid + "', fav='" + this.fav + "')";
    }

    /**
     * The date is taken at construction time, not supplied, and fav starts as "1".
     */
    public QuoteFav(@NotNull String qid, @NotNull String user) {
        super();
        this.qid = qid;
        this.user = user;
        this.date = new Date();
        this.fav = "1";
    }
}
