/*
 * Feeds a RecyclerView from a paged list of Quote items and mixes in an ad row at every tenth
 * position. Row positions and list indexes differ: getItemCount adds the ad rows, getItemViewType
 * picks an ad or card layout per position, and quoteAt maps a quote row back to its list index by
 * subtracting the ads above it. The layout resource id doubles as the view type, which
 * onCreateViewHolder inflates directly. onBindViewHolder then binds the quote and wires its
 * comment and flag buttons to MainActivity, which the activity passed in must be.
 */
package com.symeren.quoteright.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quochats.R
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.activity.main.MainActivity
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.repository.QuoteRepository
import kotlin.random.Random

class MainQuotesAdapter(private val activity: FragmentActivity) : PagedListAdapter<Quote, RecyclerView.ViewHolder>(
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
    /**
     * getItemCount, getItemViewType and quoteAt all use this spacing, so changing it moves the ad
     * rows and the quote mapping together.
     */
    private val adInterval = 10
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    private val repository = QuoteRepository.getInstance(activity)
    /**
     * These layout resource ids serve both as view types and as the layouts to inflate, so they
     * must be distinct for the when branches to tell rows apart.
     */
    private val flaggedLayout = R.layout.qcard_flagged
    private val quoteLayout = R.layout.qcard
    private val favLayout = R.layout.qcard_fav
    private val bannerLayout = R.layout.list_ad_banner
    private val nativeAdLayout = R.layout.list_native_template_ad

    /** The quote of a row: its position less the ad rows above it. */
    private fun quoteAt(row: Int) = getItem(row - row / adInterval)

    /** The differ's change notices name list indexes, not rows, so every row is bound again. */
    override fun onCurrentListChanged(previousList: PagedList<Quote>?, currentList: PagedList<Quote>?) {
        notifyDataSetChanged()
    }

    // One extra ad row for every adInterval quotes
    override fun getItemCount(): Int {
        var size = super.getItemCount()
        if (size > 0 && size >= adInterval) {
            // For example, 25 quotes give 25 + 24 / 9 = 27 rows. Fewer than 10 quotes add no ad
            // rows.
            size += (size - 1) / (adInterval - 1)
        }
        return size
    }
    override fun getItemViewType(position: Int): Int {
        // Positions 10, 20, 30 and so on are ad rows, and position 0 never is. The ad kind is
        // drawn at random once per position, so every call gives the row the same kind.
        if (position != 0 && position % adInterval == 0) {
            val random = (0..1).shuffled(Random(position)).first()
            return if (random == 0) bannerLayout else nativeAdLayout
        }
        return try {
            // For example, row 11 reads list index 11 - 1 = 10, and row 25 reads 25 - 2 = 23.
            val quote = quoteAt(position)
            // A flag of "1" wins over favorite. Otherwise a favorite of "0" picks the plain card,
            // and any other value, or a null quote, picks the favorite card.
            if(quote?.flag == "1"){
                flaggedLayout
            }else {
                if(quote?.favorite == "0"){
                    quoteLayout
                }else {
                    favLayout
                }
            }
        } catch (e: Exception) {
            // Any exception from the lookup, such as an index outside the paged list, falls back
            // to the plain card.
            quoteLayout
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ad rows are not bound here; their holders keep what they were inflated with.
        if (getItemViewType(position) != bannerLayout && getItemViewType(position) != nativeAdLayout ) {
            if (getItemViewType(position) == flaggedLayout) {
                // Flagged cards bind the quote alone and get no comment or flag listeners.
                // Exceptions in either branch are swallowed and leave the row unbound.
                try {
                    // A null item is skipped. An empty or null favorite is set to "0" on the Quote
                    // object itself before binding.
                    quoteAt(position)?.let { quote ->
                        if (quote.favorite.isNullOrEmpty()) quote.favorite = "0"
                        (holder as FlaggedViewHolder).bind(quote)
                    }
                }catch (e: Exception){ }
            } else {
                try {
                    quoteAt(position)?.let { quote ->
                        if (quote.favorite.isNullOrEmpty()) quote.favorite = "0"
                        val quoteHolder = holder as QuoteCardViewHolder
                        quoteHolder.bind(quote, repository)
                        // This cast throws if the adapter was built with another activity. The
                        // card is already bound by then, so only the button wiring is dropped.
                        val main = (activity as MainActivity)
                        val commentButton  = quoteHolder.itemView.findViewById<AppCompatImageView>(ViewIds.msg)
                        val flagButton  = quoteHolder.itemView.findViewById<AppCompatImageView>(ViewIds.info)
                        // Listeners are set on every bind, replacing those left from the quote
                        // that a recycled holder showed before.
                        commentButton.setOnClickListener(MainCommentClickListener(main, quote))
                        flagButton.setOnClickListener(MainFlagClickListener(main, quote))
                    }
                }catch (e: Exception){ }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Each ad layout has its own holder class, both quote layouts share
            // QuoteCardViewHolder, and an unknown type falls back to the plain card.
            bannerLayout -> { BannerViewHolder(inflater.inflate(bannerLayout, parent, false)) }
            nativeAdLayout -> { NativeAdViewHolder(inflater.inflate(nativeAdLayout, parent, false)) }
            quoteLayout -> { QuoteCardViewHolder(inflater.inflate(quoteLayout, parent, false)) }
            flaggedLayout -> { FlaggedViewHolder(inflater.inflate(flaggedLayout, parent, false)) }
            favLayout -> { QuoteCardViewHolder(inflater.inflate(favLayout, parent, false)) }
            else -> { QuoteCardViewHolder(inflater.inflate(quoteLayout, parent, false)) }
        }
    }
    class MainCommentClickListener(
        private val activity: MainActivity,
        private val quote: Quote
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The quote's qid must be set by the time the button is tapped, since !! throws on
            // null.
            activity.showCommentView(quote.qid!!, quote.commentCount)
        }
    }
    class MainFlagClickListener(
        private val activity: MainActivity,
        private val quote: Quote
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.showFlagMenu(quote.qid!!)
        }
    }
}
