/*
 * Couples a paged LiveData of Quote items with a LiveData of network error messages, so the quote
 * list and load failures are observed independently. Both are final and set only by the
 * constructor. Equality and hashing look at the LiveData holders, not the quotes inside them.
 */
package com.symeren.quoteright.network.result;

import androidx.lifecycle.LiveData;

import com.symeren.quoteright.model.Quote;
import androidx.paging.PagedList;

import kotlin.jvm.internal.Intrinsics;

public final class QuoteResult {
    private final LiveData<PagedList<Quote>> data;
    private final LiveData<String> networkErrors;

    public QuoteResult(LiveData<PagedList<Quote>> data, LiveData<String> networkErrors) {
        this.data = data;
        this.networkErrors = networkErrors;
    }

    public final LiveData<PagedList<Quote>> getData() {
        return this.data;
    }

    public final LiveData<String> getNetworkErrors() {
        return this.networkErrors;
    }

    @Override
    public boolean equals(Object other) {
        // An identical reference is equal; any other object must be a QuoteResult whose two fields
        // match null-safely.
        if (this != other) {
            if (other instanceof QuoteResult) {
                QuoteResult result = (QuoteResult)other;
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
        LiveData<PagedList<Quote>> data = this.data;
        int errorsHash = 0;
        int dataHash = data != null ? data.hashCode() : 0;
        LiveData<String> networkErrors = this.networkErrors;
        if (networkErrors != null) {
            errorsHash = networkErrors.hashCode();
        }
        // A null field counts as 0, so data and networkErrors both null hash to 0.
        return dataHash * 31 + errorsHash;
    }

    @Override
    public String toString() {
        return "QuoteResponseResult(data=" + this.data + ", networkErrors=" + this.networkErrors + ")";
    }
}
