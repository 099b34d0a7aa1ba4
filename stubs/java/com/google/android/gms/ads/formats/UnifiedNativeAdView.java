// Stand-in for Google Mobile Ads' UnifiedNativeAdView: a plain FrameLayout that keeps the asset views it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    View headline, body, callToAction, icon;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * The media view is not kept.
     */
    public void setMediaView(MediaView view) {}

    public void setHeadlineView(View view) { headline = view; }

    public void setBodyView(View view) { body = view; }

    public void setCallToActionView(View view) { callToAction = view; }

    public void setIconView(View view) { icon = view; }

    public View getHeadlineView() { return headline; }

    public View getBodyView() { return body; }

    public View getCallToActionView() { return callToAction; }

    public View getIconView() { return icon; }

    /**
     * Registers nothing, unlike the real view's ad tracking.
     */
    public void setNativeAd(UnifiedNativeAd ad) {}
}
