package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AsyncFol;

import android.content.Context;
import android.util.Log;

public class AsyncUtils {
    /**
     * Takes the "time=HH:MM:SS.xx" value from msg and returns it as a percent of videoLength in
     * seconds. The two digits after the point are hundredths, so 00:01:30.50 is 90.5 s, and
     * against 180 that gives 50.
     */
    public static int calculateProgress(Context ctx, String msg, float videoLength) {
        try {
            msg = msg.trim();
            int find = msg.indexOf("time=") + 5;
            String hh = msg.substring(find, find + 2);
            String mm = msg.substring(find + 3, find + 5);
            String ss = msg.substring(find + 6, find + 8);
            String ms = msg.substring(find + 9, find + 11);
            Log.i("here" , "hrs: " + hh + "mins: " + mm + "sec: " + ss + " milisec: " + ms);
            float totalSeconds = (Float.parseFloat(hh) * 3600) + (Float.parseFloat(mm) * 60) + Float.parseFloat(ss) + (Float.parseFloat(ms) / 100);
            int progress = (int) ((totalSeconds / videoLength) * 100);
            Log.i("percent pro ", progress + " " + videoLength +" " +totalSeconds);
            return progress;
        } catch (Exception e) {

        }
        // Any failure, such as short text or non-numeric digits, returns 0.
        return 0;
    }
}
