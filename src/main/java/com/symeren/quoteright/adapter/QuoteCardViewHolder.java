/*
 * Fills a quote card and gives each control its action. Tapping the text opens QuoteActivity, and
 * the heart toggles the favourite. Share, and under MyQuotesActivity also delete and edit, go to a
 * QuoteUtils built for this row. The favourite handler changes the Quote object in place, passes
 * it to QuoteUtils.setFavorite and then redraws the count from the same object. Since handlers
 * close over the quote and utils of one bind, bind must set every listener again each time a row
 * is reused.
 */
package com.symeren.quoteright.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.symeren.quochats.R;
import com.symeren.quoteright.ViewIds;
import com.symeren.quoteright.activity.myquotes.MyQuotesActivity;
import com.symeren.quoteright.activity.quotepage.QuoteActivity;
import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.repository.QuoteRepository;
import com.symeren.quoteright.util.AppUtils2;
import com.symeren.quoteright.util.QuoteUtils;

import kotlin.text.StringsKt;

/**
 * Binds one Quote to a list row. Every click handler captures the quote from the latest bind, so a
 * recycled row acts on the quote it currently shows.
 */
public final class QuoteCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * The view passed here is kept by ViewHolder as itemView; every lookup in bind goes through
     * it.
     */
    public QuoteCardViewHolder(@NonNull View itemView) {
        super(itemView);

    }

    /**
     * Fills the row's texts and sets its click handlers. A null author shows as the text "null",
     * because String.valueOf receives an object. The poster name gets an "@" prefix.
     */
    public final void bind(final Quote quote, QuoteRepository repository) {
        // A new QuoteUtils is made on each bind and shared by this row's handlers. It is built on
        // the row's context.
        final QuoteUtils utils = new QuoteUtils(itemView.getContext());
        ((MaterialTextView) itemView.findViewById(ViewIds.quote)).setText(quote.getBody());
        ((MaterialTextView) itemView.findViewById(ViewIds.quote)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // An explicit intent to QuoteActivity; the extra key comes from QuoteActivity's
                // companion so sender and receiver use the same name.
                Intent intent = new Intent(itemView.getContext(), QuoteActivity.class);
                // The opened screen receives only the qid, not the Quote itself.
                intent.putExtra(QuoteActivity.Companion.getEXTRA_KEY(), quote.getQid());
                itemView.getContext().startActivity(intent);
            }
        });
        ((TextView) itemView.findViewById(ViewIds.qinfo)).setText(String.valueOf(quote.getAuthor()));
        ((TextView) itemView.findViewById(ViewIds.qpostby)).setText("@" + quote.getPostedBy());
        ((TextView) itemView.findViewById(ViewIds.favcnt)).setText(AppUtils2.INSTANCE.formatCount(quote.getFavCount()));
        ((TextView) itemView.findViewById(ViewIds.comcnt)).setText(AppUtils2.INSTANCE.formatCount(quote.getCommentCount()));
        // The match ignores case. A value that is neither "1" nor "0", including null, leaves
        // whatever icon the view already had.
        if (StringsKt.equals(quote.getFavorite(), "1", true)) {
            ((AppCompatImageView) itemView.findViewById(ViewIds.favImgVw)).setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_favorite));
        }

        if (StringsKt.equals(quote.getFavorite(), "0", true)) {
            ((AppCompatImageView) itemView.findViewById(ViewIds.favImgVw)).setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_favorite_not));
        }

        ((AppCompatImageView) itemView.findViewById(ViewIds.favImgVw)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Toggle the favourite flag and its icon
                // Anything other than "1", including null, becomes "1". Only "1" turns into "0".
                String newFavorite = "1";
                // Example: a filled heart with favourite "1" becomes the empty heart and "0". A
                // second tap reads the updated field and turns it back to "1".
                if (StringsKt.equals(quote.getFavorite(), "1", true)) {
                    ((AppCompatImageView) itemView.findViewById(ViewIds.favImgVw)).setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_favorite_not));
                    newFavorite = "0";
                } else {
                    ((AppCompatImageView) itemView.findViewById(ViewIds.favImgVw)).setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_favorite));
                }
                // The quote is updated before utils.setFavorite so that call sees the new value.
                quote.setFavorite(newFavorite);

                // The count text is read again after this call, so a change it makes to the
                // quote's count shows at once.
                utils.setFavorite(quote);
                ((TextView) itemView.findViewById(ViewIds.favcnt)).setText(AppUtils2.INSTANCE.formatCount(quote.getFavCount()));
            }
        });
        ((AppCompatImageView) itemView.findViewById(ViewIds.share)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // shareQuote gets the whole Quote, unlike the open handler above, which passes
                // only the qid.
                utils.shareQuote(quote);
            }
        });
        // Delete and edit handlers are set only when the row is hosted by MyQuotesActivity.
        // Elsewhere this method sets no listener on those views.
        if (itemView.getContext() instanceof MyQuotesActivity) {
            ((AppCompatImageView) itemView.findViewById(ViewIds.del)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    utils.showDeleteDialog(quote);
                }
            });
            ((AppCompatImageView) itemView.findViewById(ViewIds.edit)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    utils.editQuote(quote);
                }
            });
        }

    }
}
