/*
 * Holds process-wide static state that screens share: selected photo paths, bitmaps, a Uri, flags
 * and strings. Every field is public and mutable with no synchronisation, so a reader sees
 * whatever value was written last.
 */
package telmenix.photolyrical.videostatusmaker;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class Utils {
    public static ArrayList<String> photos = new ArrayList<>();
    public static boolean complete = false;
    public static int count = 0;
    public static String category_extra;
    public static String name_extra;
    public static Bitmap save;
    public static Uri uri;
    public static boolean fromclass = false;
    public static int isFromScreen;
    public static String st;
    public static Bitmap selected_Bitmap;
    public static boolean yesfromnot;
    public static String video_url;
    public static String old_string = "";

}
