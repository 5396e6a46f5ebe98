/*
 * Feeds a RecyclerView from a paged list of Quote search results, one card per list item with no
 * ad rows inserted, so each position is also the list index. getItemViewType picks the plain or
 * favorite card from the quote's favorite field, and onCreateViewHolder inflates by that layout
 * id. onBindViewHolder then binds the card and wires its comment and flag buttons to
 * SearchActivity, which the activity passed in must be.
 */
package com.symeren.quoteright.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quochats.R
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.activity.search.SearchActivity
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.util.AppUtils2

class SearchAdapter(private val activity: FragmentActivity) : PagedListAdapter<Quote, RecyclerView.ViewHolder>(
    DIFF_CALLBACK
) {
    companion object {
        /**
         * Items are matched by qid, and a matched item whose Quote is no longer equal is redrawn
         * in place.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Quote>() {
            override fun areContentsTheSame(oldItem: Quote, newItem: Quote): Boolean {
                return oldItem == newItem
            }
            override fun areItemsTheSame(oldItem: Quote, newItem: Quote): Boolean {
                return oldItem.qid == newItem.qid
            }
        }
    }
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    private val repository = QuoteRepository.getInstance(activity)
    /**
     * These layout resource ids also serve as view types, so they must be distinct for the when
     * branches to tell rows apart.
     */
    private val quoteLayout = R.layout.qcard
    private val favLayout = R.layout.qcard_fav
    private val bannerLayout = R.layout.list_ad_banner
    private val nativeAdLayout = R.layout.list_native_template_ad

    override fun getItemViewType(position: Int): Int {
        return try {
            // Any favorite other than "0", null included, or a null item gives the favorite card.
            // A lookup that throws gives the plain card.
            if(getItem(position)?.favorite == "0"){
                quoteLayout
            }else {
                favLayout
            }
        } catch (e: Exception) {
            quoteLayout
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) != bannerLayout && getItemViewType(position) != nativeAdLayout ) {
            try {
                // A null item is skipped. An empty or null favorite is set to "0" on the Quote
                // object itself before binding.
                getItem(position)?.let { quote ->
                    if (quote.favorite.isNullOrEmpty()) quote.favorite = "0"
                    val quoteHolder = holder as QuoteCardViewHolder
                    quoteHolder.bind(quote, repository)
                    // The inner try keeps a bound card when the activity cast or the button setup
                    // fails, and passes the message with a tag to AppUtils2.log. The outer catch
                    // silently drops failures from the item lookup, the holder cast or the bind.
                    try {
                        val search = (activity as SearchActivity)
                        val commentButton  = quoteHolder.itemView.findViewById<AppCompatImageView>(ViewIds.msg)
                        val flagButton  = quoteHolder.itemView.findViewById<AppCompatImageView>(ViewIds.info)
                        // Listeners are set on every bind, so a recycled holder's buttons act on
                        // the quote it now shows.
                        commentButton.setOnClickListener(SearchCommentClickListener(search, quote))
                        flagButton.setOnClickListener(SearchFlagClickListener(search, quote))
                    }catch (e: Exception){
                        AppUtils2.log(e.localizedMessage ,"SearchQuoteListAdapter onBindViewHolder")
                    }
                }
            }catch (e: Exception){ }
        }
    }
    /**
     * The view type is the layout id, both quote layouts share QuoteCardViewHolder, and an unknown
     * type gets the plain card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            bannerLayout -> { BannerViewHolder(inflater.inflate(bannerLayout, parent, false)) }
            nativeAdLayout -> { NativeAdViewHolder(inflater.inflate(bannerLayout, parent, false)) }
            quoteLayout -> { QuoteCardViewHolder(inflater.inflate(quoteLayout, parent, false)) }
            favLayout -> { QuoteCardViewHolder(inflater.inflate(favLayout, parent, false)) }
            else -> { QuoteCardViewHolder(inflater.inflate(quoteLayout, parent, false)) }
        }
    }
    class SearchCommentClickListener(
        private val activity: SearchActivity,
        private val quote: Quote
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The quote's qid must be set by the time the button is tapped, since !! throws on
            // null.
            activity.showCommentView(quote.qid!!, quote.commentCount)
        }
    }
    class SearchFlagClickListener(
        private val activity: SearchActivity,
        private val quote: Quote
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // As with comments, a null qid throws here when the flag button is tapped.
            activity.openFlagMenu(quote.qid!!)
        }
    }
}
