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
import com.symeren.quoteright.activity.myquotes.MyQuotesActivity
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.repository.QuoteRepository
import kotlin.random.Random

/**
 * Paged list of the user's quotes with an ad row inserted every adInterval positions.
 */
class MyQuotesAdapter(private val activity: FragmentActivity) : PagedListAdapter<Quote, RecyclerView.ViewHolder>(
    DIFF_CALLBACK
) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Quote>() {
            override fun areContentsTheSame(oldItem: Quote, newItem: Quote): Boolean {
                return oldItem == newItem
            }
            // Quotes are the same item when their qid matches. Their content is compared with full
            // equality.
            override fun areItemsTheSame(oldItem: Quote, newItem: Quote): Boolean {
                return oldItem.qid == newItem.qid
            }
        }
    }
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    private val repository = QuoteRepository.getInstance(activity)
    private val adInterval = 10
    private val quoteLayout = R.layout.qcard_myq
    private val favLayout = R.layout.qcard_myq_fav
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
        // Positions 10, 20, 30 and so on are ad rows, and position 0 never is. The banner or
        // native kind is drawn at random once per position, so every call gives the same kind.
        if (position != 0 && position % adInterval == 0) {
            val random = (0..1).shuffled(Random(position)).first()
            return if (random == 0) bannerLayout else nativeAdLayout
        }
        // favorite "0" selects the plain card, and any other value, including null, selects the
        // favorite card. A failed lookup falls back to the plain card.
        return try {
            if(quoteAt(position)?.favorite == "0"){
                quoteLayout
            }else{
                favLayout
            }
        } catch (e: Exception) {
            quoteLayout
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) != bannerLayout && getItemViewType(position) != nativeAdLayout ) {
            // Any exception here is swallowed and leaves the row as inflated. This covers an index
            // past the end, a holder that is not a QuoteCardViewHolder, or an activity of another
            // type.
            try {
                quoteAt(position)?.let { quote ->
                    if (quote.favorite.isNullOrEmpty()) quote.favorite = "0"
                    val quoteHolder = holder as QuoteCardViewHolder
                    quoteHolder.bind(quote, repository)
                    // Only a MyQuotesActivity host gets the comment listener.
                    val myq = (activity as MyQuotesActivity)
                    val commentButton  = quoteHolder.itemView.findViewById<AppCompatImageView>(ViewIds.msg)
                    commentButton.setOnClickListener(MyQuotesCommentClickListener(myq, quote))
                    // A long press on the row opens the flag menu for this quote.
                    quoteHolder.itemView.setOnLongClickListener { myq.showFlagMenu(quote.qid!!); true }
                }
            }catch (e: Exception){ }
        }
    }
    /**
     * viewType is a layout resource id. Unknown ids fall back to the plain quote card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            bannerLayout -> {
                BannerViewHolder(inflater.inflate(bannerLayout, parent, false))
            }
            nativeAdLayout -> {
                NativeAdViewHolder(inflater.inflate(nativeAdLayout, parent, false))
            }
            quoteLayout -> {
                QuoteCardViewHolder(inflater.inflate(quoteLayout, parent, false))
            }
            favLayout -> {
                QuoteCardViewHolder(inflater.inflate(favLayout, parent, false))
            }
            else -> { QuoteCardViewHolder(inflater.inflate(quoteLayout, parent, false)) }
        }
    }
    class MyQuotesCommentClickListener(
        private val activity: MyQuotesActivity,
        private val quote: Quote
    ) : View.OnClickListener {
        override fun onClick(view: View) {
              // qid must be non-null, or the click throws.
              activity.showCommentView(quote.qid!!, quote.commentCount)
        }
    }
}
