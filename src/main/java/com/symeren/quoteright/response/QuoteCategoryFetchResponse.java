/*
 * Gson-mapped page of QuoteCategory items from a paged endpoint: the per_page key fills total,
 * data fills items and next_page_url fills nextPage. Defaults come from the masked constructor,
 * which the no-argument constructor calls with every bit set. Only items and nextPage have
 * getters; total is reached only through equals, hashCode and toString.
 */
package com.symeren.quoteright.response;

import java.util.List;

import com.symeren.quoteright.model.QuoteCategory;
import com.google.gson.annotations.SerializedName;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuoteCategoryFetchResponse {
    @SerializedName("per_page")
    private final int total;
    @SerializedName("data")
    private final List<QuoteCategory> items;
    @SerializedName("next_page_url")
    private final String nextPage;

    public QuoteCategoryFetchResponse() {
        // Mask 7 sets bits 1, 2 and 4, giving total 0, an empty items list and a null nextPage;
        // the nulls passed here are ignored.
        this(0, null, null, 7, null);
    }

    public QuoteCategoryFetchResponse(int total, List<QuoteCategory> items, String nextPage) {
        this.total = total;
        this.items = items;
        this.nextPage = nextPage;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public QuoteCategoryFetchResponse(int total, List items, String nextPage, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps total and nextPage as given but swaps items for an empty list.
        this((mask & 1) != 0 ? 0 : total, (mask & 2) != 0 ? CollectionsKt.emptyList() : items, (mask & 4) != 0 ? null : nextPage);
    }

    public final List<QuoteCategory> getItems() {
        return this.items;
    }

    public final String getNextPage() {
        return this.nextPage;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof QuoteCategoryFetchResponse) {
                QuoteCategoryFetchResponse response = (QuoteCategoryFetchResponse)other;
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
        List<QuoteCategory> items = this.items;
        // total seeds the hash. After the items hash is added, the sum is multiplied by 31 again
        // so nextPage's hash can be added last; total 1 with null items and nextPage gives 961.
        hashCode = (hashCode * 31 + (items != null ? items.hashCode() : 0)) * 31;
        String nextPage = this.nextPage;
        int nextPageHash = nextPage != null ? nextPage.hashCode() : 0;
        return hashCode + nextPageHash;
    }

    @Override
    public String toString() {
        return "QuoteCategoryFetchResponse(total=" + this.total + ", items=" + this.items + ", nextPage=" + this.nextPage + ")";
    }
}
