/*
 * Groups a paged LiveData of QuoteRef items with a LiveData of network error strings, so observers
 * can follow the status list and load failures on separate streams. Both are fixed at construction
 * and exposed read-only. equals and hashCode compare the LiveData objects, not their current
 * contents.
 */
package com.symeren.quoteright.network.result;

import androidx.lifecycle.LiveData;

import com.symeren.quoteright.model.QuoteRef;

import androidx.paging.PagedList;

import kotlin.jvm.internal.Intrinsics;

public final class QuoteStatusResult {
    private final LiveData<PagedList<QuoteRef>> data;
    private final LiveData<String> networkErrors;

    public QuoteStatusResult(LiveData<PagedList<QuoteRef>> data, LiveData<String> networkErrors) {
        this.data = data;
        this.networkErrors = networkErrors;
    }

    public final LiveData<PagedList<QuoteRef>> getData() {
        return this.data;
    }

    public final LiveData<String> getNetworkErrors() {
        return this.networkErrors;
    }

    @Override
    public boolean equals(Object other) {
        // Returns true for the same instance; otherwise both fields must match, using
        // Intrinsics.areEqual so two nulls count as equal.
        if (this != other) {
            if (other instanceof QuoteStatusResult) {
                QuoteStatusResult result = (QuoteStatusResult)other;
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
        LiveData<PagedList<QuoteRef>> data = this.data;
        int errorsHash = 0;
        int dataHash = data != null ? data.hashCode() : 0;
        LiveData<String> networkErrors = this.networkErrors;
        if (networkErrors != null) {
            errorsHash = networkErrors.hashCode();
        }
        // A null field contributes 0, so two null fields hash to 0*31+0 = 0.
        return dataHash * 31 + errorsHash;
    }

    @Override
    public String toString() {
        return "QuoteStatusResponseResult(data=" + this.data + ", networkErrors=" + this.networkErrors + ")";
    }
}
