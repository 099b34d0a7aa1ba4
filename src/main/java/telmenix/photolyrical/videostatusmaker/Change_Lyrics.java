/*
 * Lists the lyric files bundled in assets and lets the user search them; a tap copies the chosen
 * lyric and its matching song into a temp folder on external storage and plays the song in a
 * preview dialog. When a network is up, it first gets a Firebase instance token and posts it, with
 * the package name and a place taken from the time zone, on a background task; each returned file
 * name becomes a tab image plus a pager fragment. With no network, or on any failure, the list
 * shows instead. Many views, the MediaPlayer, the dialog and the ad views sit in static fields
 * that the static playback and ad methods share, so they always refer to the screen most recently
 * created. Confirming a song hands both paths to Sel_Lyrics and finishes with RESULT_OK, and a
 * RESULT_OK from Custom_Lyric does the same.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import telmenix.photolyrical.videostatusmaker.adapter.Lyrics_Adapter;
import telmenix.photolyrical.videostatusmaker.adapter.TabsPagerAdapter;
import telmenix.photolyrical.videostatusmaker.fragment.Fragment_Change_Lyrics;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.glidebitmappool.GlideBitmapFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Change_Lyrics extends AppCompatActivity {

    /**
     * Path of the copied lyric text file. It is set on a list tap and again by copyLyrics, and
     * passed to Sel_Lyrics when the user confirms.
     */
    public static String txt_path;
    public static RelativeLayout search_lay;
    public static Activity mActivity;
    /**
     * Path of the copied song file, which loadSong uses as the player's data source.
     */
    public static String music_path;
    public static LinearLayout list_lay;
    /**
     * Set to false in onCreate and to true once the image at the last tab index finishes loading.
     */
    public static boolean image_load;
    public static HorizontalScrollView scrollView;
    public static ViewPager viewPager;
    public static RelativeLayout main;
    /**
     * Non-cancelable dialog, shared by the server fetch, the tab image loads and the asset copies;
     * each of those paths dismisses or cancels it when it ends.
     */
    public static ProgressDialog progress;
    static ImageView playPause;
    static TextView startTimeText, endTimeText;
    static SeekBar playerSeek;
    /**
     * The one player reused by every preview. init releases any earlier instance before creating a
     * new one.
     */
    static MediaPlayer mediaPlayer;
    /**
     * seekRunnable is posted here every 10 ms while a preview runs; stopPlayback removes it.
     */
    static Handler handler = new Handler();
    static ImageView backButton;
    static Typeface typeface;
    /**
     * Sizes throughout are written for a 1080x1920 screen and scaled as value*screenWidth/1080 or
     * value*screenHeight/1920.
     */
    static int screenWidth, screenHeight;
    static Dialog playDialog;
    public static AdLoader adLoader;
    public static FrameLayout flNativeAds;
    public static UnifiedNativeAdView nativeAdView;
    LinearLayout childLayout;
    TabsPagerAdapter pagerAdapter;
    ListView lyricList;
    TextView titleText, lyricText;
    /**
     * Names listed from the assets folders "songs" and "lyrics".
     */
    String[] songFiles, lyricFiles;
    Lyrics_Adapter lyricsAdapter;
    ImageLoader imageLoader;
    EditText searchInput;
    ImageView customButton;
    /**
     * Position tapped in the list. copySong uses it to pick the dialog title.
     */
    int selectedIndex;
    /**
     * Tab images indexed in step with fileNames and with the pager pages; for each index, exactly
     * one of the normal and pressed views is visible.
     */
    ArrayList<ImageView> normalImages = new ArrayList<>();
    ArrayList<ImageView> pressedImages = new ArrayList<>();
    ArrayList<String> lyricNames = new ArrayList<>();
    ArrayList<String> unusedList = new ArrayList<>();
    /**
     * Image URLs from the server, moved into category order before the tabs are built.
     */
    ArrayList<String> fileNames = new ArrayList<>();
    Context context;
    /**
     * packageName is both sent to the server and used to build the pressed-image URLs. onCreate
     * reduces location to one segment of the time zone ID.
     */
    String location, packageName = "Sample_Lyrical_Status_Category", serverPassword = "SERVER_PASSWORD_PLACEHOLDER";
    /**
     * seekUpdation reposts this runnable each time it runs, so the progress loop continues until
     * stopPlayback removes it.
     */
    static Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    /**
     * Identifies the Custom_Lyric result in onActivityResult.
     */
    int requestCode = 155;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the callers
     * close both in their finally blocks.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * reset returns the player to the idle state, which setDataSource in loadSong needs. When the
     * player is null, nothing happens, and the seek loop is not removed.
     */
    static void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            handler.removeCallbacks(seekRunnable);
        }
    }

    /**
     * Sets up the shared loader with memory and disk caching, and clears each view before it
     * loads. loadImage depends on this having run first.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions config = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
        ImageLoaderConfiguration imgconfig = new ImageLoaderConfiguration.Builder(Change_Lyrics.this)
                .defaultDisplayImageOptions(config).build();

        imageLoader.init(imgconfig);

    }

    /**
     * Hides the ad container until an ad arrives, registers the asset views from the ad layout,
     * then starts a load.
     */
    public static void initNativeAdvanceAds(UnifiedNativeAdView adView) {
        flNativeAds.setVisibility(View.GONE);
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        loadNativeAds();
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     * getActiveNetworkInfo returns null when there is no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Calls stopPlayback first so the player is idle before it gets a new source. prepare blocks
     * until the file is ready. The seek bar max is set to the duration in milliseconds, then the
     * seek loop starts. Any error is printed and swallowed, so the dialog still opens.
     */
    static void loadSong(final ImageView view) {
        stopPlayback();
        try {
            mediaPlayer.setDataSource(music_path);
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the song ends, the icon goes back to play, so the next tap on it starts
                    // the song again.
                    view.setImageResource(R.drawable.play5);
                }
            });
            int finalTime = mediaPlayer.getDuration();
            playerSeek.setMax(finalTime);
            seekUpdation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a unified native ad loader with unmuted video and sends a request from ConsentSDK.
     * Each load callback fills the single shared nativeAdView.
     */
    public static void loadNativeAds() {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(mActivity, SplashActivity.nativeid_changeLyrics)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is shown only once the loader reports it has finished loading.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");

                        adLoader.isLoading();
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(ConsentSDK.getAdRequest(mActivity));
    }

    /**
     * Builds and shows the preview dialog. The ad views are wired before loadSong, and loadSong
     * runs before performClick, so that click starts a player that is already prepared. Any
     * exception is swallowed, and in that case no dialog appears.
     */
    public static void play_popup(String title) {

        try {
            playDialog = new Dialog(mActivity);
            Window window = playDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            playDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            playDialog.setContentView(R.layout.play_popup);
            LinearLayout linearLayout = playDialog.findViewById(R.id.mainlay);
            flNativeAds = playDialog.findViewById(R.id.flNativeAds);
            nativeAdView = playDialog.findViewById(R.id.ad_view);
            initNativeAdvanceAds(nativeAdView);
            // Example: on a 720x1280 screen the body is 930*720/1080 = 620 by 1310*1280/1920 = 873
            // pixels.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(930 * screenWidth / 1080, 1310 * screenHeight / 1920);
            linearLayout.setLayoutParams(layoutParams);
            // Swallow clicks so they don't reach the dialog background
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // A 20-pixel radius at 1080 width. Each corner takes an x and a y radius, which makes
            // eight values.
            int rd = 20 * screenWidth / 1080;
            // Assumes the background, or its current state, is a GradientDrawable. Any other
            // drawable throws ClassCastException, which the catch below takes.
            GradientDrawable gd = (GradientDrawable) linearLayout.getBackground().getCurrent();
            gd.setCornerRadii(new float[]{rd, rd, rd, rd, rd, rd, rd, rd});

            TextView textView = playDialog.findViewById(R.id.title);
            textView.setText(title);
            textView.setTypeface(typeface);

            startTimeText = playDialog.findViewById(R.id.start_time);
            endTimeText = playDialog.findViewById(R.id.end_time);

            playPause = playDialog.findViewById(R.id.play_pause);
            playerSeek = playDialog.findViewById(R.id.player_seek);
            loadSong(playPause);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(80 * screenWidth / 1080, 80 * screenHeight / 1920);
            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            playPause.setLayoutParams(layoutParams1);

            Bitmap thumPic = GlideBitmapFactory.decodeResource(mActivity.getResources(), R.drawable.thumb2);
            // The thumb is scaled to a square from its width only. Example: a 60-pixel thumb on a
            // 720-wide screen becomes 40x40.
            int tempWidth = thumPic.getWidth() * screenWidth / 1080;
            Bitmap bitmap = Bitmap.createScaledBitmap(thumPic, tempWidth, tempWidth, true);
            playerSeek.setThumb(new BitmapDrawable(mActivity.getResources(), bitmap));

            ImageView cancel = playDialog.findViewById(R.id.cancel);
            ImageView ok = playDialog.findViewById(R.id.ok);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(282 * screenWidth / 1080, 85 * screenHeight / 1920);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            cancel.setLayoutParams(layoutParams2);
            ok.setLayoutParams(layoutParams2);

            playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles playback and keeps the icon in step: pause shows while the song
                    // plays, play shows while it is stopped.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPause.setImageResource(R.drawable.play5);
                    } else {
                        mediaPlayer.start();
                        playPause.setImageResource(R.drawable.pause5);
                    }
                }
            });

            playerSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Seeks only on user drags. The setProgress calls from seekUpdation report
                    // fromUser as false, so they never feed back into seekTo.
                    if (b) {
                        mediaPlayer.seekTo(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling runs the cancel listener below, which stops playback.
                    playDialog.cancel();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel() stops playback through the listener before both paths are handed
                    // over and this screen finishes with RESULT_OK.
                    playDialog.cancel();
                    Sel_Lyrics.music_path = music_path; Sel_Lyrics.txt_path = txt_path;
                    Preview1.complete = false;
                    mActivity.setResult(RESULT_OK);
                    mActivity.finish();
                }
            });

            // The player is prepared but not playing, so this click starts the song right away and
            // shows the pause icon.
            playPause.performClick();

            // Cancel, OK, the back key and outside taps all end in this listener, so playback
            // stops whichever way the dialog closes.
            playDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopPlayback();
                }
            });

            playDialog.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Fills the headline, body and call-to-action views from the ad. A missing icon is made
     * INVISIBLE, which keeps its space. setNativeAd comes last, after the views are filled, and
     * binds the ad to this view.
     */
    private static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        final VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Formats duration and position as mm:ss. Example: 185000 ms gives 3 minutes, and 185 - 180 =
     * 5 seconds, so "03:05". It then reposts itself after 10 ms.
     */
    static void seekUpdation() {
        int finalTime = mediaPlayer.getDuration();
        int startTime = mediaPlayer.getCurrentPosition();
        String endTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(finalTime), TimeUnit.MILLISECONDS.toSeconds(finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalTime)));
        String currentTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(startTime), TimeUnit.MILLISECONDS.toSeconds(startTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime)));
        startTimeText.setText(currentTime);
        endTimeText.setText(endTime);
        playerSeek.setProgress(mediaPlayer.getCurrentPosition());
        handler.postDelayed(seekRunnable, 10);
    }

    /**
     * Fallback view: hides the tabs and pager, shows the search box and lyric list, and dismisses
     * the progress dialog.
     */
    void showListView() {
        viewPager.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        search_lay.setVisibility(View.VISIBLE);
        list_lay.setVisibility(View.VISIBLE);
        progress.dismiss();
    }

    /**
     * Each completed load resizes both views at its position to the image size scaled from 1080
     * width. Width is used for both sides to keep the aspect ratio: a 300x120 image on a 720-wide
     * screen becomes 200x80. Since the normal and pressed images at a position both call this, the
     * later completion sets the size of both.
     */
    void loadImage(String url, ImageView view, final int position) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        imageLoader.displayImage(url, view, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("Load :", "Start");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("Load :", "Fail");
                // A failed image cancels the progress dialog, so the screen stays usable.
                progress.cancel();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int height = loadedImage.getHeight() * screenWidth / 1080;
                int width = loadedImage.getWidth() * screenWidth / 1080;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                // Progress ends when the image at the last index completes, whether or not the
                // earlier ones have finished.
                if (position == normalImages.size() - 1) {
                    progress.dismiss();
                    image_load = true;
                }
                normalImages.get(position).setLayoutParams(layoutParams);
                pressedImages.get(position).setLayoutParams(layoutParams);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Copies assets/songs/<name> over mysong.mp3 in the temp folder. It then sets music_path and
     * opens the dialog titled with the lyric name at selectedIndex. On failure, the progress
     * dialog is dismissed and no dialog opens.
     */
    void copySong(int position) {
        InputStream in = null;
        OutputStream out = null;
        try {
            String appPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
            String song_path = appPath + "/" + getString(R.string.temp_folder) + "/" + "mysong.mp3";
            File temp_file = new File(appPath + "/" + getString(R.string.temp_folder));
            // mkdir creates only the last folder level. If the app folder is missing, it fails,
            // and opening the output stream then throws into the catch below.
            temp_file.mkdir();
            in = getAssets().open("songs/" + songFiles[position]);
            File outFile = new File(temp_file, "mysong.mp3");
            out = new FileOutputStream(outFile);
            copyFile(in, out);
            progress.dismiss();
            music_path = song_path;
            play_popup(lyricNames.get(selectedIndex));
        } catch (Exception e) {
            Log.e("tag", "Failed to copy asset file: " + "mysong.mp3", e);
            progress.dismiss();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // The list was disabled on tap to block repeat taps. It is re-enabled 1.5 s later whether
        // or not the copy worked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lyricList.setEnabled(true);
            }
        }, 1500);
    }

    /**
     * Copies assets/lyrics/<name> over mytxt.txt in the temp folder. An IO failure is only logged,
     * and txt_path is still set.
     */
    void copyLyrics(int position) {
        InputStream in = null;
        OutputStream out = null;
        String appPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        File temp_file = new File(appPath + "/" + getString(R.string.temp_folder));
        temp_file.mkdir();
        try {
            in = getAssets().open("lyrics/" + lyricNames.get(position));
            File outFile = new File(temp_file, "mytxt.txt");
            out = new FileOutputStream(outFile);
            copyFile(in, out);

        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + "mytxt.txt", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        txt_path = appPath + "/" + getString(R.string.temp_folder) + "/" + "mytxt.txt";
    }

    /**
     * Sends a blocking form POST, so it must run off the main thread; OkHttpAync calls it from
     * doInBackground. A non-2xx response is closed and thrown, and any IO failure returns null,
     * which onPostExecute treats as a network error.
     */
    String fetchStatuses(String token) {
        OkHttpClient client = new OkHttpClient();
        final FormBody formBody = new FormBody.Builder()
                .add("package", packageName)
                .add("token", token)
                .add("password", serverPassword)
                .add("location", location)
                .build();
        Request request = new Request.Builder()
                .url("https://lyricstatus.example/getvideostatus.php")
                .post(formBody)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tapping either tab image for a position selects that page. onPageSelected then swaps which
     * image shows.
     */
    void bindPageClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * The back button is 70 by 70 in design pixels with a 40-pixel left margin. The custom
     * button's height is scaled by width too, so it keeps its shape: at 720 width it is 346x67.
     */
    void layoutButtons() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(70 * width / 1080, 70 * height / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(40 * width / 1080, 0, 0, 0);
        backButton.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(520 * width / 1080, 101 * width / 1080);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        customButton.setLayoutParams(layoutParams1);
    }

    /**
     * Wires up the views, the fonts, and a fresh player, and fills the list from the lyric asset
     * names. Search text is lowercased and passed to the adapter's filter.
     */
    void init() {
        LinearLayout addLay = findViewById(R.id.add_text_lay);
        lyricText = findViewById(R.id.lyric_txt);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        main = findViewById(R.id.main);
        customButton = findViewById(R.id.custom);
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getApplicationContext(), Custom_Lyric.class), requestCode);
            }
        });
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleText.setTypeface(typeface);
        lyricText.setTypeface(typeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // mediaPlayer is static, so a player left by an earlier screen is released here before the
        // field is overwritten.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        lyricList = findViewById(R.id.lyric_list);
        list_lay = findViewById(R.id.list_lay);
        searchInput = findViewById(R.id.search);
        search_lay = findViewById(R.id.search_lay);
        lyricNames.clear();
        unusedList.clear();
        fileNames.clear();
        // Asset names come back as a plain array. If listing throws, the list stays unset and the
        // error is only printed.
        try {
            songFiles = getAssets().list("songs");
            lyricFiles = getAssets().list("lyrics");
            for (int i = 0; i < lyricFiles.length; i++) {
                lyricNames.add(lyricFiles[i]);
            }
            lyricsAdapter = new Lyrics_Adapter(this, lyricNames);
            lyricList.setAdapter(lyricsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = searchInput.getText().toString().toLowerCase(Locale.getDefault());
                lyricsAdapter.filter(text);
            }
        });
        lyricList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list stays disabled until copySong re-enables it.
                progress.show();
                lyricList.setEnabled(false);
                selectedIndex = position;
                progress.setMessage("Fetching...");
                String appPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
                music_path = appPath + "/" + getString(R.string.temp_folder) + "/" + "mysong.mp3";
                txt_path = appPath + "/" + getString(R.string.temp_folder) + "/" + "mytxt.txt";
                File temp_file = new File(appPath + "/" + getString(R.string.temp_folder));
                temp_file.mkdir();
                // Find the song whose file name matches the selected lyric file
                int requiredPosition = 0;
                // Picks the song whose name contains the lyric name without ".txt". For example,
                // "rain.txt" matches "rain_song.mp3". The last match wins, and with no match the
                // song at index 0 is used.
                for (int i = 0; i < songFiles.length; i++) {
                    if (songFiles[i].contains(lyricNames.get(position).replace(".txt", "")))
                        requiredPosition = i;
                }
                // The lyric is copied first because copySong opens the dialog, and that dialog's
                // OK button hands over both paths.
                copyLyrics(position);
                copySong(requiredPosition);
            }
        });
        layoutButtons();
    }

    /**
     * Shows every normal tab image and hides every pressed one, ready for onPageSelected to mark
     * the new page.
     */
    void resetTabs() {
        for (int i = 0; i < normalImages.size(); i++) {
            normalImages.get(i).setVisibility(View.VISIBLE);
            pressedImages.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from Custom_Lyric passes straight through: this screen also finishes with
        // RESULT_OK.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Preview1.complete = false;
            mActivity.setResult(RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * Order matters: the image loader must exist before any loadImage call, and mActivity and the
     * screen size must be set before any static method uses them. init runs before the network
     * fetch, because the fetch callbacks reach the views it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_lyrics);

        image_load = false;

        initImageLoader();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity = this;

        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        scrollView = findViewById(R.id.scrollView);
        childLayout = findViewById(R.id.childLay);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-reads the tab views, marks the selected tab as pressed, and scrolls it into
                // view.
                scrollView = findViewById(R.id.scrollView);
                childLayout = findViewById(R.id.childLay);
                resetTabs();
                normalImages.get(position).setVisibility(View.GONE);
                pressedImages.get(position).setVisibility(View.VISIBLE);
                scrollView.requestChildFocus(childLayout, pressedImages.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        init();
        location = TimeZone.getDefault().getID();
        String[] locationParts = location.split("/");
        // Keeps the segment after the first slash of the zone ID, or the whole ID when there is no
        // slash. For example, "Asia/Kolkata" becomes "Kolkata" and "UTC" stays "UTC".
        location = locationParts.length > 1 ? locationParts[1] : locationParts[0];
        context = Change_Lyrics.this;
        // The progress dialog stays up through the token request and the server fetch. A token
        // failure falls back to the list.
        if (isNetworkAvailable()) {
            progress.show();
            FirebaseApp.initializeApp(context);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String token = instanceIdResult.getToken();
                            new OkHttpAync().execute(token);
                        }
                    })

                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progress.dismiss();
                            Snackbar.make(main, "No Internet Connection", Snackbar.LENGTH_INDEFINITE).show();
                            showListView();
                        }
                    });
        } else {
            Snackbar.make(main, "No Internet Connection", Snackbar.LENGTH_INDEFINITE).show();
            showListView();
            progress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When another Change_Lyrics has been opened since, the statics are its own and init has
        // already released this screen's player.
        if (mActivity == this)
            mediaPlayer.release();
    }

    /**
     * Pauses a playing preview when the screen leaves the foreground, and shows the play icon so a
     * tap resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playDialog != null) {
            if (playDialog.isShowing() && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPause.setImageResource(R.drawable.play5);
            }
        }
    }

    /**
     * Runs fetchStatuses on a background thread with the token as its first argument.
     * onPostExecute then builds the tabs on the main thread.
     */
    private class OkHttpAync extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object... objects) {
            return fetchStatuses(objects[0] + "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A null result means fetchStatuses failed or got a non-2xx response.
                if (s == null) {
                    Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                    showListView();
                    progress.dismiss();
                } else {
                    JSONObject rootObject = new JSONObject(s);
                    String categories = "";
                    try {
                        // "categories" is optional. When it is missing, categories stays "" and no
                        // reordering happens.
                        categories = rootObject.getString("categories");
                    } catch (Exception e) {
                    }
                    try {
                        // A missing "data" or "posts" throws JSONException, which the handler
                        // below turns into the list fallback.
                        JSONObject dataObject = rootObject.getJSONObject("data");
                        if (dataObject != null) {
                            JSONArray postsArray = dataObject.getJSONArray("posts");
                            for (int i = 0; i < postsArray.length(); i++) {
                                JSONObject postObject = postsArray.getJSONObject(i);
                                String url = postObject.getString("file_name");
                                fileNames.add(url);
                            }
                            // Move files matching the listed categories to the front, in category order
                            if (!categories.equals("")) {
                                // Each category moves every file whose URL contains it, and that
                                // is not moved yet, to the end of the moved files, so files end up
                                // in category order at the front and keep their order within a
                                // category. For example, files [a, b_love, c] with categories
                                // "love" become [b_love, a, c].
                                String[] catAr = categories.split(",");
                                int front = 0;
                                for (int i = 0; i < catAr.length; i++) {
                                    // Removing at j and inserting at front (front ≤ j) only shifts
                                    // the items between them. The item after j stays at j+1, so
                                    // the scan skips nothing. Starting at front keeps moved files
                                    // from being checked again.
                                    for (int j = front; j < fileNames.size(); j++) {
                                        if (fileNames.get(j).contains(catAr[i])) {
                                            String url = fileNames.get(j);
                                            fileNames.remove(j);
                                            fileNames.add(front++, url);
                                        }
                                    }
                                }
                            }
                            // Each file gets a normal and a pressed tab image; only the first tab
                            // starts pressed. Each also gets one pager fragment, whose "message"
                            // is the file name without its folder or extension. For example,
                            // "a/b/love.png" gives "love".
                            for (int i = 0; i < fileNames.size(); i++) {
                                ImageView normal = new ImageView(Change_Lyrics.this);
                                loadImage(fileNames.get(i), normal, i);
                                childLayout.addView(normal);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                normal.setLayoutParams(layoutParams);
                                normalImages.add(normal);
                                ImageView press = new ImageView(Change_Lyrics.this);
                                // The pressed-state tab image lives in a "press" subfolder
                                String pressUrl = fileNames.get(i).replace("" + packageName, packageName + "/press");
                                loadImage(pressUrl, press, i);
                                childLayout.addView(press);
                                press.setLayoutParams(layoutParams);
                                pressedImages.add(press);
                                if (i == 0) {
                                    press.setVisibility(View.VISIBLE);
                                    normal.setVisibility(View.GONE);
                                } else {
                                    press.setVisibility(View.GONE);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("message", fileNames.get(i).substring(fileNames.get(i).lastIndexOf("/") + 1, fileNames.get(i).lastIndexOf(".")));
                                Fragment_Change_Lyrics fragment = new Fragment_Change_Lyrics();
                                fragment.setArguments(bundle);
                                pagerAdapter.addFragment(fragment);
                            }
                            // The pager is notified once, after all fragments are added.
                            pagerAdapter.notifyDataSetChanged();
                            for (int i = 0; i < normalImages.size(); i++) {
                                bindPageClick(normalImages.get(i), i);
                                bindPageClick(pressedImages.get(i), i);
                            }
                            // With no files, the list shows at once. Otherwise progress stays up
                            // until the last-index image loads or an image fails.
                            if (fileNames.isEmpty())
                                showListView();
                        } else {
                            Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                            showListView();
                            progress.dismiss();
                        }
                    } catch (JSONException e) {
                        Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                        showListView();
                        progress.dismiss();
                    }
                }
            } catch (Exception e) {
                e.toString();
                Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                showListView();
                progress.dismiss();
            }
        }
    }
}
