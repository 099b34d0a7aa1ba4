// Stand-in for glide-bitmap-pool's GlideBitmapPool: no pool, each call makes a new mutable bitmap.
package com.glidebitmappool;

import android.graphics.Bitmap;

public class GlideBitmapPool {
    public static Bitmap getBitmap(int width, int height, Bitmap.Config config) { return Bitmap.createBitmap(width, height, config); }
}
