/*
 * Plays back one saved video, whose file path comes from the launching intent's "path" extra, and
 * lets the user share or delete it before leaving. onCreate first probes the file with a temporary
 * MediaPlayer to compare width and height, which decides whether the top or bottom pair of share
 * and delete buttons is shown. It then starts the VideoView and the seekUpdation loop, which
 * refreshes the seek bar and time labels every 10 ms until onDestroy. A Glide request keeps the
 * thumbnail drawable so that onPause can cover the paused video with it. Every exit goes through
 * onBackPressed, which first shows the interstitial if one has finished loading.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.SplashActivity;
import telmenix.photolyrical.videostatusmaker.Utils;
import telmenix.photolyrical.videostatusmaker.appopenad.AppOpenManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VideoPreviewPage extends AppCompatActivity {

    VideoView videoView;
    TextView titleText, startTimeText, endTimeText;
    ImageView shareButton, deleteButton, backButton, deleteButtonBottom, shareButtonBottom ,playPauseButton;
    RelativeLayout mainLayout;
    LinearLayout playLayout;
    /**
     * Set once in onCreate from the intent, then read by the probe, the VideoView, Glide,
     * shareVideo and confirmDelete.
     */
    String videoPath;
    Typeface typeface;
    /**
     * Created while the activity is constructed on the main thread, so the posted seekRunnable
     * runs on the UI thread and seekUpdation can update views.
     */
    Handler handler = new Handler();
    /**
     * Stays null until Glide's onResourceReady fires. If onPause runs before that, it sets a null
     * background.
     */
    Drawable thumbnailDrawable;
    SeekBar seekBar;

    /**
     * The same instance is posted each tick and removed in onDestroy, so it must be kept in this
     * field rather than recreated.
     */
    Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    InterstitialAd interstitialAd;

    /**
     * Called only from onCreate. Loading is asynchronous, so if the user leaves quickly, isLoaded
     * in onBackPressed is still false and the screen closes with no ad.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_videoPreview);

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Both callers pause playback before calling this, so NO leaves the video paused.
     */
    void confirmDelete() {

                AlertDialog.Builder alert = new AlertDialog.Builder(VideoPreviewPage.this);
                alert.setTitle("Confirm Delete !");
                alert.setMessage("Are you sure to delete Video??");

                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The toast and media rescan happen only when the delete succeeds. The
                        // rescan lets the media index drop the removed path.
                        if (new File(videoPath).delete()) {
                            MediaScannerConnection.scanFile(VideoPreviewPage.this,
                                    new String[]{videoPath}, new String[]{"video/*"}, null);
                            Toast.makeText(VideoPreviewPage.this, "File Deleted", Toast.LENGTH_SHORT).show();
                        }
                        // Runs whether or not the delete succeeded, so the screen closes either
                        // way, possibly after an interstitial.
                        onBackPressed();
                    }
                });

                alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.show();

    }

    /**
     * Scales every size from a 1080x1920 reference with integer division. For example, on a
     * 720x1280 screen the back button is 720*70/1080 = 46 px wide and 1280*70/1920 = 46 px tall.
     * Called last in onCreate, after visibility has been chosen.
     */
    void applyLayoutSizes() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams((width * 70) / 1080, (height * 70) / 1920);
        params9.addRule(RelativeLayout.CENTER_VERTICAL);
        params9.setMargins((width * 40) / 1080, 0, 0, 0);
        backButton.setLayoutParams(params9);


        // shareButton and deleteButton share this one params object, so both are centred in their
        // parents at the same size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((width * 262) / 1080, (height * 261) / 1920);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        shareButton.setLayoutParams(params);
        deleteButton.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((width * 60) / 1080, (height * 60) / 1920);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        playPauseButton.setLayoutParams(params1);

        // The bottom strip is full width and 140/1920 of the screen height, so 140 px on a 1920 px
        // screen.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (height * 140) / 1920);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        playLayout.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((width * 90) / 1080, (height * 90) / 1920);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.setMargins(0,0,(width*40)/1080,0);
        shareButtonBottom.setLayoutParams(params3);


        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((width * 90) / 1080, (height * 90) / 1920);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the bottom delete button to the left of the bottom share button. This works
        // because shareButtonBottom carries the layout id R.id.share1.
        params4.addRule(RelativeLayout.LEFT_OF,shareButtonBottom.getId());
        params4.setMargins(0,0,(width*40)/1080,0);
        deleteButtonBottom.setLayoutParams(params4);

    }

    /**
     * Sends the video as EXTRA_STREAM together with a store link for this package as EXTRA_TEXT.
     * The chooser lets the user pick the target app on each share.
     */
    void shareVideo() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        File videoFileToShare = new File(videoPath);

        Uri uri = Uri.parse("file://" + videoFileToShare.getAbsolutePath());
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share Video"));
    }

    @Override
    public void onBackPressed() {

        Utils.isFromScreen = 0;

        // The close listener is attached just before show, so finish waits until the ad is
        // dismissed. Without a loaded ad, playback stops and the activity finishes at once.
        if(interstitialAd.isLoaded()){

            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    videoView.stopPlayback();
                    videoView.stopPlayback();
                    finish();

                }
            });
            interstitialAd.show();
        } else{
            videoView.stopPlayback();
            videoView.stopPlayback();
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_preview_page);

        AppOpenManager.isShowArea = true;

        loadInterstitial();

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.detectFileUriExposure();
            }
        } catch (Exception e) {
        }

        videoView = findViewById(R.id.bg_video);
        shareButton = findViewById(R.id.share);
        shareButtonBottom = findViewById(R.id.share1);
        deleteButton = findViewById(R.id.delete);
        deleteButtonBottom = findViewById(R.id.delete1);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        mainLayout = findViewById(R.id.main);
        playLayout = findViewById(R.id.play_lay);
        startTimeText = findViewById(R.id.start_time);
        endTimeText = findViewById(R.id.end_time);
        playPauseButton = findViewById(R.id.play_pause);
        seekBar = findViewById(R.id.player_seek);

        // Prepared only to read the video's dimensions before choosing which button set to show,
        // then released.
        MediaPlayer tempMediaPlayer = new MediaPlayer();

        // Any failure while reading the path, probing the file or starting playback is caught. The
        // screen still opens, but with no button pair shown and no seek loop running.
        try {
            videoPath = getIntent().getStringExtra("path");
            tempMediaPlayer.setDataSource(videoPath);
            tempMediaPlayer.prepare();

            // A portrait video such as 1080x1920 gets the bottom buttons. A landscape or square
            // video such as 1920x1080 or 1080x1080 gets the centred top pair.
            if (tempMediaPlayer.getVideoWidth() < tempMediaPlayer.getVideoHeight()) {
                // Height 0 with weight 9.1 lets the parent LinearLayout size the video area by
                // weight, which leaves room below it for the bottom buttons.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 9.1f;
                mainLayout.setLayoutParams(layoutParams);
                deleteButtonBottom.setVisibility(View.VISIBLE);
                shareButtonBottom.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }

            videoView.setVideoPath(videoPath);
            // At the end of playback, the icon returns to play and the seek bar is reset to zero.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playPauseButton.setImageResource(R.drawable.playvs);
                    seekBar.setProgress(0);
                }
            });
            videoView.start();
            // Starts the self-rescheduling loop. This is the only place it is first triggered.
            seekUpdation();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the probe player is freed whether or not probing succeeded. The
            // VideoView plays through its own player.
            tempMediaPlayer.release();
        }

        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleText.setTypeface(typeface);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each share and delete button pauses playback first and shows the play icon, so the video
        // is paused when the chooser or dialog returns.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.playvs);
                }
                shareVideo();
            }
        });

        shareButtonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.playvs);
                }
                shareVideo();
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes any thumbnail background that onPause set, so it no longer covers the
                // video surface.
                videoView.setBackgroundDrawable(null);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.playvs);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.pausevs);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.playvs);
                }
                confirmDelete();
            }
        });

        deleteButtonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.playvs);
                }
                confirmDelete();
            }
        });


        try {
            ImageView imageView=findViewById(R.id.im);

            // Both callbacks return true, which tells Glide the event is handled. Glide therefore
            // never sets the image into imageView; onResourceReady only stores the drawable for
            // onPause.
            RequestListener requestListener = new RequestListener<String,GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    Log.e("Error123","AAA : onLoadFailed image thumb");
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    thumbnailDrawable=resource;
                    return true;
                }
            };

            // The request runs asynchronously, so thumbnailDrawable may still be null when this
            // method returns.
            Glide.with(this)
                    .load(videoPath)
                    .listener(requestListener)
                    .into(imageView);

        }catch (Exception e){
            e.toString();
        }

        // Disabled so the bar only shows progress and cannot be dragged to seek.
        seekBar.setEnabled(false);
        applyLayoutSizes();
    }

    @Override
    protected void onDestroy() {
        // Stops the 10 ms loop so it no longer touches the views of a destroyed activity.
        handler.removeCallbacks(seekRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Playback does not resume on its own when the screen returns. The thumbnail background
        // covers the video and the play icon waits for a tap.
        videoView.pause();
        videoView.setBackgroundDrawable(thumbnailDrawable);
        playPauseButton.setImageResource(R.drawable.playvs);
        super.onPause();
    }

    /**
     * Reschedules itself every 10 ms through seekRunnable until onDestroy removes the callback.
     * Time is shown as mm:ss with minutes not wrapped at 60, e.g. 75,000 ms gives 1 min
     * and 75 - 60 = 15 s, so "01:15".
     */
    public void seekUpdation() {
        // The max is set on every tick, so it picks up the real duration once the player is
        // prepared.
        seekBar.setMax(videoView.getDuration());
        String formattedStartTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(videoView.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition())));
        startTimeText.setText(formattedStartTime);

        String formattedEndTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration()), TimeUnit.MILLISECONDS.toSeconds(videoView.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration())));
        endTimeText.setText(formattedEndTime);

        seekBar.setProgress(videoView.getCurrentPosition());
        // Each tick schedules the next one 10 ms later, so the loop keeps running until onDestroy
        // removes seekRunnable.
        handler.postDelayed(seekRunnable, 10);

    }
}
