/*
 * Gson-mapped page of QuoteRef items: the per_page key fills total, data fills items and
 * next_page_url fills nextPage. The no-argument constructor delegates to the masked constructor
 * with all default bits set. Getters cover only items and nextPage, so total is visible only
 * through equals, hashCode and toString.
 */
package com.symeren.quoteright.response;

import com.symeren.quoteright.model.QuoteRef;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuoteStatusFetchResponse {
    @SerializedName("per_page")
    private final int total;
    @SerializedName("data")
    private final List<QuoteRef> items;
    @SerializedName("next_page_url")
    private final String nextPage;

    public QuoteStatusFetchResponse() {
        // Mask 7 turns on all three defaults, giving total 0, an empty items list and a null
        // nextPage; the null arguments passed here never reach the fields.
        this(0, null, null, 7, null);
    }

    public QuoteStatusFetchResponse(int total, List<QuoteRef> items, String nextPage) {
        this.total = total;
        this.items = items;
        this.nextPage = nextPage;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public QuoteStatusFetchResponse(int total, List items, String nextPage, int mask, DefaultConstructorMarker marker) {
        // A set bit replaces one argument with its default: bit 1 zeroes total, bit 2 empties
        // items and bit 4 nulls nextPage, so mask 3 keeps only nextPage.
        this((mask & 1) != 0 ? 0 : total, (mask & 2) != 0 ? CollectionsKt.emptyList() : items, (mask & 4) != 0 ? null : nextPage);
    }

    public final List<QuoteRef> getItems() {
        return this.items;
    }

    public final String getNextPage() {
        return this.nextPage;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof QuoteStatusFetchResponse) {
                QuoteStatusFetchResponse response = (QuoteStatusFetchResponse)other;
                if (this.total == response.total && Intrinsics.areEqual(this.items, response.items) && Intrinsics.areEqual(this.nextPage, response.nextPage)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.total;
        List<QuoteRef> items = this.items;
        // The total seeds the hash; the items hash is added and the sum multiplied by 31 so
        // nextPage's hash comes last. Total 3 with null items and nextPage gives 3*961 = 2883.
        hashCode = (hashCode * 31 + (items != null ? items.hashCode() : 0)) * 31;
        String nextPage = this.nextPage;
        int nextPageHash = nextPage != null ? nextPage.hashCode() : 0;
        return hashCode + nextPageHash;
    }

    @Override
    public String toString() {
        return "QuoteStatusFetchResponse(total=" + this.total + ", items=" + this.items + ", nextPage=" + this.nextPage + ")";
    }
}
