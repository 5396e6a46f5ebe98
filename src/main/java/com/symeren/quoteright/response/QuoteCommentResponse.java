/*
 * Gson-mapped page of QuoteComment items: the per_page key fills total, data fills items and
 * next_page_url fills nextPage. The no-argument constructor routes through the masked constructor
 * with all three default bits set. Getters exist only for items and nextPage, while total shows up
 * in equals, hashCode and toString.
 */
package com.symeren.quoteright.response;

import java.util.List;

import com.symeren.quoteright.model.QuoteComment;
import com.google.gson.annotations.SerializedName;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuoteCommentResponse {
    @SerializedName("per_page")
    private final int total;
    @SerializedName("data")
    private final List<QuoteComment> items;
    @SerializedName("next_page_url")
    private final String nextPage;

    public QuoteCommentResponse() {
        // Mask 7 selects every default, so this yields total 0, an empty items list and a null
        // nextPage; the null arguments here are discarded.
        this(0, null, null, 7, null);
    }

    public QuoteCommentResponse(int total, List<QuoteComment> items, String nextPage) {
        this.total = total;
        this.items = items;
        this.nextPage = nextPage;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public QuoteCommentResponse(int total, List items, String nextPage, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults total, bit 2 defaults items and bit 4 defaults nextPage; mask 5 therefore
        // keeps only the given items.
        this((mask & 1) != 0 ? 0 : total, (mask & 2) != 0 ? CollectionsKt.emptyList() : items, (mask & 4) != 0 ? null : nextPage);
    }

    public final List<QuoteComment> getItems() {
        return this.items;
    }

    public final String getNextPage() {
        return this.nextPage;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof QuoteCommentResponse) {
                QuoteCommentResponse response = (QuoteCommentResponse)other;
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
        List<QuoteComment> items = this.items;
        // Starting from total, adds the items hash and multiplies by 31 before nextPage is added;
        // total 2 with null items and nextPage gives 2*31*31 = 1922.
        hashCode = (hashCode * 31 + (items != null ? items.hashCode() : 0)) * 31;
        String nextPage = this.nextPage;
        int nextPageHash = nextPage != null ? nextPage.hashCode() : 0;
        return hashCode + nextPageHash;
    }

    @Override
    public String toString() {
        return "QuoteCommentResponse(total=" + this.total + ", items=" + this.items + ", nextPage=" + this.nextPage + ")";
    }
}
