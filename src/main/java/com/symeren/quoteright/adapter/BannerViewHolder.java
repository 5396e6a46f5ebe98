package com.symeren.quoteright.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.symeren.quoteright.ViewIds;
import com.symeren.quoteright.util.AppUtils2;

import java.util.List;

/**
 * RecyclerView ViewHolder to show a Banner Ad inline in a list. Note that this ViewHolder
 * does not need to be bound to anything to show the Ad (hence the call to loadAds() in its
 * constructor).
 */
public final class BannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Determine the ad container width to use for the ad width.
     * If the ad hasn't been laid out, default to the full screen width.
     */
    private final com.google.android.gms.ads.AdSize buildAdSize() {
        // Screen pixels are divided by density because the ad size is given in dp.
        float density = itemView.getContext().getResources().getDisplayMetrics().density;
        float adWidthPixels = itemView.findViewById(ViewIds.ad_view_container).getWidth();
        // The container width is 0 before its first layout, so the full screen width is used
        // instead. Example: 1080 px at density 2.75 gives a 392 dp ad.
        if (adWidthPixels == 0.0F) {
            adWidthPixels = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        adWidthPixels /= density;
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(itemView.getContext(), (int) adWidthPixels);
    }

    /**
     * Load a Banner Ad.
     */
    private final void loadBanner() {
        AppUtils2.INSTANCE.log("entered", "BannerAdViewHolder loadBanner()");
        // The index must stay within adUnitIds, which holds three entries.
        int i = kotlin.collections.CollectionsKt.first(kotlin.collections.CollectionsKt.shuffled(new kotlin.ranges.IntRange(0, 2)));

        CharSequence adUnitId = adView.getAdUnitId();
        // Unit id and size are only set the first time
        if (adUnitId == null || kotlin.text.StringsKt.isBlank(adUnitId)) {
            this.adView.setAdUnitId(adUnitIds.get(i));
            this.adView.setAdSize(this.buildAdSize());
        }

        // Every call sends a fresh request, including the one made from onGlobalLayout.
        this.adView.loadAd((new com.google.android.gms.ads.AdRequest.Builder()).build());
    }

    public BannerViewHolder(View view) {
        super(view);
        adUnitIds = kotlin.collections.CollectionsKt.listOf(new String[]{"ca-app-pub-0000000000000000/0000000001",
                "ca-app-pub-0000000000000000/0000000002", "ca-app-pub-0000000000000000/0000000003"});
        // adUnitIds must be assigned before this call, because loadBanner reads it.
        loadAds();
    }

    private void loadAds() {
        AppUtils2.INSTANCE.log("entered", "BannerAdViewHolder loadAds()");
        // adView must exist before loadBanner runs, because loadBanner uses it.
        adView = new com.google.android.gms.ads.AdView(itemView.getContext());
        ((FrameLayout) itemView.findViewById(ViewIds.ad_view_container)).addView(adView);
        loadBanner(); //Load banner ad...
        itemView.findViewById(ViewIds.ad_view_container).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (BannerViewHolder.isAdLoaded(BannerViewHolder.this)) {
                    return;
                }
                // The flag is set before reloading, so any layout the reload causes does not start
                // another one.
                BannerViewHolder.setAdLoaded(BannerViewHolder.this, true);
                BannerViewHolder.onLayoutReady(BannerViewHolder.this);
            }
        });
    }


    /**
     * Static accessors let the anonymous layout listener reach private state.
     */
    public static final boolean isAdLoaded(BannerViewHolder holder) {
        return holder.adLoaded;
    }

    public static final void onLayoutReady(BannerViewHolder holder) {
        holder.loadBanner();
    }

    public static final void setAdLoaded(BannerViewHolder holder, boolean loaded) {
        holder.adLoaded = loaded;
    }


    private boolean adLoaded;

    private final List<String> adUnitIds;
    private com.google.android.gms.ads.AdView adView;
}
