package com.symeren.quoteright.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.symeren.quochats.R;

import java.util.List;

/**
 * The ad is requested in the constructor, so the holder needs no binding to show it.
 */
public final class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private void loadNativeAd() {
        // The index must stay within adUnitIds' three entries. It is chosen again on every
        // attempt, retries included.
        int i = ((Number) kotlin.a.g_2.i(kotlin.a.g_2.g(new kotlin.g.c(0, 2)))).intValue();

        String adUnitId = adUnitIds.get(i);
        com.google.android.gms.ads.c.a navigationBuilder = new com.google.android.gms.ads.c.a(itemView.getContext(), adUnitId);
        navigationBuilder.e(new com.google.android.gms.ads.formats.j_2.a() {

            @Override
            public final void b(com.google.android.gms.ads.formats.j_2 nativeAd) {
                com.google.android.ads.nativetemplates.a styles = (new com.google.android.ads.nativetemplates.a.a_2()).a();
                // The template view is looked up when the ad arrives, not when the request is
                // made.
                TemplateView view = ((TemplateView) NativeAdViewHolder.this.itemView.findViewById(R.id.my_template));
                view.setStyles(styles);
                view.setNativeAd(nativeAd);

            }
        });
        navigationBuilder.f(new com.google.android.gms.ads.b() {
            @Override
            public void g(int error) {
                // Retry while attempts remain
                if (NativeAdViewHolder.getRetryCount(NativeAdViewHolder.this) > 0) {
                    // With retryCount starting at 3, this triggers at most three reloads, so at
                    // most four requests are made in all.
                    NativeAdViewHolder.setRetryCount(NativeAdViewHolder.this, NativeAdViewHolder.getRetryCount(NativeAdViewHolder.this) - 1);
                    NativeAdViewHolder.reloadNativeAd(NativeAdViewHolder.this);
                }
            }
        });
        com.google.android.gms.ads.formats.c adOptions = (new com.google.android.gms.ads.formats.c.a()).a();
        navigationBuilder.g(adOptions);

        com.google.android.gms.ads.d adRequest = (new com.google.android.gms.ads.d.a()).d();
        navigationBuilder.a().a(adRequest);

    }

    public NativeAdViewHolder(View view) {
        super(view);
        // adUnitIds and retryCount must be set before loadNativeAd, which reads both.
        this.adUnitIds = kotlin.a.g_2.c(new String[]{"ca-app-pub-0000000000000000/0000000004",
                "ca-app-pub-0000000000000000/0000000005", "ca-app-pub-0000000000000000/0000000006"});
        this.retryCount = 3;
        loadNativeAd();
    }

    /**
     * Static accessors let the anonymous listeners reach private state.
     */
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
