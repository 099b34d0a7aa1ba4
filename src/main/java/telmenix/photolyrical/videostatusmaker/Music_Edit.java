/*
 * Loads the song from extra "mp" into a MediaPlayer and lets the user slide the start of a window
 * of LENGTH seconds, in whole seconds, and preview it. Playback seeks to the start, and a delayed
 * runnable posted on the play button stops it after the window. Moving the slider while playing
 * restarts from the new start. Done runs ffmpeg to copy that stretch into a new file without
 * re-encoding; on success its path goes to Custom_Lyric. onPause stops playback and onDestroy
 * releases the player.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.netcompss.ffmpeg4android.CommandExecutor;
import com.netcompss.ffmpeg4android.FfResponse;

import java.io.File;

/**
 * Chooses a 30-second stretch of the song in extra "mp" and cuts it with ffmpeg into a new file
 * beside the custom lyrics, which becomes Custom_Lyric.music_path.
 */
public class Music_Edit extends AppCompatActivity {
    /**
     * The window length in seconds, used for the slider range, the preview timer and ffmpeg's -t.
     */
    static final int LENGTH = 30;
    MediaPlayer mediaPlayer = new MediaPlayer();
    SeekBar startSeek;
    TextView rangeText;
    Button playPause;
    String songPath;
    /**
     * Start of the window in seconds, equal to the slider progress; it stays 0 until the slider
     * moves.
     */
    int start;
    /**
     * Posted on playPause's handler. Both play and pause remove it first, so at most one stop is
     * ever pending.
     */
    Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            pause();
        }
    };

    void play() {
        // The start is in seconds and seekTo takes milliseconds.
        mediaPlayer.seekTo(start * 1000);
        mediaPlayer.start();
        // The old stop is removed first, so replaying restarts the 30-second countdown instead of
        // keeping an earlier one.
        playPause.removeCallbacks(stopRunnable);
        playPause.postDelayed(stopRunnable, LENGTH * 1000);
        playPause.setText("Pause");
    }

    void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
        playPause.removeCallbacks(stopRunnable);
        playPause.setText("Play");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_edit);
        songPath = getIntent().getStringExtra("mp");
        ((TextView) findViewById(R.id.title)).setText(new File(songPath).getName());
        startSeek = findViewById(R.id.start_seek);
        rangeText = findViewById(R.id.range);
        playPause = findViewById(R.id.play_pause);
        try {
            mediaPlayer.setDataSource(songPath);
            mediaPlayer.prepare();
            // The latest start is duration minus 30 s, e.g. a 200 s song gives 170. A song shorter
            // than 30 s gives 0, so its only window starts at 0. If prepare fails, the error is
            // only printed and the maximum stays at the SeekBar's own value.
            startSeek.setMax(Math.max(0, mediaPlayer.getDuration() / 1000 - LENGTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        startSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                start = progress;
                // E.g. start 75 shows "01:15 - 01:45".
                rangeText.setText(String.format("%02d:%02d - %02d:%02d", start / 60, start % 60, (start + LENGTH) / 60, (start + LENGTH) % 60));
                // Only a playing preview is restarted; when paused, the new start applies on the
                // next play.
                if (mediaPlayer.isPlaying())
                    play();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying())
                    pause();
                else
                    play();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cut();
            }
        });
    }

    // Writes the stretch to "<custom>/<lyric>/<song>.mp3" (a free "<song> N.mp3" if that is taken).
    void cut() {
        // Stops the preview and its pending stop before the cut begins.
        pause();
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.custom) + "/" + getString(R.string.lyric));
        dir.mkdirs();
        // Every ".mp3" in the name is removed, e.g. "track.mp3" becomes "track".
        String name = new File(songPath).getName().replace(".mp3", "");
        File out = new File(dir, name + ".mp3");
        // If "track.mp3" exists, "track 2.mp3", "track 3.mp3" and so on are tried until a name is
        // free.
        for (int i = 2; out.exists(); i++)
            out = new File(dir, name + " " + i + ".mp3");
        final String outPath = out.getPath();
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Cutting...");
        progress.setCancelable(false);
        progress.show();
        // -ss before -i seeks the input to start seconds, -t keeps 30 seconds, -vn drops any video
        // stream such as cover art, -acodec copy keeps the audio without re-encoding, and -y
        // overwrites.
        String[] command = {"ffmpeg", "-y", "-ss", "" + start, "-i", songPath, "-t", "" + LENGTH, "-vn", "-acodec", "copy", outPath};
        new CommandExecutor(this, command, new FfResponse() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onSuccess() {
                progress.dismiss();
                Custom_Lyric.music_path = outPath;
                // False marks the song as belonging to a new lyric rather than an edit.
                Custom_Lyric.b_edit_lyric = false;
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String message) {
                progress.dismiss();
                // Removes any partial output so the file name is free next time.
                new File(outPath).delete();
                Toast.makeText(Music_Edit.this, "Cut failed", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
