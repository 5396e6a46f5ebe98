/*
 * Gson-mapped page of Quote items from a paged endpoint. The JSON keys per_page, data and
 * next_page_url fill total, items and nextPage. Defaults come from the masked constructor, which
 * the no-argument constructor invokes with every bit set. Only items and nextPage are exposed
 * through getters.
 */
package com.symeren.quoteright.response;

import java.util.List;

import com.symeren.quoteright.model.Quote;
import com.google.gson.annotations.SerializedName;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuoteFetchResponse {
    @SerializedName("per_page")
    private final int total;
    @SerializedName("data")
    private final List<Quote> items;
    @SerializedName("next_page_url")
    private final String nextPage;

    public QuoteFetchResponse() {
        // Mask 7 has bits 1, 2 and 4 set, so total becomes 0, items an empty list and nextPage
        // null; the nulls passed along are ignored.
        this(0, null, null, 7, null);
    }

    public QuoteFetchResponse(int total, List<Quote> items, String nextPage) {
        this.total = total;
        this.items = items;
        this.nextPage = nextPage;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public QuoteFetchResponse(int total, List items, String nextPage, int mask, DefaultConstructorMarker marker) {
        // Each bit picks a default for one argument; mask 4, for example, keeps total and items
        // but forces nextPage to null.
        this((mask & 1) != 0 ? 0 : total, (mask & 2) != 0 ? CollectionsKt.emptyList() : items, (mask & 4) != 0 ? null : nextPage);
    }

    public final List<Quote> getItems() {
        return this.items;
    }

    public final String getNextPage() {
        return this.nextPage;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof QuoteFetchResponse) {
                QuoteFetchResponse response = (QuoteFetchResponse)other;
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
        List<Quote> items = this.items;
        // The total, combined with the items hash, is multiplied by 31 once more so nextPage's
        // hash is added last; total 1 with both others null gives 961.
        hashCode = (hashCode * 31 + (items != null ? items.hashCode() : 0)) * 31;
        String nextPage = this.nextPage;
        int nextPageHash = nextPage != null ? nextPage.hashCode() : 0;
        return hashCode + nextPageHash;
    }

    @Override
    public String toString() {
        return "QuoteFetchResponse(total=" + this.total + ", items=" + this.items + ", nextPage=" + this.nextPage + ")";
    }
}
