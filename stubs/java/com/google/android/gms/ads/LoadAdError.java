// Stand-in for Google Mobile Ads' LoadAdError: the no-fill error every load reports here, as there is no ad service.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError {
    public int getCode() { return 3; }

    @Override
    public String toString() { return "3: no ad service on this device"; }

    static void report(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdFailedToLoad(new LoadAdError()); });
    }
}
