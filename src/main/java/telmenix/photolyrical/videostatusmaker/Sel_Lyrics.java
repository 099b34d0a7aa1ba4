/*
 * Lets the user pick a lyric either from bundled assets or from a server-supplied list of tab
 * images, then plays the matching song in a popup before opening Preview1. onCreate sets up the
 * static screen size, typeface, activity, progress dialog and ViewPager, and init() wires the
 * asset list; only then does the network path run. When online, a Firebase instance token is
 * passed to OkHttpAync, which runs fetchVideoStatus off the main thread and builds paired normal
 * and pressed tab images plus one Fragment_Sel_Lyrics page per file name; any failure falls back
 * to showListView. Tapping a list item copies the lyric and song assets into a temp folder, and
 * play_popup drives the shared static MediaPlayer, SeekBar and seekUpdation loop.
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import telmenix.photolyrical.videostatusmaker.adapter.Lyrics_Adapter;
import telmenix.photolyrical.videostatusmaker.adapter.TabsPagerAdapter;
import telmenix.photolyrical.videostatusmaker.fragment.Fragment_Sel_Lyrics;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.glidebitmappool.GlideBitmapFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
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

public class Sel_Lyrics extends AppCompatActivity {
    /**
     * Rebound to a new view each time play_popup inflates a dialog, so the native ad callbacks
     * always fill the latest popup.
     */
    public static UnifiedNativeAdView nativeAdView;
    public static boolean image_load;
    public static FrameLayout flNativeAds;
    /**
     * Set in onCreate; the static popup and ad methods use it as their Context, and onDestroy
     * compares it to this.
     */
    public static Activity mActivity;
    public static LinearLayout list_lay;
    /**
     * Created non-cancelable in onCreate; shown during the fetch and on list taps, and dismissed
     * by showListView, the last tab image load or copySong.
     */
    public static ProgressDialog progress;
    public static HorizontalScrollView scrollView;
    static MediaPlayer mediaPlayer;
    static ImageView playPauseView;
    static TextView startTimeView, endTimeView;
    static SeekBar seekBar;
    /**
     * Main-thread handler; seekRunnable reposts itself through seekUpdation every 10 ms until
     * stopMusic removes it.
     */
    static Handler handler = new Handler();
    static Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    /**
     * Pixel size of the display; layouts are scaled against a 1080 x 1920 reference.
     */
    static int screenWidth, screenHeight;
    static Typeface typeface;
    static Dialog popupDialog;
    public static ViewPager viewPager;
    /**
     * Temp mp3 and txt paths, set on list taps and by the copy methods; playMusic reads
     * music_path, and both are public static so they can be read outside this class.
     */
    public static String music_path, txt_path;
    public static RelativeLayout main, search_lay;
    public static AdLoader adLoader;
    static ImageView backButton;
    LinearLayout childLayout;
    TabsPagerAdapter tabsAdapter;
    TextView titleView, lyricTextView;
    ListView lyricListView;
    Lyrics_Adapter lyricsAdapter;
    String[] songNames, lyricNames;
    EditText searchEdit;
    int selectedPosition;
    ImageLoader imageLoader;
    InterstitialAd interstitialAd;
    ImageView customButton;
    /**
     * Parallel lists where index i is tab i: firstImages holds the normal image and secondImages
     * the pressed image, and exactly one of the pair is visible.
     */
    ArrayList<ImageView> firstImages = new ArrayList<>();
    ArrayList<ImageView> secondImages = new ArrayList<>();
    /**
     * Lyric asset names; list positions index into it, and the adapter filters over it.
     */
    ArrayList<String> lyricFiles = new ArrayList<>();
    ArrayList<String> musicFiles = new ArrayList<>();
    /**
     * Image file names returned by the server, reordered by category before the tabs are built.
     */
    ArrayList<String> remoteFileNames = new ArrayList<>();

    Context context;
    /**
     * The category is sent as the "package" form field and is also used to derive pressed-image
     * paths; location is filled in from the time zone in onCreate.
     */
    String category = "Sample_Lyrical_Status_Category", serverPassword = "YOUR_SERVER_PASSWORD", location;
    /**
     * Request code for Custom_Lyric, checked in onActivityResult.
     */
    int requestCode = 155;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();


    /**
     * Fills the headline, body, call-to-action and icon views that initNativeAdvanceAds
     * registered, so it must run after that binding. A missing icon is made INVISIBLE rather than
     * GONE, which keeps its space in the layout. setNativeAd comes last, after every asset view
     * holds its content.
     */
    private static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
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
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read; for example,
     * a 2500-byte asset is written as 1024, 1024 and 452. It never closes either stream; the
     * callers close them in their finally blocks.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * reset returns the player to its idle state so playMusic can call setDataSource again, and
     * removing seekRunnable ends the 10 ms UI loop; a null player is left alone.
     */
    static void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            handler.removeCallbacks(seekRunnable);
        }
    }

    /**
     * The ImageLoader singleton must be initialised here before loadImage calls displayImage; the
     * defaults cache in memory and on disk and clear the view before each load.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        imageLoader.init(config);
    }

    /**
     * Keeps the ad frame hidden until an ad arrives, and registers the asset views by id so
     * populateNativeAdView can find them.
     */
    public static void initNativeAdvanceAds(UnifiedNativeAdView unifiedNativeAdView) {
        flNativeAds.setVisibility(View.GONE);
        unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
        loadNativeAds();
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Prepares the song at music_path synchronously but does not start it; play_popup's
     * performClick starts playback. The seek bar maximum is set in milliseconds so it matches
     * getCurrentPosition, and seekUpdation starts the refresh loop. Any failure is only printed,
     * and the popup is still built.
     */
    static void playMusic(final ImageView imageView) {
        stopMusic();
        try {
            mediaPlayer.setDataSource(Sel_Lyrics.music_path);
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the track ends, the icon goes back to play so the next tap restarts
                    // playback.
                    imageView.setImageResource(R.drawable.play5);
                }
            });
            int duration = mediaPlayer.getDuration();
            seekBar.setMax(duration);
            seekUpdation();
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Loaded in onCreate so the ad can be ready by the time the custom button is tapped.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_selLyrics);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

    }

    /**
     * Requests one unified native ad with its video unmuted. The static adLoader is assigned
     * before loadAd, so the callbacks can query it. An ad is shown only once the loader has
     * stopped loading; a failed load is only logged.
     */
    public static void loadNativeAds() {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(mActivity, SplashActivity.nativeid_selLyrics)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);

                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        if (!adLoader.isLoading()) {
                        }
                    }
                }).withNativeAdOptions(adOptions)
                .build();
        adLoader.loadAd(ConsentSDK.getAdRequest(mActivity));
    }

    /**
     * Builds the preview dialog on mActivity, using the static screenWidth, screenHeight and
     * typeface, so onCreate must have run first. Any exception is swallowed, and in that case the
     * dialog may never be shown.
     */
    public static void play_popup(final String name) {
        try {
            popupDialog = new Dialog(mActivity);
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popupDialog.setContentView(R.layout.play_popup);

            LinearLayout mainlay = popupDialog.findViewById(R.id.mainlay);
            flNativeAds = popupDialog.findViewById(R.id.flNativeAds);
            nativeAdView = popupDialog.findViewById(R.id.ad_view);
            initNativeAdvanceAds(nativeAdView);

            // Panel size as a share of the screen; on a 720 x 1280 screen this is 720*930/1080 =
            // 620 by 1280*1310/1920 = 873 pixels.
            mainlay.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 930 / 1080, screenHeight * 1310 / 1920));
            // Attaching a listener makes the panel clickable, so taps on it are taken by this
            // empty handler.
            mainlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            int radius = screenWidth * 20 / 1080;
            // Changes the panel's background GradientDrawable in place; the eight values are x and
            // y radii for the four corners, each 20/1080 of the screen width.
            GradientDrawable gradientDrawable = (GradientDrawable) mainlay.getBackground().getCurrent();
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            TextView title = popupDialog.findViewById(R.id.title);
            title.setText(name);
            title.setTypeface(typeface);

            startTimeView = popupDialog.findViewById(R.id.start_time);
            endTimeView = popupDialog.findViewById(R.id.end_time);
            playPauseView = popupDialog.findViewById(R.id.play_pause);
            seekBar = popupDialog.findViewById(R.id.player_seek);
            // Runs after the time views and seek bar are found, because seekUpdation writes to
            // them at once.
            playMusic(playPauseView);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth * 80 / 1080, screenHeight * 80 / 1920);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            playPauseView.setLayoutParams(lp);

            Bitmap bitmap = GlideBitmapFactory.decodeResource(mActivity.getResources(), R.drawable.thumb2);
            int thumbWidth = bitmap.getWidth();
            // Scales the thumb by width only and keeps it square; for example, a 40-pixel thumb on
            // a 1440-wide screen becomes 1440*40/1080 = 53 pixels.
            int width = screenWidth * thumbWidth / 1080;

            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width, width, true);

            // set seekbar thumb scaled to the screen width
            seekBar.setThumb(new BitmapDrawable(mActivity.getResources(), bitmap1));

            ImageView cancel = popupDialog.findViewById(R.id.cancel);
            ImageView ok = popupDialog.findViewById(R.id.ok);
            // Cancel and ok share one set of layout params, each 282/1080 of the width by 85/1920
            // of the height.
            lp = new RelativeLayout.LayoutParams(screenWidth * 282 / 1080, screenHeight * 85 / 1920);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            cancel.setLayoutParams(lp);
            ok.setLayoutParams(lp);

            playPauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPauseView.setImageResource(R.drawable.play5);
                    } else {
                        mediaPlayer.start();

                        playPauseView.setImageResource(R.drawable.pause5);

                    }
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; the setProgress calls from seekUpdation also reach
                    // this listener, but with fromUser false.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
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
                public void onClick(View v) {
                    popupDialog.cancel();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling fires the cancel listener below, which stops the music before
                    // Preview1 opens.
                    popupDialog.cancel();
                    mActivity.startActivity(new Intent(mActivity, Preview1.class));
                }
            });
            // The player is prepared but idle, so this simulated tap takes the start branch and
            // shows the pause icon.
            playPauseView.performClick();
            popupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopMusic();
                }
            });
            popupDialog.show();

        } catch (Exception er) {
            er.toString();
        }

    }

    /**
     * Formats both times as mm:ss; for example, 215000 ms gives 3 minutes and 215 - 180 = 35
     * seconds, so "03:35". It then reposts itself after 10 ms, whether or not the player is
     * playing.
     */
    static void seekUpdation() {
        int duration = mediaPlayer.getDuration();
        int currentPosition = mediaPlayer.getCurrentPosition();
        String end = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        String current = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition)));
        startTimeView.setText(current);
        endTimeView.setText(end);
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        handler.postDelayed(seekRunnable, 10);
    }

    /**
     * Fallback view: hides the tabs and pager, shows the search box and asset list, and closes the
     * progress dialog.
     */
    void showListView() {
        viewPager.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        search_lay.setVisibility(View.VISIBLE);
        list_lay.setVisibility(View.VISIBLE);
        progress.dismiss();
    }

    /**
     * Each image gets its own listener, which captures its tab position.
     */
    void loadImage(String fileName, final ImageView imageView, final int position) {


        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        imageLoader.displayImage(fileName, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("Load :", "Start");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("Load :", "Fail");
                // A failed image also ends the loading state, so the progress dialog does not
                // block the screen.
                progress.cancel();
                image_load = true;

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Scales the bitmap by screenWidth/1080; a 300 x 120 image on a 720-wide screen
                // becomes 200 x 80.
                int height = screenWidth * loadedImage.getHeight() / 1080, width = screenWidth * loadedImage.getWidth() / 1080;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                // The progress dialog is closed when the tab with the highest index finishes, not
                // when every image has finished.
                if (position == firstImages.size() - 1) {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                        Log.e("Sel_Lyrics", e.toString());
                    }
                    image_load = true;
                }
                // The normal and pressed views of a tab get the same size, taken from whichever of
                // the two images loaded last.
                firstImages.get(position).setLayoutParams(lp);
                secondImages.get(position).setLayoutParams(lp);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    /**
     * Overwrites mysong.mp3 in the temp folder with the asset at pos, then records the path and
     * opens the popup titled with the selected lyric name. mkdir creates only the last folder
     * level.
     */
    void copySong(int pos) {
        InputStream in = null;
        OutputStream out = null;

        try {
// get path to extraction into

            String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
            String fullPath = path + "/" + getString(R.string.temp_folder) + "/mysong.mp3";
            File destination = new File(path + "/" + getString(R.string.temp_folder));
            destination.mkdir();

            in = getAssets().open("songs/" + songNames[pos]);

// extract file to specific location
            File outFile = new File(destination, "mysong.mp3");

            out = new FileOutputStream(outFile);
            copyFile(in, out);
            progress.dismiss();
            music_path = fullPath;
            // Starts the popup only after the copy succeeded; on failure the dialog is closed and
            // no popup appears.
            play_popup(lyricFiles.get(selectedPosition));

        } catch (Exception e) {
            Log.e("tag", "Failed to copy asset file: mysong.mp3", e);
            progress.dismiss();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
        // The list is re-enabled 1.5 s later whether or not the copy worked, which blocks repeated
        // taps while the popup starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lyricListView.setEnabled(true);
            }
        }, 1500);

    }

    /**
     * Copies the lyric asset at pos to mytxt.txt in the temp folder; txt_path is set afterwards
     * even if the copy failed.
     */
    void copyLyrics(int pos) {
        InputStream in = null;
        OutputStream out = null;


// get path to extraction into
        String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        String fullPath = path + "/" + getString(R.string.temp_folder) + "/mytxt.txt";
        File destination = new File(path + "/" + getString(R.string.temp_folder));
        destination.mkdir();
        try {
            in = getAssets().open("lyrics/" + lyricFiles.get(pos));

// extract file to specific location
            File outFile = new File(destination, "mytxt.txt");

            out = new FileOutputStream(outFile);
            copyFile(in, out);

        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: mytxt.txt", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
        txt_path = fullPath;
    }


    /**
     * Sends a blocking form POST, so it must run off the main thread, as OkHttpAync does. It
     * returns the body for a 2xx reply and null otherwise. A non-2xx reply is closed, then the
     * IOException thrown for it is caught just below and turned into null.
     */
    String fetchVideoStatus(String tokenId) {
        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("package", category)
                .add("token", tokenId)
                .add("password", serverPassword)
                .add("location", location)
                .build();

        Request request = new Request.Builder()
                .url("https://status-server.example/getvideostatus.php")
                .post(formBody)
                .build();

        try {
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) return response.body().string();
            else {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both images of a tab call this with the same index, so a tap on either one selects that
     * page.
     */
    void setPageClickListener(View button, final int position) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });


    }

    /**
     * The local screen sizes hide the static ones. The custom button is sized from the width
     * alone, which keeps its shape; on a 720-wide screen it is 346 x 67 pixels.
     */
    void adjustLayout() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth * 70 / 1080, screenHeight * 70 / 1920);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(screenWidth * 40 / 1080, 0, 0, 0);
        backButton.setLayoutParams(lp);
        lp = new RelativeLayout.LayoutParams(screenWidth * 520 / 1080, screenWidth * 101 / 1080);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        customButton.setLayoutParams(lp);
    }


    /**
     * Must run after setContentView. Every view it looks up is used later by adjustLayout and by
     * the list and popup code.
     */
    void init() {
        LinearLayout lay_add = findViewById(R.id.add_text_lay);
        lyricTextView = findViewById(R.id.lyric_txt);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        main = findViewById(R.id.main);
        customButton = findViewById(R.id.custom);
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad ready, Custom_Lyric opens only after the ad is closed; otherwise it
                // opens at once. Both paths use requestCode, so onActivityResult sees the result.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            startActivityForResult(new Intent(getApplicationContext(), Custom_Lyric.class), requestCode);
                        }
                    });
                    interstitialAd.show();

                } else {
                    startActivityForResult(new Intent(getApplicationContext(), Custom_Lyric.class), requestCode);

                }


            }
        });
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleView.setTypeface(typeface);
        lyricTextView.setTypeface(typeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Releases any player left over from an earlier instance before creating the shared one.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        lyricListView = findViewById(R.id.lyric_list);
        list_lay = findViewById(R.id.list_lay);
        searchEdit = findViewById(R.id.search);
        search_lay = findViewById(R.id.search_lay);

        // Clears the lists so that running init again does not duplicate entries.
        lyricFiles.clear();
        musicFiles.clear();
        remoteFileNames.clear();

        try {
            songNames = getAssets().list("songs");
            lyricNames = getAssets().list("lyrics");

            for (int i = 0; i < lyricNames.length; i++)
                lyricFiles.add(lyricNames[i]);
            lyricsAdapter = new Lyrics_Adapter(this, lyricFiles);
            lyricListView.setAdapter(lyricsAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale before it is passed to the
                // adapter's filter.
                lyricsAdapter.filter(searchEdit.getText().toString().toLowerCase(Locale.getDefault()));


            }
        });

        lyricListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                progress.show();
                // The list stays disabled until copySong re-enables it 1.5 s after the copy.
                lyricListView.setEnabled(false);
                selectedPosition = position;
                progress.setMessage("Fetching...");
                String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
                music_path = path + "/" + getString(R.string.temp_folder) + "/mysong.mp3";
                txt_path = path + "/" + getString(R.string.temp_folder) + "/mytxt.txt";
                File destination = new File(path + "/" + getString(R.string.temp_folder));
                destination.mkdir();
                // Strips ".txt" and keeps the last song whose name contains the rest;
                // "Sunrise.txt" against ["Moon.mp3", "Sunrise.mp3"] selects 1. With no match, the
                // first song is used.
                int selected = 0;
                for (int i = 0; i < songNames.length; i++) {
                    String temp = lyricFiles.get(position);
                    temp = temp.replace(".txt", "");
                    if (songNames[i].contains(temp))
                        selected = i;
                }
                // The lyric file is copied first, because copySong opens the popup as soon as the
                // song is in place.
                copyLyrics(position);
                copySong(selected);


            }
        });
        adjustLayout();


    }

    /**
     * Shows every normal image and hides every pressed one; onPageSelected then flips only the
     * selected tab.
     */
    void resetTabs() {
        for (int i = 0; i < firstImages.size(); i++) {
            firstImages.get(i).setVisibility(View.VISIBLE);
            secondImages.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from Custom_Lyric opens Preview1; other codes and results are ignored.
        if (requestCode == this.requestCode)
            if (resultCode == RESULT_OK)
                startActivity(new Intent(mActivity, Preview1.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_lyrics);
        // The order matters: the interstitial ad, image loader, screen size, mActivity and
        // progress dialog must exist before init, the popups or the fetch use them.
        loadInterstitial();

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
        tabsAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Looks the views up again, shows the pressed image for the chosen page, and
                // scrolls the strip so that image comes into view.
                scrollView = findViewById(R.id.scrollView);
                childLayout = findViewById(R.id.childLay);
                resetTabs();
                firstImages.get(position).setVisibility(View.GONE);

                secondImages.get(position).setVisibility(View.VISIBLE);
                scrollView.requestChildFocus(childLayout, secondImages.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs before the network fetch, because the failure paths call showListView, which needs
        // the views found by init.
        init();
        TimeZone tz = TimeZone.getDefault();
        String defaultLoc = tz.getID();
        String[] locSplit = defaultLoc.split("/");
        // zone ids without a region part (e.g. "UTC") are sent as they are
        location = locSplit.length > 1 ? locSplit[1] : defaultLoc;
        this.context = this;
        // When online, the progress dialog stays up while the token and server reply are fetched;
        // a token failure or no network leads straight to the list.
        if (isNetworkAvailable()) {

            progress.show();
            FirebaseApp.initializeApp(context);

            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            new OkHttpAync().execute(instanceIdResult.getToken());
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
            progress.dismiss();
            showListView();

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When another Sel_Lyrics has been opened since, the statics are its own and init has
        // already released this screen's player.
        if (mActivity == this)
            mediaPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (popupDialog != null) {
            if (popupDialog.isShowing()) {
                if (mediaPlayer != null)
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPauseView.setImageResource(R.drawable.play5);
                    }
            }
        }
    }


    /**
     * Runs fetchVideoStatus in the background and builds the tab strip from the JSON reply on the
     * main thread.
     */
    private class OkHttpAync extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {

            // Concatenation turns the token into a String; a null token would become "null".
            return fetchVideoStatus("" + params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (s != null)
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        String categories = "";
                        try {
                            // "categories" is optional and holds a comma list; when it is absent,
                            // the order stays as received.
                            categories = jsonObj.getString("categories");
                        } catch (Exception e) {

                        }
                        try {
                            JSONObject data = jsonObj.getJSONObject("data");

                            if (data != null) {
                                JSONArray categoryArray = data.getJSONArray("posts");

                                for (int i = 0; i < categoryArray.length(); i++) {
                                    String name = categoryArray.getJSONObject(i).getString("file_name");

                                    // Every element of data.posts must have a file_name; if one is
                                    // missing, the catch below shows a network error and the list.
                                    remoteFileNames.add(name);

                                }
                                // move files of the listed categories to the front
                                if (!categories.equals("")) {

                                    // Moves matches to the front, in category order, without
                                    // changing their relative order. For example, [a_love, b_sad,
                                    // c_love, d_party] with "party,love" becomes [d_party, a_love,
                                    // c_love, b_sad]. Because an item moves from j to front, which
                                    // is never past j, the next index is not skipped.
                                    String[] categoryNames = categories.split(",");
                                    int front = 0;
                                    for (int k = 0; k < categoryNames.length; k++)
                                        for (int j = front; j < remoteFileNames.size(); j++)
                                            if (remoteFileNames.get(j).contains(categoryNames[k])) {
                                                String temp = remoteFileNames.get(j);
                                                remoteFileNames.remove(j);
                                                remoteFileNames.add(front++, temp);
                                            }

                                }
                                for (int i = 0; i < remoteFileNames.size(); i++) {

                                    ImageView imageView = new ImageView(Sel_Lyrics.this);
                                    loadImage(remoteFileNames.get(i), imageView, i);
                                    childLayout.addView(imageView);
                                    // Both images start at WRAP_CONTENT until loadImage resizes
                                    // them.
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    imageView.setLayoutParams(lp);

                                    firstImages.add(imageView);

                                    ImageView imageView1 = new ImageView(Sel_Lyrics.this);
                                    // The pressed image path comes from inserting "/press" after
                                    // the category in the normal path.
                                    String path = remoteFileNames.get(i).replace("" + category, category + "/press");
                                    loadImage(path, imageView1, i);
                                    childLayout.addView(imageView1);
                                    imageView1.setLayoutParams(lp);
                                    secondImages.add(imageView1);
                                    // The first tab starts in its pressed state, matching page 0.
                                    if (i == 0) {
                                        imageView1.setVisibility(View.VISIBLE);
                                        imageView.setVisibility(View.GONE);
                                    } else
                                        imageView1.setVisibility(View.GONE);

                                    Bundle bundle = new Bundle();
                                    String path1 = remoteFileNames.get(i);
                                    int start = path1.lastIndexOf("/");
                                    int end = path1.lastIndexOf(".");
                                    // The page message is the base name between the last "/" and
                                    // the last "."; "x/love_song.png" gives "love_song".
                                    path1 = path1.substring(start + 1, end);
                                    bundle.putString("message", path1);

                                    Fragment fragment = new Fragment_Sel_Lyrics();
                                    fragment.setArguments(bundle);

                                    tabsAdapter.addFragment(fragment);
                                }
                                // The adapter is told about the change once, after all pages are
                                // added.
                                tabsAdapter.notifyDataSetChanged();

                                // Click listeners are attached only after both image lists are
                                // complete.
                                for (int i = 0; i < firstImages.size(); i++) {
                                    setPageClickListener(firstImages.get(i), i);
                                    setPageClickListener(secondImages.get(i), i);
                                }
                                // With no posts there are no tabs, so the list is shown; otherwise
                                // the progress dialog stays up until the last tab image loads or
                                // an image fails.
                                if (remoteFileNames.isEmpty())
                                    showListView();
                            } else {

                                Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                                showListView();
                                progress.dismiss();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing data or posts field, shows a network
                            // error and falls back to the list.
                            Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                            showListView();
                            progress.dismiss();

                        }
                    } catch (Exception e) {
                        Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                        showListView();
                        progress.dismiss();

                    }
                else {
                    Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                    showListView();
                    progress.dismiss();

                }

            } catch (Exception err) {
                // Any other failure while building the tabs also falls back to the list view.
                Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                showListView();
                progress.dismiss();

            }
        }


    }


}
