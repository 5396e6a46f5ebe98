/*
 * A read-only reference to a quote: identifier, rank, poster, body and creation time. qid,
 * postedby and created_at come from JSON keys. Equality covers every field except rank.
 */
package com.symeren.quoteright.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuoteRef {
    @NotNull
    @SerializedName("qid")
    private final String qid;
    /**
     * Has no SerializedName and is excluded from equals and hashCode. Two refs differing only in
     * rank compare equal and collapse in a HashSet.
     */
    private final long rank;
    @NotNull
    @SerializedName("postedby")
    private final String postedBy;
    /**
     * Not final, yet no setter exists, so it only changes through construction or reflection-based
     * JSON binding.
     */
    @NotNull
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Has no SerializedName, so Gson uses the field name "body".
     */
    @NotNull
    private final String body;

    @NotNull
    public final String getBody() {
        return this.body;
    }

    @NotNull
    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final long getRank() {
        return this.rank;
    }

    @NotNull
    public final String getPostedBy() {
        return this.postedBy;
    }

    @NotNull
    public final String getQid() {
        return this.qid;
    }

    /**
     * Compares postedBy, qid, body and createdAt in that order with null-safe equality.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof QuoteRef)) {
            return false;
        } else {
            String postedBy = this.postedBy;
            QuoteRef ref = (QuoteRef) other;
            if (!Intrinsics.areEqual(postedBy, ref.postedBy)) {
                return false;
            } else if (!Intrinsics.areEqual(this.qid, ref.qid)) {
                return false;
            } else if (!Intrinsics.areEqual(this.body, ref.body)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.createdAt, ref.createdAt);
            }
        }
    }

    /**
     * Calls hashCode on each field directly, so all four must be non-null despite equals
     * tolerating nulls.
     */
    public int hashCode() {
        int result = ((this.postedBy.hashCode() * 31 + this.qid.hashCode()) * 31 + this.body.hashCode()) * 31;
        return result + this.createdAt.hashCode();
    }

    public QuoteRef(long rank, @NotNull String postedBy, @NotNull String qid, @NotNull String body, @NotNull String createdAt) {
        super();
        this.rank = rank;
        this.postedBy = postedBy;
        this.qid = qid;
        this.body = body;
        this.createdAt = createdAt;
    }
}
