/*
 * Binds one category to a checkbox row and saves each tick change: the category's selected flag is
 * updated, written through the repository, and a shared preference records that the selection
 * changed.
 */
package com.symeren.quoteright.adapter;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.symeren.quoteright.ViewIds;
import com.symeren.quoteright.model.QuoteCategory;
import com.symeren.quoteright.repository.QuoteCategoryRepository;
import com.symeren.quoteright.util.AppUtils;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final void bind(final QuoteCategory category, final QuoteCategoryRepository repository) {
        ((AppCompatCheckBox) this.itemView.findViewById(ViewIds.checkbox)).setText(category.getCategory());
        // A null selected value is treated as unticked.
        Boolean selected = category.getSelected();
        // A recycled row drops its previous listener and tick first; only true sets the box.
        ((AppCompatCheckBox) this.itemView.findViewById(ViewIds.checkbox)).setOnCheckedChangeListener(null);
        ((AppCompatCheckBox) this.itemView.findViewById(ViewIds.checkbox)).setChecked(false);
        // The listener was detached before these setChecked calls; otherwise the old listener
        // would fire and save this tick into the previously bound category.
        if (selected != null && selected) {
            ((AppCompatCheckBox) this.itemView.findViewById(ViewIds.checkbox)).setChecked(true);
        }

        ((AppCompatCheckBox) this.itemView.findViewById(ViewIds.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean checked) {
                category.setSelected(checked);
                repository.updateCategory(category);
                // The preference is set to true on every change, even when the box is unticked.
                AppUtils.putBooleanPref(CategoryViewHolder.this.itemView.getContext(), "_category_selection_change_", true);
            }
        });
    }

    public CategoryViewHolder(View view) {
        super(view);
    }
}
