/*
 * Feeds a paged list of quote categories into checkbox rows inflated from quo_category. Each bind
 * hands the item to CategoryViewHolder together with one repository, fetched once in the
 * constructor, and the holder writes tick changes back through it. DiffUtil matches rows by
 * category id and redraws a row when equals reports a change.
 */
package com.symeren.quoteright.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.symeren.quochats.R;
import com.symeren.quoteright.model.QuoteCategory;
import com.symeren.quoteright.repository.QuoteCategoryRepository;

public final class CategoryAdapter extends androidx.paging.PagedListAdapter<QuoteCategory, CategoryViewHolder> {

    @Override
    public void onBindViewHolder(CategoryViewHolder viewholder, int position) {
        // A failing bind is swallowed, so the row keeps whatever it last showed; a null item, as
        // paging may supply, is skipped the same way.
        try {
            QuoteCategory category = this.getItem(position);
            if (category != null) {
                viewholder.bind(category, this.repository);
            }
        } catch (Exception exception) {
            // binding failures are ignored
        }

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(this.inflater.inflate(R.layout.quo_category, parent, false));
    }

    public CategoryAdapter(androidx.fragment.app.FragmentActivity activity) {
        super(diffCallback);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.repository = QuoteCategoryRepository.Companion.getInstance(this.activity);
    }

    private static final androidx.recyclerview.widget.DiffUtil.ItemCallback<QuoteCategory> diffCallback = new androidx.recyclerview.widget.DiffUtil.ItemCallback<QuoteCategory>() {

        @Override
        public boolean areContentsTheSame(QuoteCategory oldItem, QuoteCategory newItem) {

            // Null-safe equals, so two null items count as equal.
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(QuoteCategory oldItem, QuoteCategory newItem) {
            return oldItem.getCategoryId() == newItem.getCategoryId();
        }

    };

    private final QuoteCategoryRepository repository;

    private final LayoutInflater inflater;

    private final androidx.fragment.app.FragmentActivity activity;


}
