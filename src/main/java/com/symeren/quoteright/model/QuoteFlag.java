/*
 * An immutable pair of a quote identifier and a reason for flagging that quote. Both fields take
 * part in equality and hashing.
 */
package com.symeren.quoteright.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuoteFlag {
    @NotNull
    private final String qid;
    @NotNull
    private final String reason;

    @NotNull
    public final String getQid() {
        return this.qid;
    }

    @NotNull
    public final String getReason() {
        return this.reason;
    }

    /**
     * Both qid and reason must match, so one quote flagged for two reasons gives two distinct
     * values.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            return other instanceof QuoteFlag && Intrinsics.areEqual(this.qid, ((QuoteFlag) other).qid) && Intrinsics.areEqual(this.reason, ((QuoteFlag) other).reason);
        }
        return true;
    }

    /**
     * Null-safe: a null field adds 0. For example, qid "a" with reason "" gives 97*31 + 0 = 3007.
     */
    public int hashCode() {
        String value = this.qid;
        int result = ((value != null) ? value.hashCode() : 0) * 31;
        value = this.reason;
        return result + ((value != null) ? value.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "QuoteFlag(qid=" + this.qid + ", reason=" + this.reason + ")";
    }

    public QuoteFlag(@NotNull String qid, @NotNull String reason) {
        super();
        this.qid = qid;
        this.reason = reason;
    }
}
