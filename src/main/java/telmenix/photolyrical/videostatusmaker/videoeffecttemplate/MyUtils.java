/*
 * Static helpers for the template screens: sizes scaled from a 1080x1920 design to the screen,
 * date text, file deletion, picking a gallery image, short toasts and saving bitmaps as JPEG.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtils {

    /**
     * Scales a width from a 1080-pixel design: 540 on a 720px-wide screen gives 360. Multiplying
     * before dividing keeps integer precision, and the result rounds down.
     */
    static int width(Context context, int w) {
        return w * context.getResources().getDisplayMetrics().widthPixels / 1080;
    }

    /**
     * Same rule for heights against 1920: 960 on a 1280px-tall screen gives 640.
     */
    static int height(Context context, int h) {
        return h * context.getResources().getDisplayMetrics().heightPixels / 1920;
    }

    public static LinearLayout.LayoutParams getParamsL(Context context, int w, int h) {
        return new LinearLayout.LayoutParams(width(context, w), height(context, h));
    }

    /**
     * Both sides scale by screen width, so the box keeps its shape on any aspect ratio.
     */
    public static LinearLayout.LayoutParams getParamsLW(Context context, int w, int h) {
        return new LinearLayout.LayoutParams(width(context, w), width(context, h));
    }

    public static LinearLayout.LayoutParams getParamsLSquare(Context context, int size) {
        return getParamsLW(context, size, size);
    }

    public static RelativeLayout.LayoutParams getParamsRSquare(Context context, int size) {
        return new RelativeLayout.LayoutParams(width(context, size), width(context, size));
    }

    /**
     * Uses the device's default locale and time zone.
     */
    public static String gettimestring(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static void deleteRecursive(File file) {
        // listFiles is null for a file, and for a folder that can't be read (its children are then left).
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // Children go before their folder, since delete fails on a non-empty directory; every
        // failure here is silent.
        file.delete();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void pickImagefromGallery(Activity activity, int requestCode) {
        // The picked image comes back through the activity's onActivityResult with this request
        // code.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static String saveBitmap(Context context, Bitmap bitmap, File dir, String prefix) {
        dir.mkdirs();
        // A millisecond timestamp after the prefix keeps successive names apart.
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // null tells the caller nothing was saved; try-with-resources closes the stream either
            // way.
            return null;
        }
    }
}
