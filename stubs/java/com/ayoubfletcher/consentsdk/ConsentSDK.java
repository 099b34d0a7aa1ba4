// Stand-in for ConsentSDK (GDPR consent wrapper): no location service here, so the user is not in the EEA and checkConsent calls back at once.
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    final Context context;

    ConsentSDK(Context context) { this.context = context; }

    /**
     * Always a bare request; the library adds a non-personalised-ads extra when consent calls for
     * it.
     */
    public static AdRequest getAdRequest(Context context) { return new AdRequest(); }

    public static boolean isUserLocationWithinEea(Context context) { return false; }

    public void checkConsent(ConsentCallback callback) {
        Builder.dialog = new Dialog(context);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false));
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;
        final Context context;

        public Builder(Context context) { this.context = context; }

        public Builder addCustomLogTag(String tag) { return this; }

        public Builder addPrivacyPolicy(String url) { return this; }

        public Builder addPublisherId(String id) { return this; }

        public ConsentSDK build() { return new ConsentSDK(context); }
    }
}
