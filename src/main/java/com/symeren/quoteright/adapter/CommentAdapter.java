/*
 * Feeds paged QuoteComment items into comment rows and wires each row's like icon. The paging list
 * supplies items, and diffCallback decides which rows rebind. onBindViewHolder then hands the item
 * to CommentViewHolder.bind and sets a fresh click listener. A click swaps the heart at once and
 * writes the new like state through the repository fetched once in the constructor. It then raises
 * a preference flag. Both the bind and the click choose the icon from the same like string.
 */
package com.symeren.quoteright.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.symeren.quochats.R;
import com.symeren.quoteright.ViewIds;
import com.symeren.quoteright.model.QuoteComment;
import com.symeren.quoteright.repository.QuoteRepository;
import com.symeren.quoteright.util.AppUtils;

public final class CommentAdapter extends androidx.paging.PagedListAdapter<QuoteComment, CommentViewHolder> {

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {

        // Final so the click listener can capture the comment.
        final QuoteComment comment = getItem(position);
        // getItem yields null for a placeholder position; such a row keeps the views and listener
        // from its previous bind.
        if (comment != null) {
            holder.bind(comment);

            // A new listener is set on every bind and replaces the one from the row's previous
            // item.
            holder.itemView.findViewById(ViewIds.imageView).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {

                    // The like value is read at click time. The "1" branch unlikes and any other
                    // value likes.
                    if (kotlin.text.StringsKt.equals(comment.getLike(), "1", true)) {

                        ((ImageView) holder.itemView.findViewById(ViewIds.imageView)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_favorite_not));
                        CommentAdapter.getRepository(CommentAdapter.this).updateCommentLike(comment.getCommentId(), false);
                    } else {

                        ((ImageView) holder.itemView.findViewById(ViewIds.imageView)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_favorite));

                        CommentAdapter.getRepository(CommentAdapter.this).updateCommentLike(comment.getCommentId(), true);
                    }
                    // Every toggle, in either direction, raises the comment upload flag in
                    // preferences.
                    AppUtils.putBooleanPref(holder.itemView.getContext(), "_upd_quote_comment_flag_", true);
                }
            });
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new CommentViewHolder(this.inflater.inflate(R.layout.qcview, parent, false));
    }

    public CommentAdapter(androidx.appcompat.app.AppCompatActivity activity) {
        // PagedListAdapter runs diffCallback on each newly submitted list to work out which rows
        // changed.
        super(diffCallback);
        this.activity = activity;
        // Taken from the activity, so rows inflate with that activity's theme.
        this.inflater = LayoutInflater.from(activity);
        // One repository instance is obtained at construction and used by every row.
        this.repository = QuoteRepository.Companion.getInstance(this.activity);
    }

    /**
     * Static accessor lets the anonymous click listener reach the private repository.
     */
    public static final QuoteRepository getRepository(CommentAdapter adapter) {
        return adapter.repository;
    }

    private final QuoteRepository repository;

    /**
     * Read only in the constructor, to look up the repository.
     */
    private final androidx.appcompat.app.AppCompatActivity activity;

    private final LayoutInflater inflater;

    private static final androidx.recyclerview.widget.DiffUtil.ItemCallback<QuoteComment> diffCallback = new androidx.recyclerview.widget.DiffUtil.ItemCallback<QuoteComment>() {
        @Override
        public boolean areContentsTheSame(QuoteComment oldItem, QuoteComment newItem) {
            // Intrinsics.areEqual is null-safe and otherwise calls QuoteComment.equals, so a
            // changed like rebinds the row only if equals compares that field.
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(QuoteComment oldItem, QuoteComment newItem) {
            // Two comments count as the same here when their commentId values are equal.
            return oldItem.getCommentId() == newItem.getCommentId();
        }
    };
}
