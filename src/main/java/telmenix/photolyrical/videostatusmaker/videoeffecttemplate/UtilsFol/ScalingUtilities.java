/*
 * Both methods choose a scale and call draw. draw creates the output bitmap, paints an optional
 * background at its top left, and centres the scaled source on it with bitmap filtering.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.UtilsFol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Both methods return a bitmap of exactly newWidth x newHeight.
 */
public class ScalingUtilities {
    public static Bitmap scaleCenterCrop(Bitmap src, int newWidth, int newHeight) {
        // The larger ratio makes the source cover the whole output and crops the rest: 1000x500
        // into 500x500 scales by 1 and loses 250px on each side.
        float scale = Math.max((float) newWidth / src.getWidth(), (float) newHeight / src.getHeight());
        return draw(null, src, scale, newWidth, newHeight);
    }

    /**
     * Fits original inside the size, over a blurred copy of the centre-cropped scaled bitmap.
     */
    public static Bitmap fitOverBlur(Context context, Bitmap original, Bitmap scaled, int newWidth, int newHeight) {
        // The smaller ratio keeps all of original visible: 1000x500 into 500x500 scales by 0.5,
        // leaving 125px bands above and below where the blur shows.
        float scale = Math.min((float) newWidth / original.getWidth(), (float) newHeight / original.getHeight());
        // The blurred copy is drawn unscaled at the top left, so scaled should already be newWidth
        // x newHeight.
        return draw(FastBlur.doBlur(context, scaled, 25, false), original, scale, newWidth, newHeight);
    }

    static Bitmap draw(Bitmap back, Bitmap src, float scale, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (back != null) {
            canvas.drawBitmap(back, 0, 0, null);
        }
        float sw = src.getWidth() * scale, sh = src.getHeight() * scale;
        // A null source rect takes the whole bitmap, and the destination rect centres it.
        canvas.drawBitmap(src, null, new RectF((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
