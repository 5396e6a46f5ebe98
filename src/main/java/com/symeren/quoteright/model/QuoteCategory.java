/*
 * Holds one selectable category, identified by a numeric id and a name read from JSON keys "id"
 * and "category". Only selected can change after construction.
 */
package com.symeren.quoteright.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuoteCategory {
    /**
     * Three states: null, true or false. It has no SerializedName. Because equals and hashCode
     * include it, toggling it changes an instance's equality and hash, which matters if the
     * instance sits in a hashed collection.
     */
    @Nullable
    private Boolean selected;
    @SerializedName("category")
    @NotNull
    private final String category;
    @SerializedName("id")
    private final int categoryId;

    @NotNull
    public final String getCategory() {
        return this.category;
    }

    public final int getCategoryId() {
        return this.categoryId;
    }

    @Nullable
    public final Boolean getSelected() {
        return this.selected;
    }

    public final void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof QuoteCategory)) {
            return false;
        } else {
            int categoryId = this.categoryId;
            QuoteCategory category = (QuoteCategory) other;
            if (categoryId != category.categoryId) {
                return false;
            } else if (!Intrinsics.areEqual(this.category, category.category)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.selected, category.selected);
            }
        }
    }

    public int hashCode() {
        // Hashes id, then name, then selected, with null adding 0. For example, id 2, name "a" and
        // selected true give (2*31+97)*31 + 1231 = 6160; with selected null the result is 4929.
        return ((this.categoryId * 31 + this.category.hashCode()) * 31) + ((this.selected != null) ? this.selected.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "QuoteCategory(id=" + this.categoryId + ", category='" + this.category + "', selected=" + this.selected + ")";
    }

    public QuoteCategory(int categoryId, @NotNull String category, Boolean selected) {
        super();
        this.categoryId = categoryId;
        this.category = category;
        this.selected = selected;
    }
}
