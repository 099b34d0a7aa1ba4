/*
 * Shows one saved video full screen and lets the user play or pause it, share it, or delete it.
 * onCreate reads the path from MyWork.videoPaths at MyWork.pos and probes the video size with a
 * MediaPlayer to choose between two sets of share and delete buttons. It then starts playback and
 * the seekUpdation loop on the Handler. The shared Utils.count decides whether leaving goes
 * through the rating dialog or finishes at once. Deleting edits MyWork.videoPaths directly. All
 * sizes are scaled from a 1080x1920 reference screen.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Plays the saved video at MyWork.pos in MyWork.videoPaths and offers share, delete and play/pause with
 * a seek bar that shows position but cannot be dragged.
 */
public class MyworkVideo extends Activity {

    VideoView videoView;
    ImageView shareButton, backButton, deleteButton;
    RelativeLayout mainLayout;
    ImageView shareAltButton, deleteAltButton;
    TextView titleText;
    Typeface typeface;
    /**
     * Set once in onCreate from MyWork.videoPaths and read by the share, delete and thumbnail
     * code; it stays null if that lookup throws.
     */
    String videoPath;
    /**
     * Filled by the Glide listener in onCreate; onPause shows it as the VideoView background so a
     * still frame covers the paused view.
     */
    Drawable thumbnail;
    LinearLayout playLayout;
    ImageView playPauseButton;
    SeekBar seekBar;
    TextView startTimeText, endTimeText;
    /**
     * Created while the activity is constructed on the main thread, so the posted seek updates run
     * on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Each run calls seekUpdation, which posts this runnable again after 10 ms, so one call keeps
     * the labels and bar refreshing until onDestroy removes it.
     */
    Runnable seekUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            seekUpdation();
        }
    };

    /**
     * Asks for confirmation, then deletes the file, drops its entry from the shared list and
     * leaves through onBackPressed.
     */
    void confirmDelete() {
        AlertDialog.Builder b = new AlertDialog.Builder(MyworkVideo.this);
        b.setTitle("Confirm Delete !");
        b.setMessage("Are you sure to delete Video??");
        b.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                File f = new File(videoPath);
                // The list and media store are changed only when the file was really removed; if
                // delete fails, only the exit below still runs.
                if (f.delete()) {
                    // Removes by index, so MyWork.pos must still point at this video when YES is
                    // pressed.
                    MyWork.videoPaths.remove(MyWork.pos);
                    // Rescanning a path that no longer exists lets the media store drop its entry
                    // for the deleted file.
                    MediaScannerConnection.scanFile(MyworkVideo.this, new String[]{videoPath}, new String[]{"video/*"}, null);
                    Toast.makeText(MyworkVideo.this, "File Deleted", Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not the delete worked, and goes through the Utils.count check,
                // so it may open the rating dialog instead of closing.
                onBackPressed();
            }
        });
        b.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        b.show();
    }

    /**
     * Builds the rating prompt shown on the first back press. Each of its three buttons finishes
     * this activity, and the dialog cannot be cancelled with back or an outside touch.
     */
    void showConfirmDialog() {
        final Dialog dialog = new Dialog(MyworkVideo.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm);
        dialog.setCancelable(false);

        LinearLayout mainLayout = dialog.findViewById(R.id.mainLay);
        int widthSC = getResources().getDisplayMetrics().widthPixels;
        int heightSC = getResources().getDisplayMetrics().heightPixels;
        // Integer scaling from the 1080x1920 reference: on a 720x1280 screen this gives
        // 720*842/1080 = 561 by 1280*579/1920 = 386 pixels.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(widthSC * 842 / 1080, heightSC * 579 / 1920);
        mainLayout.setLayoutParams(params1);

        TextView title = dialog.findViewById(R.id.title);
        ImageView cancel = dialog.findViewById(R.id.cancel);
        ImageView submit = dialog.findViewById(R.id.submit);
        ImageView close = dialog.findViewById(R.id.close);
        TextView centerText = dialog.findViewById(R.id.center_text);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(widthSC * 310 / 1080, heightSC * 100 / 1920);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        cancel.setLayoutParams(params2);
        submit.setLayoutParams(params2);
        title.setTypeface(typeface);
        centerText.setTypeface(typeface);

        int margin = widthSC * 40 / 1080;
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(widthSC * 65 / 1080, heightSC * 65 / 1920);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.setMargins(0, 0, margin, 0);
        close.setLayoutParams(params3);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store app's page for this package; if no app handles market: links,
                // the same page is opened as a web URL instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                finish();
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sizes the buttons and the play bar in proportion to the screen. Both share/delete pairs get
     * sizes here, but onCreate decides which pair is visible.
     */
    void arrangeLayout() {
        int widthSC = getResources().getDisplayMetrics().widthPixels;
        int heightSC = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(widthSC * 70 / 1080, heightSC * 70 / 1920);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        int margin = widthSC * 40 / 1080;
        params1.setMargins(margin, 0, 0, 0);
        backButton.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(widthSC * 262 / 1080, heightSC * 261 / 1920);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        shareButton.setLayoutParams(params2);
        deleteButton.setLayoutParams(params2);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthSC * 60 / 1080, heightSC * 60 / 1920);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playPauseButton.setLayoutParams(params);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightSC * 140 / 1920);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        playLayout.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(widthSC * 90 / 1080, heightSC * 90 / 1920);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params4.setMargins(0, 0, margin, 0);

        shareAltButton.setLayoutParams(params4);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(widthSC * 90 / 1080, heightSC * 90 / 1920);
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        // Keeps the small delete button just left of the small share button, with the same right
        // margin between them (40 px at 1080 wide, 26 px at 720).
        params5.addRule(RelativeLayout.LEFT_OF, shareAltButton.getId());
        params5.setMargins(0, 0, margin, 0);

        deleteAltButton.setLayoutParams(params5);
    }

    /**
     * Sends the video with a link to this app's store page, and lets the user pick the target app
     * from a chooser.
     */
    void shareVideo() {
        Intent videoshare = new Intent(Intent.ACTION_SEND);
        videoshare.setType("video/*");
        File f = new File(videoPath);
        Uri uri = Uri.parse("file://" + f.getAbsolutePath());
        videoshare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        videoshare.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(videoshare, "Share Video"));
    }

    @Override
    public void onBackPressed() {
        videoView.stopPlayback();
        if (Utils.count == 0) {
            Utils.count++;
            showConfirmDialog();
        } else {
            videoView.stopPlayback();
            finish();
            Utils.count = 0;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_video);

        try {
            // an empty VM policy lets file:// URIs be shared
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.detectFileUriExposure();
            }
        } catch (Exception e) {
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView = findViewById(R.id.bg_video);
        shareButton = findViewById(R.id.share);
        shareAltButton = findViewById(R.id.share1);
        deleteButton = findViewById(R.id.delete);
        deleteAltButton = findViewById(R.id.delete1);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        mainLayout = findViewById(R.id.main);
        playLayout = findViewById(R.id.play_lay);
        startTimeText = findViewById(R.id.start_time);
        endTimeText = findViewById(R.id.end_time);
        playPauseButton = findViewById(R.id.play_pause);
        seekBar = findViewById(R.id.player_seek);

        // Used only to read the video's width and height before playback, and released in the
        // finally block whether or not preparing succeeds.
        MediaPlayer m = new MediaPlayer();
        try {
            videoPath = MyWork.videoPaths.get(MyWork.pos);

            m.setDataSource(videoPath);
            m.prepare();
            // Portrait video: the main area gets weight 9.1 in its LinearLayout parent and the
            // small corner buttons are shown. Landscape or square video shows the large centred
            // share and delete buttons.
            if (m.getVideoWidth() < m.getVideoHeight()) {
                LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        9.1f
                );
                mainLayout.setLayoutParams(parameter);
                deleteAltButton.setVisibility(View.VISIBLE);
                shareAltButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }

            videoView.setVideoPath(videoPath);
            // When playback ends, the button goes back to the play icon and the bar to zero, so
            // the next tap restarts from the beginning.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playPauseButton.setImageResource(R.drawable.play);
                    seekBar.setProgress(0);
                }
            });
            videoView.start();
            // The first call starts the self-reposting refresh loop. If anything above throws, the
            // loop is never started and the rest of onCreate still runs.
            seekUpdation();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.release();
        }

        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleText.setTypeface(typeface);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused before leaving for another app, and the icon is set to match
                // the paused state.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.play);
                }
                shareVideo();
            }
        });

        shareAltButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.play);
                }
                shareVideo();
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the thumbnail that onPause may have set, so the video frames are visible
                // again when playback resumes.
                videoView.setBackgroundDrawable(null);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.play);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.pause);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.play);
                }
                confirmDelete();
            }
        });

        deleteAltButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.play);
                }
                confirmDelete();
            }
        });

        try {
            ImageView imageView = findViewById(R.id.im);

            // loading the video from path into imageView
            Glide.with(this)
                    .load(videoPath)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            Log.e("Error123", "AAA : onLoadFailed image thumb");
                            // Returning true marks the failure as handled, so Glide does not set
                            // an error drawable on the target.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            thumbnail = resource;
                            // Returning true keeps Glide from putting the drawable into the image
                            // view; it is only stored for onPause.
                            return true;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            e.toString();
        }
        // Progress is shown but cannot be changed by touch, so the bar never seeks the video.
        seekBar.setEnabled(false);
        arrangeLayout();
    }

    @Override
    protected void onPause() {
        videoView.pause();
        videoView.setBackgroundDrawable(thumbnail);
        playPauseButton.setImageResource(R.drawable.play);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the 10 ms refresh loop so it does not keep updating views after the activity is
        // gone.
        handler.removeCallbacks(seekUpdateRunnable);
        super.onDestroy();
    }

    /**
     * Refreshes the bar and both time labels from the VideoView, then schedules itself again
     * through seekUpdateRunnable.
     */
    public void seekUpdation() {
        seekBar.setMax(videoView.getDuration());
        // Formats mm:ss by taking whole minutes and subtracting them from total seconds: 125000 ms
        // gives 2 minutes and 125-120 = 5 seconds, so "02:05".
        String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(videoView.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition())));
        startTimeText.setText(time);
        String time1 = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration()), TimeUnit.MILLISECONDS.toSeconds(videoView.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration())));
        endTimeText.setText(time1);
        seekBar.setProgress(videoView.getCurrentPosition());
        // Repeats about every 10 ms for as long as the activity lives, whether the video is
        // playing or paused.
        handler.postDelayed(seekUpdateRunnable, 10);
    }

}
