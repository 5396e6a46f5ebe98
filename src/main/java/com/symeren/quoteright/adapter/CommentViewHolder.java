/*
 * Shows one comment in a row: Glide loads the avatar with a portrait placeholder, and
 * AppUtils2.formatCount shapes the like count. The comment text follows, the poster name gets an
 * "@" prefix, and the like string picks a filled or empty heart. CommentAdapter calls bind on
 * every bind and then sets the heart's click handler itself.
 */
package com.symeren.quoteright.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symeren.quochats.R;
import com.symeren.quoteright.ViewIds;
import com.symeren.quoteright.model.QuoteComment;
import com.symeren.quoteright.util.AppUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CommentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fills every field of the row from the comment. The like icon is set by two separate checks.
     */
    public final void bind(QuoteComment comment) {

        // DiskCacheStrategy.ALL keeps both the download and the resized image, so a recycled row
        // reloads the avatar from disk. The portrait shows while it loads.
        com.bumptech.glide.Glide.with(this.itemView.getContext()).load(comment.getAvatar())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.portrait)
                .into((CircleImageView) this.itemView.findViewById(ViewIds.userImageView));
        ((TextView) this.itemView.findViewById(ViewIds.likes)).setText(AppUtils2.INSTANCE.formatCount(comment.getLikes()));
        ((TextView) this.itemView.findViewById(ViewIds.comment)).setText(comment.getComment());
        ((TextView) this.itemView.findViewById(ViewIds.postby)).setText("@" + comment.getPostBy());
        // Values other than "1" and "0" match neither check and leave the icon as it was.
        if (kotlin.text.StringsKt.equals(comment.getLike(), "1", true)) {
            ((ImageView) this.itemView.findViewById(ViewIds.imageView)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.ic_favorite));
        }

        if (kotlin.text.StringsKt.equals(comment.getLike(), "0", true)) {
            ((ImageView) this.itemView.findViewById(ViewIds.imageView)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.ic_favorite_not));
        }

    }

    public CommentViewHolder(View view) {
        super(view);
    }
}
