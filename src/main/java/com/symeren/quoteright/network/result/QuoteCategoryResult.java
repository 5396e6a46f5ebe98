/*
 * Pairs a paged LiveData stream of QuoteCategory items with a LiveData of network error messages,
 * so an observer can watch the list and load failures separately. Both are fixed at construction.
 * Equality and hashing compare the two LiveData objects themselves, not the values they currently
 * hold.
 */
package com.symeren.quoteright.network.result;

import androidx.lifecycle.LiveData;

import com.symeren.quoteright.model.QuoteCategory;
import androidx.paging.PagedList;

import kotlin.jvm.internal.Intrinsics;

public final class QuoteCategoryResult {
    private final LiveData<PagedList<QuoteCategory>> data;
    private final LiveData<String> networkErrors;

    public QuoteCategoryResult(LiveData<PagedList<QuoteCategory>> data, LiveData<String> networkErrors) {
        this.data = data;
        this.networkErrors = networkErrors;
    }

    public final LiveData<PagedList<QuoteCategory>> getData() {
        return this.data;
    }

    public final LiveData<String> getNetworkErrors() {
        return this.networkErrors;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance short-circuits to true; otherwise both fields must match, and
        // Intrinsics.areEqual treats two nulls as equal.
        if (this != other) {
            if (other instanceof QuoteCategoryResult) {
                QuoteCategoryResult result = (QuoteCategoryResult)other;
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
        LiveData<PagedList<QuoteCategory>> data = this.data;
        int errorsHash = 0;
        int dataHash = data != null ? data.hashCode() : 0;
        LiveData<String> networkErrors = this.networkErrors;
        if (networkErrors != null) {
            errorsHash = networkErrors.hashCode();
        }
        // Null fields hash as 0, so two null fields give 0*31+0 = 0.
        return dataHash * 31 + errorsHash;
    }

    @Override
    public String toString() {
        return "QuoteCategoryResponseResult(data=" + this.data + ", networkErrors=" + this.networkErrors + ")";
    }
}
