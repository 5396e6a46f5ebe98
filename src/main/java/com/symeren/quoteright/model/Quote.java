/*
 * Holds one quote record: its text, identifier, author, moderation flag and status, favorite and
 * comment counts, tags and posting metadata. The Gson annotations map fields to JSON keys such as
 * "qid", "favcnt" and "postedby". Quotes built in code get defaults from the one-argument
 * constructor. The two-argument constructor adds a random identifier, a creation timestamp and the
 * author. Equality covers a wider set of fields than the hash, so equal quotes still always hash
 * alike.
 */
package com.symeren.quoteright.model;

import com.google.gson.annotations.SerializedName;
import java.util.Date;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Quote {
    /**
     * Constructor default is "0"; it is compared by equals but left out of hashCode.
     */
    @SerializedName("flag")
    private String flag;
    @NotNull
    @SerializedName("body")
    private final String body;
    @SerializedName("qid")
    @Nullable
    private String qid;
    @SerializedName("author")
    @Nullable
    private String author;
    @SerializedName("reason")
    @Nullable
    private String reason;
    @SerializedName("favcnt")
    private long favCount;
    @SerializedName("comcnt")
    private long commentCount;
    /**
     * Has no SerializedName, so Gson uses the field name "favorite" as its JSON key.
     */
    @Nullable
    private String favorite;
    @Nullable
    @SerializedName("status")
    private String status;
    @SerializedName("tags")
    @Nullable
    private String tags;
    @SerializedName("created_at")
    @Nullable
    private String createdAt;
    /**
     * Set to an empty string by the constructor; it plays no part in equals or hashCode.
     */
    @SerializedName("postedby")
    @NotNull
    private String postedBy;

    @Nullable
    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(@Nullable String author) {
        this.author = author;
    }

    @Nullable
    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedAt(@Nullable String createdAt) {
        this.createdAt = createdAt;
    }

    @Nullable
    public final String getFavorite() {
        return this.favorite;
    }

    public final void setFavorite(@Nullable String favorite) {
        this.favorite = favorite;
    }

    public final long getFavCount() {
        return this.favCount;
    }

    public final void setFavCount(long favCount) {
        this.favCount = favCount;
    }

    @NotNull
    public final String getFlag() {
        return this.flag;
    }

    public final void setFlag(@NotNull String flag) {
        this.flag = flag;
    }

    /**
     * Compares body, qid, author, flag, favorite and status with null-safe equality, then the two
     * counts. Reason, tags, createdAt and postedBy are ignored, so quotes differing only there are
     * equal.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Quote)) {
            return false;
        } else {
            String body = this.body;
            Quote quote = (Quote) other;
            if (!Intrinsics.areEqual(body, quote.body)) {
                return false;
            } else if (!Intrinsics.areEqual(this.qid, quote.qid)) {
                return false;
            } else if (!Intrinsics.areEqual(this.author, quote.author)) {
                return false;
            } else if (!Intrinsics.areEqual(this.flag, quote.flag)) {
                return false;
            } else if (!Intrinsics.areEqual(this.favorite, quote.favorite)) {
                return false;
            } else if (!Intrinsics.areEqual(this.status, quote.status)) {
                return false;
            } else {
                if (this.favCount != quote.favCount) {
                    return false;
                } else {
                    return this.commentCount == quote.commentCount;
                }
            }
        }
    }

    public final long getCommentCount() {
        return this.commentCount;
    }

    public final void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    @NotNull
    public final String getPostedBy() {
        return this.postedBy;
    }

    public final void setPostedBy(@NotNull String postedBy) {
        this.postedBy = postedBy;
    }

    @Nullable
    public final String getQid() {
        return this.qid;
    }

    public final void setQid(@Nullable String qid) {
        this.qid = qid;
    }

    /**
     * Uses only body, qid and author, all of which equals also compares, so equal quotes give
     * equal hashes; a null qid or author adds 0. For example, body "a" with empty qid and author
     * gives (97*31+0)*31+0 = 93217.
     */
    public int hashCode() {
        return (this.body.hashCode() * 31 + ((this.qid != null) ? this.qid.hashCode() : 0)) * 31 + ((this.author != null) ? this.author.hashCode() : 0);
    }

    @NotNull
    public final String getBody() {
        return this.body;
    }

    @Nullable
    public final String getReason() {
        return this.reason;
    }

    public final void setReason(@Nullable String reason) {
        this.reason = reason;
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }

    @Nullable
    public final String getTags() {
        return this.tags;
    }

    public final void setTags(@Nullable String tags) {
        this.tags = tags;
    }

    /**
     * Builds a new quote locally: the one-argument constructor runs first, then an identifier, a
     * timestamp and the author are filled in.
     */
    public Quote(@NotNull String body, @NotNull String author) {
        this(body);
        // The delegated constructor has just set qid to an empty string, so this branch assigns a
        // fresh random UUID string.
        if (this.qid == null || this.qid.isEmpty()) {
            this.qid = UUID.randomUUID().toString();
        }

        // Stored in Date.toString's default text form, in the JVM's default time zone.
        this.createdAt = (new Date()).toString();
        this.author = author;
    }

    /**
     * Sets defaults for the non-null text fields: empty qid, author and postedBy, with flag and
     * status "0". Counts start at 0, and favorite, reason, tags and createdAt stay null.
     */
    public Quote(@NotNull String body) {
        super();
        this.body = body;
        this.qid = "";
        this.author = "";
        this.flag = "0";
        this.status = "0";
        this.postedBy = "";
    }
}
