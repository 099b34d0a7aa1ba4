// Stand-in for Android-Image-Cropper's CropImageView: an ImageView that loads a Uri and crops the largest centred region of its aspect ratio.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    final Handler main = new Handler(Looper.getMainLooper());
    int aspectX = 1, aspectY = 1;
    Bitmap bitmap;
    OnSetImageUriCompleteListener uriListener;
    OnCropImageCompleteListener cropListener;

    public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAspectRatio(int x, int y) { aspectX = x; aspectY = y; }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) { uriListener = listener; }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) { cropListener = listener; }

    public void setImageUriAsync(Uri uri) {
        new Thread(() -> {
            Bitmap b = null;
            Exception error = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // Decodes at full size with no EXIF rotation, where the library samples large
                // images down and rotates them by EXIF.
                b = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                error = e;
            }
            Bitmap loaded = b;
            Exception failure = error;
            main.post(() -> {
                bitmap = loaded;
                setImageBitmap(loaded);
                // No null check here, unlike the library, so a view with no listener set throws on
                // the main thread.
                uriListener.onSetImageUriComplete(this, uri, failure);
            });
        }).start();
    }

    public void getCroppedImageAsync() {
        new Thread(() -> {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int cw = Math.min(w, h * aspectX / aspectY), ch = cw * aspectY / aspectX;
            Bitmap crop = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            // Likewise unchecked: without a crop listener this throws, where the library skips the
            // call.
            main.post(() -> cropListener.onCropImageComplete(this, new CropResult(crop)));
        }).start();
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        final Bitmap bitmap;

        CropResult(Bitmap bitmap) { this.bitmap = bitmap; }

        public Bitmap getBitmap() { return bitmap; }
    }
}
