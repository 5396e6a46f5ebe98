/*
 * Holds one comment on a quote: its text, the quote identifier it belongs to, poster, avatar,
 * creation time, like and child counts, and several status strings. Gson annotations map most
 * fields to JSON keys. The text and quote identifier are fixed by the constructor, and the rest
 * can be set later. Equality and hashing both use the same five fields: commentId, text, qid,
 * likes and children.
 */
package com.symeren.quoteright.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuoteComment {
    /**
     * Has no SerializedName, so its JSON key is "commentId". It stays 0 until setCommentId is
     * called.
     */
    private long commentId;
    @SerializedName("qid")
    @NotNull
    private String qid;
    @SerializedName("comment")
    @NotNull
    private String comment;
    @SerializedName("postby")
    @NotNull
    private String postBy;
    @SerializedName("created_at")
    @NotNull
    private String createdAt;
    /**
     * votes, visible and rating carry no SerializedName, so Gson keys them by field name. The
     * constructor defaults them to "0", "1" and "0".
     */
    @Nullable
    private String votes;
    @Nullable
    private String visible;
    @SerializedName("likes")
    private long likes;
    @SerializedName("children")
    private long children;
    @SerializedName("flag")
    @Nullable
    private String flag;
    /**
     * A string read from the JSON key "like", defaulting to "0". It is kept apart from the numeric
     * likes count and is not used in equals or hashCode.
     */
    @SerializedName("like")
    @NotNull
    private String like;
    @Nullable
    private String rating;
    @SerializedName("avatar")
    @NotNull
    private String avatar;

    @NotNull
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@NotNull String avatar) {
        this.avatar = avatar;
    }

    public final long getChildren() {
        return this.children;
    }

    public final void setChildren(long children) {
        this.children = children;
    }

    @Nullable
    public final String getRating() {
        return this.rating;
    }

    public final void setRating(@Nullable String rating) {
        this.rating = rating;
    }

    @NotNull
    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedAt(@NotNull String createdAt) {
        this.createdAt = createdAt;
    }

    @Nullable
    public final String getVotes() {
        return this.votes;
    }

    public final void setVotes(@Nullable String votes) {
        this.votes = votes;
    }

    @Nullable
    public final String getFlag() {
        return this.flag;
    }

    public final void setFlag(@Nullable String flag) {
        this.flag = flag;
    }

    public final long getCommentId() {
        return this.commentId;
    }

    public final void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    /**
     * Shows only the text and quote identifier, so log output cannot tell apart comments that
     * differ in other fields.
     */
    @NotNull
    public String toString() {
        return "QuoteComment(msg=" + this.comment + ", qid=" + this.qid + ")";
    }

    @NotNull
    public final String getLike() {
        return this.like;
    }

    public final void setLike(@NotNull String like) {
        this.like = like;
    }

    public final long getLikes() {
        return this.likes;
    }

    public final void setLikes(long likes) {
        this.likes = likes;
    }

    /**
     * comment and qid have no setters; they are fixed once the constructor runs.
     */
    @NotNull
    public final String getComment() {
        return this.comment;
    }

    @NotNull
    public final String getPostBy() {
        return this.postBy;
    }

    public final void setPostBy(@NotNull String postBy) {
        this.postBy = postBy;
    }

    @NotNull
    public final String getQid() {
        return this.qid;
    }

    @Nullable
    public final String getVisible() {
        return this.visible;
    }

    public final void setVisible(@Nullable String visible) {
        this.visible = visible;
    }

    /**
     * Compares commentId, comment text, qid, likes and children. Flag, votes, like, rating,
     * avatar, poster, visibility and createdAt are ignored.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof QuoteComment)) {
            return false;
        } else {
            long commentId = this.commentId;
            QuoteComment comment = (QuoteComment) other;
            if (commentId != comment.commentId) {
                return false;
            } else if (!Intrinsics.areEqual(this.comment, comment.comment)) {
                return false;
            } else if (!Intrinsics.areEqual(this.qid, comment.qid)) {
                return false;
            } else if (this.likes != comment.likes) {
                return false;
            } else {
                return this.children == comment.children;
            }
        }
    }

    /**
     * Folds the same five fields that equals compares, so the two stay consistent. Long.hashCode
     * is (int)(x ^ (x >>> 32)). comment and qid are dereferenced directly and must be non-null.
     * For example, commentId 0, text "a", qid "" and zero counts give 97*31^3 = 2889727.
     */
    public int hashCode() {
        return (((Long.valueOf(this.commentId).hashCode() * 31 + this.comment.hashCode()) * 31 + this.qid.hashCode()) * 31 + Long.valueOf(this.likes).hashCode()) * 31 + Long.valueOf(this.children).hashCode();
    }

    /**
     * Fills text defaults: flag, votes, like and rating "0", visible "1", and empty postBy, avatar
     * and createdAt. commentId, likes and children start at 0.
     */
    public QuoteComment(@NotNull String comment, @NotNull String qid) {
        super();
        this.qid = qid;
        this.comment = comment;
        this.flag = "0";
        this.votes = "0";
        this.like = "0";
        this.rating = "0";
        this.postBy = "";
        this.avatar = "";
        this.createdAt = "";
        this.visible = "1";
    }
}
