// Stand-in for Google Mobile Ads' legacy InterstitialAd: no ad service here, so every load fails and it is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    AdListener listener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) { LoadAdError.report(listener); }

    public boolean isLoaded() { return false; }

    public void show() {}
}
