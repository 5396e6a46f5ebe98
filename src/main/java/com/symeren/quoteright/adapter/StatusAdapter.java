/*
 * Shows a paged list of activity notices on the user's posts in qstatus rows. Each bind lets
 * StatusViewHolder write the notice text and sets a row click that opens QuoteActivity for that
 * notice's quote id. Because both DiffUtil checks use full equality, a notice whose fields change
 * is treated as a different item rather than an updated one.
 */
package com.symeren.quoteright.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeren.quochats.R;
import com.symeren.quoteright.activity.quotepage.QuoteActivity;
import com.symeren.quoteright.model.QuoteRef;
import com.symeren.quoteright.repository.QuoteRepository;

public final class StatusAdapter extends androidx.paging.PagedListAdapter<QuoteRef, StatusViewHolder> {

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        // If building the text throws, for example on a quote id shorter than six characters, the
        // catch below runs.
        try {
            final QuoteRef ref = getItem(position);
            if (ref != null) {
                holder.bind(ref);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The intent is built on each click from the ref captured at bind time, so
                        // a recycled row opens the quote it was last bound to.
                        Intent intent = new Intent(StatusAdapter.this.getActivity(), QuoteActivity.class);
                        intent.putExtra(QuoteActivity.Companion.getEXTRA_KEY(), ref.getQid());
                        StatusAdapter.this.getActivity().startActivity(intent);

                    }
                });
            }
        } catch (Exception e) {
            // A row that fails to bind keeps no click listener of an earlier item.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(this.inflater.inflate(R.layout.qstatus, parent, false));
    }

    public final androidx.fragment.app.FragmentActivity getActivity() {
        return activity;
    }

    public StatusAdapter(androidx.fragment.app.FragmentActivity activity) {
        // Passes the shared callback to PagedListAdapter, which uses it to diff each new list
        // against the old one.
        super(diffCallback);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        QuoteRepository.Companion.getInstance(this.activity);
    }

    private final androidx.fragment.app.FragmentActivity activity;

    private final LayoutInflater inflater;

    private static final androidx.recyclerview.widget.DiffUtil.ItemCallback<QuoteRef> diffCallback = new androidx.recyclerview.widget.DiffUtil.ItemCallback<QuoteRef>() {
        @Override
        public boolean areContentsTheSame(QuoteRef oldItem, QuoteRef newItem) {
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(QuoteRef currentQuote, QuoteRef newQuote) {
            return kotlin.jvm.internal.Intrinsics.areEqual(currentQuote, newQuote);
        }
    };
}
