/*
 * Turns a notice into one line of text: a "liked" or "commented" body becomes the poster's name,
 * an action phrase and a clickable tag made of the first six characters of the quote id.
 */
package com.symeren.quoteright.adapter;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symeren.quoteright.ViewIds;
import com.symeren.quoteright.model.QuoteRef;
import com.symeren.quoteright.util.AppUtils;

public final class StatusViewHolder extends RecyclerView.ViewHolder {

    public final void bind(QuoteRef ref) {
        String postText = ref.getBody();
        SpannableString status;
        String link;
        // A recycled row starts blank, so it never shows an earlier item's status.
        ((TextView) this.itemView.findViewById(ViewIds.status)).setText("");
        if (postText.equals("liked")) {
            // Example: poster "user1" and qid "a1b2c3d4" give "user1  liked your post (#a1b2c3)",
            // with "#a1b2c3" passed to makeClickable as the link text.
            status = new SpannableString(ref.getPostedBy() + "  liked your post (#" + ref.getQid().subSequence(0, 6) + ')');
            link = "#" + ref.getQid().subSequence(0, 6);
            // The click action given is LikedNoOp, which does nothing.
            AppUtils.makeClickable(status, link, LikedNoOp.INSTANCE);
            ((TextView) this.itemView.findViewById(ViewIds.status)).setText(status);
        } else {
            // Any other body sets no text, so the row stays blank.
            if (postText.equals("commented")) {
                // Same shape as the liked case, with CommentedNoOp as the link's action.
                status = new SpannableString(ref.getPostedBy() + "  commented on your post (#" + ref.getQid().subSequence(0, 6) + ')');
                link = "#" + ref.getQid().subSequence(0, 6);
                AppUtils.makeClickable(status, link, CommentedNoOp.INSTANCE);
                ((TextView) this.itemView.findViewById(ViewIds.status)).setText(status);
            }

        }
    }

     public StatusViewHolder(View view) {
        super(view);
    }
}
