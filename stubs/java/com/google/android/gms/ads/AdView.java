// Stand-in for Google Mobile Ads' banner AdView: an empty view; no ad service here, so nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }

    public void setAdUnitId(String id) {}

    public void setAdSize(AdSize size) {}

    public void loadAd(AdRequest request) {}

    public void destroy() {}
}
