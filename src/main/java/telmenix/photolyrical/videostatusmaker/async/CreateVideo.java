/*
 * ffmpeg encodes the numbered frame images into an H.264 video, and on success the activity's
 * addMusic continues with that file. An error only logs and closes Preview1's shared progress
 * dialog.
 */
package telmenix.photolyrical.videostatusmaker.async;

import android.os.Environment;
import android.util.Log;

import com.netcompss.ffmpeg4android.CommandExecutor;
import com.netcompss.ffmpeg4android.FfResponse;

import telmenix.photolyrical.videostatusmaker.Preview1;
import telmenix.photolyrical.videostatusmaker.R;

/**
 * Encodes the saved frames anim0.jpg, anim1.jpg… of the temp folder at the given frame rate into
 * temp/video.mp4, then hands that file to Preview1.addMusic.
 */
public class CreateVideo {

    public CreateVideo(final Preview1 activity, String rate) {
        // The frames must already sit here as anim0.jpg, anim1.jpg and so on; the %d input pattern
        // stops at the first missing number.
        String dir = Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name) + "/"
                + activity.getString(R.string.temp_folder) + "/temp/";
        final String video = dir + "video.mp4";
        // The scale filter rounds each side down to an even number, which yuv420p with libx264
        // needs: 721x1281 frames become 720x1280.
        new CommandExecutor(activity, new String[]{"ffmpeg", "-y", "-framerate", rate, "-i", dir + "anim%d.jpg",
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-c:v", "libx264", "-pix_fmt", "yuv420p", video}, new FfResponse() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onSuccess() {
                activity.addMusic(video);
            }

            @Override
            public void onError(String message) {
                Log.e("CreateVideo", message);
                Preview1.progress.dismiss();
            }
        }).execute();
    }
}
