/*
 * Plays the video at extra "outpath" in a VideoView as soon as the screen opens. The buttons
 * toggle play, share the file through a chooser, delete it after a confirmation, or go home. Both
 * delete and home end in goHome.
 */
package telmenix.photolyrical.videostatusmaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The saved video (extra "outpath"): plays it, shares it, deletes it after asking, or goes home.
 */
public class Save_Video extends AppCompatActivity implements View.OnClickListener {
    VideoView videoView;
    String path;

    /**
     * A file-name-safe date and time, e.g. 20240131_154502.
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(millis));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_video);
        // an empty VM policy lets file:// URIs be shared
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        path = getIntent().getStringExtra("outpath");
        videoView = findViewById(R.id.video);
        videoView.setVideoPath(path);
        videoView.start();
        findViewById(R.id.play).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play) {
            // One button both pauses and resumes, depending on the current state.
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        } else if (id == R.id.share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            startActivity(Intent.createChooser(share, "Share Video"));
        } else if (id == R.id.delete) {
            // The NO button has a null listener, so it just closes the dialog.
            new AlertDialog.Builder(this).setTitle("Confirm Delete !").setMessage("Are you sure to delete Video??")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Playback stops before the file is removed; the delete result is
                            // ignored.
                            videoView.stopPlayback();
                            new File(path).delete();
                            goHome();
                        }
                    }).setNegativeButton("NO", null).show();
        } else {
            goHome();
        }
    }

    void goHome() {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing StartActivity in the task has the activities
        // above it closed and comes to the top instead of a second copy being stacked; finish()
        // then ends this screen as well.
        startActivity(new Intent(this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
