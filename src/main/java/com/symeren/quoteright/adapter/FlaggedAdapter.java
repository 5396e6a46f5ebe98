/*
 * Shows a paged list of flagged quotes in qcard_flagged rows, each bound by FlaggedViewHolder,
 * which offers the unflag button. Before binding, a quote with no favorite value is given "0" in
 * place. DiffUtil treats quotes with the same qid as one row and redraws it when equals differs.
 */
package com.symeren.quoteright.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symeren.quochats.R;
import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.repository.QuoteRepository;

public final class FlaggedAdapter extends androidx.paging.PagedListAdapter<Quote, RecyclerView.ViewHolder> {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during bind, including a failed cast of the holder, is swallowed and the
        // row keeps its previous contents.
        try {
            Quote quote = getItem(position);
            if (quote != null) {
                // TextUtils.isEmpty is true for both null and "", so either becomes "0"; this
                // changes the paged item object itself.
                if (TextUtils.isEmpty(quote.getFavorite())) {
                    quote.setFavorite("0");
                }

                ((FlaggedViewHolder) holder).bind(quote);

            }
        } catch (Exception e) {
            // binding failures are ignored
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new FlaggedViewHolder(this.inflater.inflate(R.layout.qcard_flagged, parent, false));
    }

    public FlaggedAdapter(androidx.fragment.app.FragmentActivity activity) {
        super(diffCallback);

        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        QuoteRepository.Companion.getInstance(this.activity);
    }


    private final androidx.fragment.app.FragmentActivity activity;


    private static final androidx.recyclerview.widget.DiffUtil.ItemCallback<Quote> diffCallback = new androidx.recyclerview.widget.DiffUtil.ItemCallback<Quote>() {

        @Override
        public boolean areContentsTheSame(Quote oldItem, Quote newItem) {
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
        }


        @Override
        public boolean areItemsTheSame(Quote oldItem, Quote newItem) {
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem.getQid(), newItem.getQid());
        }
    };

    private final LayoutInflater inflater;
}
