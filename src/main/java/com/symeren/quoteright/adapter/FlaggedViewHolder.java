/*
 * Fills a flagged-quote card with body, author, poster handle and flag reason, and wires its
 * button to unflag the quote.
 */
package com.symeren.quoteright.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.symeren.quoteright.ViewIds;
import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.util.AppUtils;
import com.symeren.quoteright.util.QuoteUtils;

public final class FlaggedViewHolder extends RecyclerView.ViewHolder {

    /**
     * String.valueOf shows a null author as "null", and the poster line is always prefixed with
     * "@".
     */
    public final void bind(final Quote flaggedQuote) {
        // A new QuoteUtils is built on each bind from the row's context and shared with the click
        // listener.
        final QuoteUtils quoteUtils = new QuoteUtils(itemView.getContext());
        ((MaterialTextView) this.itemView.findViewById(ViewIds.quote)).setText(flaggedQuote.getBody());
        ((TextView) this.itemView.findViewById(ViewIds.qinfo)).setText(String.valueOf(flaggedQuote.getAuthor()));
        ((TextView) this.itemView.findViewById(ViewIds.qpostby)).setText("@" + flaggedQuote.getPostedBy());
        ((TextView) this.itemView.findViewById(ViewIds.qreason)).setText(flaggedQuote.getReason());
        ((Button) this.itemView.findViewById(ViewIds.qfbut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The flag is set to "0" on the object before it is passed to unflagQuote, and the
                // success toast follows that call unconditionally.
                flaggedQuote.setFlag("0");
                quoteUtils.unflagQuote(flaggedQuote);
                AppUtils.showToast(FlaggedViewHolder.this.itemView.getContext(), "Quote Unflagged Successfully", android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    public FlaggedViewHolder(View view) {
        super(view);
    }
}
