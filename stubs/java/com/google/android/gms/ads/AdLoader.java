// Stand-in for Google Mobile Ads' native AdLoader: no ad service here, so every load fails through its AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    AdListener listener;

    /**
     * Always false, even while the posted failure is pending, unlike the real loader.
     */
    public boolean isLoading() { return false; }

    public void loadAd(AdRequest request) { LoadAdError.report(listener); }

    public static class Builder {
        final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {}

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) { return this; }

        public Builder withAdListener(AdListener listener) { loader.listener = listener; return this; }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public AdLoader build() { return loader; }
    }
}
