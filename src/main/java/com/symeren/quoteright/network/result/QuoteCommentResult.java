/*
 * Bundles a paged LiveData of QuoteComment items with a LiveData of network error strings, letting
 * a screen observe comments and load failures as two separate streams. Both references are set
 * once in the constructor. equals and hashCode work on the LiveData objects, not on the data they
 * emit.
 */
package com.symeren.quoteright.network.result;

import androidx.lifecycle.LiveData;

import com.symeren.quoteright.model.QuoteComment;
import androidx.paging.PagedList;

import kotlin.jvm.internal.Intrinsics;

public final class QuoteCommentResult {
    private final LiveData<PagedList<QuoteComment>> data;
    private final LiveData<String> networkErrors;

    public QuoteCommentResult(LiveData<PagedList<QuoteComment>> data, LiveData<String> networkErrors) {
        this.data = data;
        this.networkErrors = networkErrors;
    }

    public final LiveData<PagedList<QuoteComment>> getData() {
        return this.data;
    }

    public final LiveData<String> getNetworkErrors() {
        return this.networkErrors;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise the type must match and both fields must be
        // equal, with nulls compared null-safely.
        if (this != other) {
            if (other instanceof QuoteCommentResult) {
                QuoteCommentResult result = (QuoteCommentResult)other;
                if (Intrinsics.areEqual(this.data, result.data) && Intrinsics.areEqual(this.networkErrors, result.networkErrors)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LiveData<PagedList<QuoteComment>> data = this.data;
        int errorsHash = 0;
        int dataHash = data != null ? data.hashCode() : 0;
        LiveData<String> networkErrors = this.networkErrors;
        if (networkErrors != null) {
            errorsHash = networkErrors.hashCode();
        }
        // Each null field contributes 0; with both null the hash is 0*31+0 = 0.
        return dataHash * 31 + errorsHash;
    }

    @Override
    public String toString() {
        return "QuoteCommentResponseResult(data=" + this.data + ", networkErrors=" + this.networkErrors + ")";
    }
}
