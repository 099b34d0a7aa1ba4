// Stand-in for glide-bitmap-pool's GlideBitmapFactory: hands on to BitmapFactory.
package com.glidebitmappool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class GlideBitmapFactory {
    /**
     * Reuses no pooled bitmap, unlike the library.
     */
    public static Bitmap decodeFile(String path) { return BitmapFactory.decodeFile(path); }

    public static Bitmap decodeResource(Resources res, int id) { return BitmapFactory.decodeResource(res, id); }
}
