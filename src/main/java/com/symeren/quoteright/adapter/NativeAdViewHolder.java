/*
 * Requests a native ad as soon as the holder is created and shows it in the row's my_template
 * view. Each attempt picks one of three ad unit ids at random; a failed load retries with a fresh
 * random pick while retryCount, starting at 3, stays above zero, so one holder makes at most four
 * requests. The static accessors let the anonymous listeners read and change that counter.
 */
package com.symeren.quoteright.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.symeren.quochats.R;

import java.util.List;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private void loadNativeAd() {
        // Shuffling the range 0..2 and taking its first element picks index 0, 1 or 2 at random.
        int i = kotlin.collections.CollectionsKt.first(kotlin.collections.CollectionsKt.shuffled(new kotlin.ranges.IntRange(0, 2)));

        String adUnitId = adUnitIds.get(i);
        com.google.android.gms.ads.AdLoader.Builder adLoaderBuilder = new com.google.android.gms.ads.AdLoader.Builder(itemView.getContext(), adUnitId);
        adLoaderBuilder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public final void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {
                com.google.android.ads.nativetemplates.NativeTemplateStyle styles = (new com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder()).build();
                TemplateView view = NativeAdViewHolder.this.itemView.findViewById(R.id.my_template);
                view.setStyles(styles);
                view.setNativeAd(nativeAd);

            }
        });
        adLoaderBuilder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                // Retry while attempts remain
                if (NativeAdViewHolder.getRetryCount(NativeAdViewHolder.this) > 0) {
                    // Example: counts 3, 2 and 1 allow three retries; when the fourth failure sees
                    // 0, loading stops and no further request is made.
                    NativeAdViewHolder.setRetryCount(NativeAdViewHolder.this, NativeAdViewHolder.getRetryCount(NativeAdViewHolder.this) - 1);
                    NativeAdViewHolder.reloadNativeAd(NativeAdViewHolder.this);
                }
            }
        });
        adLoaderBuilder.withNativeAdOptions((new com.google.android.gms.ads.formats.NativeAdOptions.Builder()).build());

        com.google.android.gms.ads.AdRequest adRequest = (new com.google.android.gms.ads.AdRequest.Builder()).build();
        // The request runs asynchronously; success and failure arrive through the listeners
        // registered above.
        adLoaderBuilder.build().loadAd(adRequest);

    }

    public NativeAdViewHolder(View view) {
        super(view);
        this.adUnitIds = kotlin.collections.CollectionsKt.listOf(new String[]{"ca-app-pub-0000000000000000/0000000004",
                "ca-app-pub-0000000000000000/0000000005", "ca-app-pub-0000000000000000/0000000006"});
        // Set before loadNativeAd runs, since a failure callback reads it.
        this.retryCount = 3;
        loadNativeAd();
    }

    public static final int getRetryCount(NativeAdViewHolder holder) {
        return holder.retryCount;
    }

    public static final void reloadNativeAd(NativeAdViewHolder holder) {
        holder.loadNativeAd();
    }

    public static final void setRetryCount(NativeAdViewHolder holder, int count) {
        holder.retryCount = count;
    }

    private final List<String> adUnitIds;
    private int retryCount;
}
