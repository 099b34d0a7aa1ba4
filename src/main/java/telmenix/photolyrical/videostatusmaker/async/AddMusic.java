/*
 * Runs one ffmpeg command through CommandExecutor. On success it sets the shared Utils fields and
 * passes the path to the activity. On failure it only logs and closes Preview1's shared progress
 * dialog.
 */
package telmenix.photolyrical.videostatusmaker.async;

import android.util.Log;

import com.netcompss.ffmpeg4android.CommandExecutor;
import com.netcompss.ffmpeg4android.FfResponse;

import java.io.File;

import telmenix.photolyrical.videostatusmaker.Preview1;
import telmenix.photolyrical.videostatusmaker.Utils;

/**
 * Muxes the video with the song, each cut from its start for its length, into outPath (video
 * copied, song as AAC), then reports the saved file to Preview1.setComplete.
 */
public class AddMusic {

    public AddMusic(final Preview1 activity, String videoStart, String videoTime, String videoPath, String songStart,
                    String songPath, String songTime, final String outPath) {
        // The output folder is created first so ffmpeg can open outPath for writing; mkdirs does
        // nothing when the folder already exists.
        new File(outPath).getParentFile().mkdirs();
        // Each -ss and -t placed before an -i trims that input. -map 0:v and -map 1:a keep only
        // the first input's picture and the second input's sound. -y overwrites an existing
        // outPath.
        new CommandExecutor(activity, new String[]{"ffmpeg", "-y", "-ss", videoStart, "-t", videoTime, "-i", videoPath,
                "-ss", songStart, "-t", songTime, "-i", songPath, "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "aac",
                outPath}, new FfResponse() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onSuccess() {
                // The Utils fields are set before setComplete runs.
                Utils.video_url = outPath;
                Utils.complete = true;
                activity.setComplete(outPath);
            }

            @Override
            public void onError(String message) {
                Log.e("AddMusic", message);
                // setComplete is never reached on failure, so the chain stops once the dialog
                // closes.
                Preview1.progress.dismiss();
            }
        }).execute();
    }
}
