// Stand-in for Google Mobile Ads' VideoOptions: the builder the app calls.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /**
         * The flag is ignored.
         */
        public Builder setStartMuted(boolean muted) { return this; }

        public VideoOptions build() { return new VideoOptions(); }
    }
}
