package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;

import com.ayoubfletcher.consentsdk.ConsentSDK;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import android.text.Layout;
import androidx.annotation.ColorInt;
import telmenix.photolyrical.videostatusmaker.sticker.AutoResizeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import android.graphics.drawable.ColorDrawable;
import android.view.View.OnClickListener;
import android.view.Window;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.WindowManager;
import android.widget.EditText;
import telmenix.photolyrical.videostatusmaker.async.CreateVideo;
import telmenix.photolyrical.videostatusmaker.gallery.FolderActivity;
import telmenix.photolyrical.videostatusmaker.gallery.PhotosActivity;
import com.glidebitmappool.GlideBitmapPool;
import android.os.Environment;
import android.view.ViewGroup.LayoutParams;
import android.annotation.SuppressLint;
import android.text.Html;
import com.glidebitmappool.GlideBitmapFactory;
import java.util.Random;
import android.net.Uri;
import telmenix.photolyrical.videostatusmaker.async.AddMusic;
import android.text.Spanned;
import java.util.Collections;
import java.util.Comparator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;
import androidx.annotation.Nullable;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.media.MediaPlayer.OnCompletionListener;
import android.widget.ImageView.ScaleType;
import android.os.AsyncTask;
import java.io.FileOutputStream;

/**
 * Activity that plays the lyric slideshow preview over the chosen images and hosts the
 * interstitial and native ads. Many fields are static, so their values carry over between
 * instances.
 */
public class Preview1 extends Activity {

    /**
     * Layout sizes are scaled from a 1080-pixel-wide reference against this value. It must be set
     * before any lyric view is built; otherwise every scaled padding and margin comes out 0.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static Activity mActivity;
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> lyricLines = new ArrayList<>();
    ArrayList<String> splitLines = new ArrayList<>();
    ArrayList<String> extraLines = new ArrayList<>();
    View borderView13, borderView12, borderView11, borderView23, borderView22, borderView21;
    View divider31, divider32, divider33, divider41, divider42;
    public static ProgressDialog progress;
    InterstitialAd interstitialAd;

    Dialog saveDialog;
    ImageLoader imageLoader;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so null counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadInterstitial() {
        // Each call replaces the previous ad object, so only the latest loaded ad can be shown.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_preview1);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void initImageLoader() {
        // ImageLoader is a process-wide singleton, and this configuration applies to every screen
        // that uses it.
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        imageLoader.init(config);
    }

    RelativeLayout overlayLayout, backgroundLayout, overlayLayout2;
    RelativeLayout backgroundLayout2;
    RelativeLayout flipLayer1, flipLayer2, animatedLayer;
    LinearLayout lyricContainer3;
    LinearLayout panelGrid, panelF, panelG, panelH, panelI, panelJ, panelK, panelL, panelM, panelN;
    RelativeLayout contentLayout, contentLayout2;

    RelativeLayout firstLayout;
    RelativeLayout bottomLayout;
    RelativeLayout headerLayout;
    RelativeLayout centerLayout;
    RelativeLayout mainLayout;

    ImageView backButton, doneButton, topRightButton, randomButton, capsButton;
    public static TextView title, lyric_txt1, lyric_txt2;
    TextView progressText;
    ImageView playPauseButton, bottomRightButton;
    ImageView mainImage, overlayImage;
    ImageView secondImage, altImage, altImage2, imageLeft, bottomLeftButton;
    ImageView themeColorButton, changeSongButton, borderImageB, borderImageC;
    ImageView borderImage1, borderImage2;
    ImageView topLeftButton, bgUserImage11;
    ImageView styleButton, positionButton, themeButton;
    LinearLayout decorLayer2, decorLayer3, decorLayer4, decorLayer5;
    LinearLayout decorLayer7, decorLayer8;

    View borderViewA, borderViewB, borderViewC, borderViewD, borderViewE, borderViewF, borderViewG, borderViewH;
    View dividerL23, dividerL45, dividerL56, dividerL78, dividerL89, dividerL14, dividerL47, dividerL2255,
            dividerL5588, dividerL3366, dividerL1122, dividerL2233, dividerL4455, dividerL5566,
            dividerL7788, dividerL8899, dividerL1144, dividerL4477, dividerL6699;

    public static boolean complete = false;
    boolean activeFlag = true;

    public static FrameLayout flNativeAds;
    public static UnifiedNativeAdView nativeAdView;
    public static AdLoader adLoader;

    /**
     * The casts require the registered headline and body views to be TextViews, the call-to-action
     * a Button and the icon an ImageView.
     */
    private static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        // A native ad may come without an icon. INVISIBLE keeps its space so the rest of the
        // layout does not shift.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is filled, so the ad view is bound with its content
        // already in place.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Relies on the static mActivity, flNativeAds and nativeAdView being assigned before it runs.
     */
    public static void loadNativeAds() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(mActivity, SplashActivity.nativeid_preview1)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is shown only once the loader reports it has stopped loading.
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
                        adLoader.isLoading();
                    }
                })

                .withNativeAdOptions(adOptions)
                .build();
        adLoader.loadAd(ConsentSDK.getAdRequest(mActivity));

    }

    public static void initNativeAdvanceAds(UnifiedNativeAdView unifiedNativeAdView){
        // The container stays hidden until an ad arrives; the loaded listener makes it visible.
        flNativeAds.setVisibility(View.GONE);
        // Asset views must be registered here, before loadNativeAds, because populateNativeAdView
        // reads them back through the getters.
        unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));

        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
        loadNativeAds();

    }

    boolean readyFlag = true;
    public static boolean done_press = false;
    public static boolean cancel = false;
    static ArrayList<Bitmap> bitmapCache = new ArrayList<>();

    String[] lyricLines2, lyricLines3;
    int currentIndex, currentIndex2, lyricIndex, savedImageIndex;
    int defaultStyle;
    File[] files = null;

    //Option Choose Global
    public static int SEL_THEME = 888, SEL_TYPEFACE = 999;

    //Animations
    Animation slideFromTopAnim, zoomRightAnim, zoomLeftAnim,
            zoomBotAnim, slideFromBotAnim, moveUpAnim,
            slideLeftAnimation, slideRightAnimation,
            moveLeftAnim, moveRightAnim, moveBotAnim,
            crossCome1Anim, crossCome2Anim, crossCome3Anim,
            crossImage4Anim, crossImage3Anim, animHeartIn,
            imageZoomOutAnim, crossImage2Anim, crossImage1Anim,
            centerZoomAnim, centerZoomRotateAnim, zoomInTextAnim,
            slideImageZoomAnim, centerZoomRotateAnim2, animFadeOut;

    AppPreferences preferences;

    ViewAnimator currentAnimator, currentAnimator2;
    ViewAnimator containerAnimator, animatorFour, animatorFive, containerAnimator2;
    public static int THEME;
    public static boolean random_b = true;
    public static boolean THEME_COLOR = false;

    String videoName;

    View borderView24, borderView14;
    LinearLayout bottomBar, decorGrid;
    LinearLayout lyricContainer, lyricContainer2;
    SuperTextView stickerText;
    SeekBar seekBar;
    MediaPlayer mediaPlayer;
    Typeface typeface;
    ImageView borderImageA;
    int themeColor = -8323328;

    CountDownTimer countDownTimer;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    File outputFile;
    CopyBitmap copyTask;
    SaveBitmap saveTask;
    boolean animateEnabled = true;

    private ColorPicker picker;
    private SVBar svBar;
    private OpacityBar opacityBar;

    void startSlideshow() {
        // Nothing starts unless an output file is set, at least one image is chosen and the lyric
        // lines exist. Otherwise the call is silently ignored.
        if (outputFile != null && imagePaths.size() != 0 && lyricLines2 != null) {
            resetState();
            complete = false;
            cancel = false;

            // The first theme step starts one second after the state reset.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyTheme3();
                }
            }, 1000);
        }

    }

    Handler handler = new Handler();
    Handler uiHandler = new Handler();
    Handler delayHandler = new Handler();

    void addLyricLine(final String lyric, final int index) {
        // Integer scaling from the 1080 reference: a 720-pixel-wide screen gives 15 * 720 / 1080 =
        // 10 pixels. The division truncates.
        final int padding = Preview1.screenWidth * 15 / 1080;

        final TextView tv = new TextView(this);
        lyricContainer2.addView(tv);
        tv.setTypeface(lyric_txt2.getTypeface());
        tv.setTextColor(lyric_txt2.getCurrentTextColor());
        tv.setText(lyric);
        tv.setBackgroundResource(R.drawable.textview_bg_sky);
        tv.setVisibility(View.INVISIBLE);
        if (preferences.get_ALL_CAPS()) {
            tv.setAllCaps(true);
        } else {
            tv.setAllCaps(false);
        }

        int margin;
        // Only the margin depends on fs (25 versus 15 at 1080 width). The text size is the same in
        // both branches.
        if (MainActivity.fs == 1) {
            tv.setTextSize(20);
            margin = Preview1.screenWidth * 25 / 1080;
        } else {
            tv.setTextSize(20);
            margin = Preview1.screenWidth * 15 / 1080;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With random placement off, the stored default style overwrites currentIndex2 for this
        // and later lines.
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }
        // Styles 0-7 map onto four corners, and styles n and n+4 share a corner. Any other value
        // keeps the container's previous gravity and zero margins.
        switch (currentIndex2) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.setMargins(padding, margin, 0, 0);
                break;
            case 1:
            case 5:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                layoutParams.setMargins(0, margin, padding, 0);
                break;
            case 2:
            case 6:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                layoutParams.setMargins(0, 0, padding, margin);
                break;
            case 3:
            case 7:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                layoutParams.setMargins(padding, 0, 0, margin);
                break;
            default:
                break;
        }

        tv.setLayoutParams(layoutParams);
        tv.setPadding(padding, padding, padding, padding);

        if (THEME_COLOR) {
            // The cast requires the background resource to resolve to a shape drawable. getCurrent
            // picks the active state's drawable.
            GradientDrawable shape = (GradientDrawable) tv.getBackground().getCurrent();
            shape.setColor(applyAlpha(themeColor, 0.7f));
        }

        // Reveal the lines one after another
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.VISIBLE);
                zoomInTextAnim = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_in_text);
                tv.startAnimation(zoomInTextAnim);
            }
        }, index * 200L);
    }

    void addCircleLyric(String lyric) {
        final int padding = Preview1.screenWidth * 20 / 1080;
        final TextView tv = new TextView(this);

        lyricContainer2.addView(tv);

        // Padding is cleared so the circle sizes below are measured from the container edge.
        lyricContainer2.setPadding(0, 0, 0, 0);
        int margin;
        LinearLayout.LayoutParams layoutParams;
        if (MainActivity.fs == 1) {
            margin = Preview1.screenWidth * 25 / 1080;
            tv.setTextSize(20);
            // Circles are square and sized from screen width: half the width when fs is 1 (540 at
            // 1080), 55% otherwise (594 at 1080).
            layoutParams = new LinearLayout.LayoutParams((int) (Preview1.screenWidth * 0.5), (int) (Preview1.screenWidth * 0.5));
        } else {
            tv.setTextSize(20);
            margin = Preview1.screenWidth * 15 / 1080;
            layoutParams = new LinearLayout.LayoutParams((int) (Preview1.screenWidth * 0.55), (int) (Preview1.screenWidth * 0.55));
        }

        if (!random_b) {
            currentIndex2 = defaultStyle;
        }
        // There is no default branch, so an unmapped style keeps the previous gravity and zero
        // margins.
        switch (currentIndex2) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.setMargins(padding, margin, 0, 0);
                break;
            case 1:
            case 5:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                layoutParams.setMargins(0, margin, padding, 0);
                break;
            case 2:
            case 6:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                layoutParams.setMargins(0, 0, padding, margin);
                break;
            case 3:
            case 7:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                layoutParams.setMargins(padding, 0, 0, margin);
                break;
        }

        tv.setLayoutParams(layoutParams);
        tv.setTypeface(lyric_txt2.getTypeface());
        tv.setTextColor(lyric_txt2.getCurrentTextColor());
        tv.setBackgroundResource(R.drawable.textview_bg_circle);
        tv.setText(lyric);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, padding, padding, padding);
        // Unlike addLyricLine, the animation starts at once with no staggered delay.
        centerZoomRotateAnim2 = AnimationUtils.loadAnimation(this, R.anim.center_zoom_rotate);

        tv.startAnimation(centerZoomRotateAnim2);
        if (preferences.get_ALL_CAPS()) {
            tv.setAllCaps(true);
        } else {
            tv.setAllCaps(false);
        }
        if (THEME_COLOR) {
            GradientDrawable shape = (GradientDrawable) tv.getBackground().getCurrent();
            shape.setColor(applyAlpha(themeColor, 0.7f));
        }
    }

    /**
     * Shows one image step for the current lyricIndex and reschedules itself every 3.8 s while the
     * music plays. After the last image it switches to applyTheme2 and showLyricsByTheme.
     */
    void applyTheme(){
        setupLayout();

        firstLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lyricparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        lyricContainer2.setLayoutParams(lyricparams);

        panelGrid.setVisibility(View.GONE);

        backgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setBackgroundDrawable(null);

        overlayLayout2.setVisibility(View.GONE);
        // On the first image, views left from an earlier run are cleared so they are not shown
        // again.
        if (lyricIndex == 0) {
            backgroundLayout.removeAllViews();
            flipLayer1.removeAllViews();
        }

        // If THEME is outside 0-15, the colour stays 0, which is fully transparent.
        int selectedColor = 0;
        if (THEME == 0) {
            setLyricIndex(lyricIndex);
            firstLayout.setVisibility(View.GONE);
            selectedColor = getResources().getColor(R.color.Theme0);
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_red);
        } else if (THEME == 1) {
            showLyricSlide(lyricIndex);
            selectedColor = getResources().getColor(R.color.Theme1);
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_yellow);
        } else if (THEME == 2) {
            showLyricSlide3(lyricIndex);
            selectedColor = getResources().getColor(R.color.Theme2);
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_black);
        } else if (THEME == 3) {
            showLyricFade(lyricIndex);
            selectedColor = getResources().getColor(R.color.Theme3);
        } else if (THEME == 4) {
            showLyric(lyricIndex);
            selectedColor = getResources().getColor(R.color.Theme4);
        } else if (THEME == 5) {
            showLyricLineFade(lyricIndex);
            selectedColor = getResources().getColor(R.color.Theme5);
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_sky);

        } else if (THEME == 6) {
            showLyricLineSlide(lyricIndex);
            selectedColor = getResources().getColor(R.color.Theme6);
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_circle);

        } else if (THEME == 7) {
            showLyricLineZoom(lyricIndex);
            selectedColor = getResources().getColor(R.color.Theme7);
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_red_sq);

        } else if (THEME == 8) {
            showLyricAt(lyricIndex);
            // Theme 8 cycles through four colours by image index. Indices 0 and 4 take the first,
            // 1 and 5 the second, 2 and 6 the third. Every other index, including 3, 7 and
            // anything from 8 up, takes the fourth.
            if (lyricIndex == 0 || lyricIndex == 4)
                selectedColor = getResources().getColor(R.color.Theme8_1);
            else if (lyricIndex == 1 || lyricIndex == 5)
                selectedColor = getResources().getColor(R.color.Theme8_2);
            else if (lyricIndex == 2 || lyricIndex == 6)
                selectedColor = getResources().getColor(R.color.Theme8_3);
            else
                selectedColor = getResources().getColor(R.color.Theme8_4);

        } else if (THEME == 9) {
            showLyricRotated(lyricIndex);

            selectedColor = getResources().getColor(R.color.Theme9_2);

        } else if (THEME == 10) {
            showFadeLyric(lyricIndex);

            selectedColor = getResources().getColor(R.color.Theme10);

        } else if (THEME == 11 || THEME == 12 || THEME == 13) {
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // One shared params object sets both text views to fill the parent.
            lyric_txt1.setLayoutParams(textParams);
            lyric_txt2.setLayoutParams(textParams);
            lyric_txt1.setTextSize(40);
            lyric_txt2.setTextSize(40);

            if (THEME == 11) {
                showLyricSlide2(lyricIndex);

                selectedColor = getResources().getColor(R.color.Theme11);
            } else if (THEME == 12) {
                showLyricRotate(lyricIndex);

                selectedColor = getResources().getColor(R.color.Theme12);
            } else if (THEME == 13) {

                showLyricPanels(lyricIndex);
                selectedColor = getResources().getColor(R.color.Theme13);

            }
        } else if (THEME == 14) {
            showLyricFadeIn(lyricIndex);

            selectedColor = getResources().getColor(R.color.Theme14);

        } else if (THEME == 15) {
            showLyricAnimated(lyricIndex);

            selectedColor = getResources().getColor(R.color.Theme15);
        }
        // The lyric background is tinted before the user colour override below, so it always uses
        // the theme's own colour.
        if (lyric_txt1.getBackground() != null) {
            GradientDrawable shape = (GradientDrawable) lyric_txt1.getBackground().getCurrent();
            shape.setColor(applyAlpha(selectedColor, 0.7f));
        }

        // From here on the user-picked colour replaces the theme colour for the content, panels
        // and borders.
        if (THEME_COLOR) {
            selectedColor = themeColor;
        }

        contentLayout.setBackgroundColor(selectedColor);

        panelF.setBackgroundColor(applyAlpha(selectedColor, 0.7f));
        panelG.setBackgroundColor(applyAlpha(selectedColor, 0.7f));
        panelH.setBackgroundColor(applyAlpha(selectedColor, 0.7f));
        panelI.setBackgroundColor(applyAlpha(selectedColor, 0.7f));
        panelJ.setBackgroundColor(applyAlpha(selectedColor, 0.7f));
        panelK.setBackgroundColor(applyAlpha(selectedColor, 0.7f));
        panelL.setBackgroundColor(applyAlpha(selectedColor, 0.7f));
        panelM.setBackgroundColor(applyAlpha(selectedColor, 0.7f));
        panelN.setBackgroundColor(applyAlpha(selectedColor, 0.7f));

        dividerL23.setBackgroundColor(Color.WHITE);
        dividerL45.setBackgroundColor(Color.WHITE);
        dividerL56.setBackgroundColor(Color.WHITE);
        dividerL78.setBackgroundColor(Color.WHITE);
        dividerL89.setBackgroundColor(Color.WHITE);

        dividerL14.setBackgroundColor(Color.WHITE);

        dividerL47.setBackgroundColor(Color.WHITE);

        dividerL2255.setBackgroundColor(Color.WHITE);
        dividerL5588.setBackgroundColor(Color.WHITE);
        dividerL3366.setBackgroundColor(Color.WHITE);

        dividerL1122.setBackgroundColor(Color.WHITE);

        dividerL2233.setBackgroundColor(Color.WHITE);

        // Borders go transparent when disabled or for theme 13. The panel colours above are
        // already set, so they keep the theme colour.
        if (!preferences.get_BORDER() || THEME == 13) {
            selectedColor = getResources().getColor(android.R.color.transparent);
        }

        borderImageC.setBackgroundColor(selectedColor);
        borderImageB.setBackgroundColor(selectedColor);
        borderViewA.setBackgroundColor(selectedColor);
        borderViewB.setBackgroundColor(selectedColor);
        borderViewC.setBackgroundColor(selectedColor);
        borderViewD.setBackgroundColor(selectedColor);
        borderViewE.setBackgroundColor(selectedColor);
        borderViewF.setBackgroundColor(selectedColor);
        borderViewG.setBackgroundColor(selectedColor);
        borderViewH.setBackgroundColor(selectedColor);

        // Move on to the next image while the music is still playing
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If playback is paused or has ended when the timer fires, nothing is rescheduled
                // and the chain stops for good.
                if (mediaPlayer.isPlaying()){
                    // The index is advanced before the comparison. With 5 images, the call after
                    // index 4 goes to applyTheme2 instead.
                    if (++lyricIndex < imagePaths.size()) {
                        applyTheme();
                    } else {
                        applyTheme2();
                        showLyricsByTheme();
                    }
                }

            }
        }, 3800);

    }


    ViewAnimator fadeAnimator;
    ViewAnimator textAnimator;
    ArrayList<String> thumbPaths = new ArrayList<>();
    ImageView backImage, frameImage;
    RelativeLayout topLayout;

    Animation zoomUpAnim;
    int savePosition;

    View selectedView;


    void addLyricView(String text2) {
        // Scales 20 px on a 1080-wide screen to the current width with integer division. For
        // example, a 720-wide screen gives 14400 / 1080 = 13.
        int margin = screenWidth * 20 / 1080;
        TextView lineTxt = new TextView(Preview1.this);
        lyricContainer2.addView(lineTxt);
        lyricContainer2.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams linearParams;
        int space;
        // The box is square and sized from the width. On a 1080-wide screen it is 442 px with fs
        // == 1 (1080 * 0.41 truncated) and 486 px otherwise.
        if (MainActivity.fs == 1) {
            space = screenWidth * 25 / 1080;
            lineTxt.setTextSize(18);
            linearParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.41), (int) (screenWidth * 0.41));
        } else {
            space = screenWidth * 15 / 1080;
            lineTxt.setTextSize(20);
            linearParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.45), (int) (screenWidth * 0.45));
        }
        // When random_b is off, defaultStyle overwrites currentIndex2 itself. Later code that
        // reads currentIndex2 therefore sees the default style too.
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }
        // Styles repeat in steps of four. 0/4 use TOP|LEFT, 1/5 use TOP|RIGHT,
        // 2/6 use BOTTOM|RIGHT and 3/7 use BOTTOM|LEFT. The margins go on the two edges
        // the box touches. Any other index leaves the gravity unchanged and the margins at 0.
        int i2 = currentIndex2;
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 != 3) {
                        if (i2 != 4) {
                            if (i2 != 5) {
                                if (i2 != 6) {
                                    if (i2 == 7) {
                                        lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                                        linearParams.setMargins(margin, 0, 0, space);
                                    }
                                } else {
                                    lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                                    linearParams.setMargins(0, 0, margin, space);
                                }
                            } else {
                                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                                linearParams.setMargins(0, space, margin, 0);
                            }
                        } else {
                            lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                            linearParams.setMargins(margin, space, 0, 0);
                        }
                    } else {
                        lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        linearParams.setMargins(margin, 0, 0, space);
                    }
                } else {
                    lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    linearParams.setMargins(0, 0, margin, space);
                }
            } else {
                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                linearParams.setMargins(0, space, margin, 0);
            }
        } else {
            lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
            linearParams.setMargins(margin, space, 0, 0);
        }
        lineTxt.setLayoutParams(linearParams);
        // Style is copied from lyric_txt2, so it must already be set up.
        lineTxt.setTypeface(lyric_txt2.getTypeface());
        lineTxt.setTextColor(lyric_txt2.getCurrentTextColor());
        lineTxt.setBackgroundResource(R.drawable.textview_bg_red_sq);
        lineTxt.setText(text2);
        lineTxt.setGravity(Gravity.CENTER);
        lineTxt.setPadding(margin, margin, margin, margin);
        zoomInTextAnim = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_in_text);
        lineTxt.startAnimation(zoomInTextAnim);
        // The background's current drawable must be a GradientDrawable, or this cast throws.
        // setCornerRadii takes eight values: an x and y radius for each corner.
        GradientDrawable bgShape = (GradientDrawable) lineTxt.getBackground().getCurrent();
        bgShape.setCornerRadii(new float[]{(float) margin, (float) margin, (float) margin, (float) margin, (float) margin, (float) margin, (float) margin, (float) margin});
        if (preferences.get_ALL_CAPS()) {
            lineTxt.setAllCaps(true);
        } else {
            lineTxt.setAllCaps(false);
        }
        // Theme colour is applied at 70 % of its existing alpha.
        if (THEME_COLOR) {
            bgShape.setColor(applyAlpha(themeColor, 0.7f));
        }
    }

    /**
     * Shows lyric i with its images, then rebuilds lyricContainer2 from the visual lines of that
     * lyric.
     */
    void setLyricIndex(int i) {
        // An index outside lyricLines3 keeps the previous text. imagePaths, and thumbPaths when
        // used, must still hold index i, or get() throws.
        try {
            lyric_txt2.setText(lyricLines3[i]);
        } catch (Exception e) {
            e.toString();
        }
        currentIndex2 = i;

        // With Utils.st null or "c", only the overlay image is loaded and no resize is done.
        if (Utils.st != null && !Utils.st.equals("c")) {
            loadImage(thumbPaths.get(i), backImage);
            loadImage(imagePaths.get(i), overlayImage);
            if (MainActivity.fs == 1) {
                ViewResize(overlayImage, contentLayout, imagePaths.get(i));
            }
        } else {
            loadImage(imagePaths.get(i), overlayImage);
        }
        this.lyricContainer2.bringToFront();
        this.lyricContainer2.removeAllViews();
        this.lyricLines.clear();
        // Split the laid-out lyric into its visual lines once the TextView has been measured
        lyric_txt2.post(new Runnable() {
            public void run() {
                int startY = 0;
                Layout layout = lyric_txt2.getLayout();
                String text = lyric_txt2.getText().toString();
                // Each slice runs from the previous line end to getLineEnd(i), so it keeps its
                // trailing space or newline. Joined together, the slices give back the whole text.
                for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
                    int endY = layout.getLineEnd(i);
                    String myLines = text.substring(startY, endY);
                    startY = endY;
                    lyricLines.add(myLines);
                }
                for (int i2 = 0; i2 < lyricLines.size(); i2++) {
                    addRedLyric(lyricLines.get(i2));
                }
            }
        });

    }


    /**
     * Adds one full-size line that grows from zero while sliding in from the side picked by
     * currentIndex2.
     */
    void addSplitLyricText(final String text2) {
        int margin = screenWidth * 20 / 1080;
        final TextView lineTxt = new TextView(Preview1.this);
        lyricContainer2.addView(lineTxt);
        lyricContainer2.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (MainActivity.fs == 1) {
            lineTxt.setTextSize(18);
        } else {
            lineTxt.setTextSize(20);
        }
        lineTxt.setLayoutParams(linearParams);
        lineTxt.setTypeface(lyric_txt2.getTypeface());
        lineTxt.setTextColor(lyric_txt2.getCurrentTextColor());
        lineTxt.setText(text2);
        lineTxt.setGravity(Gravity.CENTER);
        lineTxt.setPadding(margin, margin, margin, margin);
        if (preferences.get_ALL_CAPS()) {
            lineTxt.setAllCaps(true);
        } else {
            lineTxt.setAllCaps(false);
        }
        // Stops the previous line's animation before a new one replaces it.
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        // Kept hidden until the post below, so the line is not drawn at its final place before the
        // animation starts.
        lineTxt.setVisibility(View.INVISIBLE);
        lineTxt.post(new Runnable() {
            public void run() {
                lineTxt.setVisibility(View.VISIBLE);
                // Slide distance is half the measured width. A 1000 px wide line starts 500 px off
                // its place.
                int w2 = (int) (lineTxt.getWidth() / 2.0f);
                // currentIndex2 is read when this runs, not when the method was called. Only 0 to
                // 7 assign textAnimator; any other value starts whatever textAnimator already
                // holds.
                int i = currentIndex2;
                if (i == 0 || i == 4) {
                    textAnimator = ViewAnimator
                            .animate(lineTxt)
                            .translationX((float) (-w2), 0.0f)
                            .scale(0.0f, 1.0f)
                            .duration(1500)
                            .accelerate();
                } else if (i == 1 || i == 5) {
                    textAnimator = ViewAnimator
                            .animate(lineTxt)
                            .translationX((float) w2, 0.0f)
                            .scale(0.0f, 1.0f)
                            .duration(1500)
                            .accelerate();
                } else if (i == 2 || i == 6) {
                    textAnimator = ViewAnimator
                            .animate(lineTxt)
                            .translationX((float) (-w2), 0.0f)
                            .scale(0.0f, 1.0f)
                            .duration(1500)
                            .accelerate();
                } else if (i == 3 || i == 7) {
                    textAnimator = ViewAnimator
                            .animate(lineTxt)
                            .translationX((float) w2, 0.0f)
                            .scale(0.0f, 1.0f)
                            .duration(1500)
                            .accelerate();
                }
                textAnimator.start();
            }
        });
    }


    /**
     * Slide transition for lyric i, using two layers. Both are snapped to a common start state,
     * then each gets its own animation pair.
     */
    void showLyricSlide(int i) {
        try {
            lyric_txt2.setText(lyricLines3[i]);
        } catch (Exception e) {
            e.toString();
        }
        currentIndex2 = i;
        cancelAnimations();
        showView(firstLayout);
        showView(animatedLayer);

        // A 1 ms animation that puts both layers at half scale, full alpha and no offset before
        // the real transition.
        ViewAnimator
                .animate(firstLayout)
                .dp()
                .translationX(0.0f)
                .translationY(0.0f)
                .scale(0.5f)
                .alpha(1.0f)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp()
                .translationX(0.0f)
                .translationY(0.0f)
                .scale(0.5f)
                .alpha(1.0f)
                .duration(1)
                .accelerate()
                .start();

        if (Utils.st != null && !Utils.st.equals("c")) {
            // Even indexes load into bgUserImage11 and altImage2; odd indexes load into backImage
            // and overlayImage.
            if (i == 0 || i == 2 || i == 4 || i == 6) {
                loadImage(thumbPaths.get(i), bgUserImage11);
                loadImage(imagePaths.get(i), altImage2);
                if (MainActivity.fs == 1) {
                    ViewResize(altImage2, contentLayout, imagePaths.get(i));
                }
            } else {
                loadImage(thumbPaths.get(i), backImage);
                loadImage(imagePaths.get(i), overlayImage);
                if (MainActivity.fs == 1) {
                    ViewResize(overlayImage, contentLayout, imagePaths.get(i));
                }
            }
        } else {
            if (i == 0 || i == 2 || i == 4 || i == 6) {
                loadImage(imagePaths.get(i), altImage2);
            } else {
                loadImage(imagePaths.get(i), overlayImage);
            }
        }
        // Transitions repeat in steps of four: zoom in from the left, top, right and bottom while
        // the other layer moves out. The layer that ends on top is the one that is brought to front.
        if (i == 0) {
            firstLayout.startAnimation(zoomLeftAnim);
            animatedLayer.startAnimation(moveRightAnim);
            firstLayout.bringToFront();
            hideViewDelayed(animatedLayer);
        } else if (i == 1) {
            animatedLayer.startAnimation(zoomUpAnim);
            firstLayout.startAnimation(moveUpAnim);
            animatedLayer.bringToFront();
            hideViewDelayed(firstLayout);
        } else if (i == 2) {
            firstLayout.startAnimation(zoomRightAnim);
            animatedLayer.startAnimation(moveLeftAnim);
            firstLayout.bringToFront();
            hideViewDelayed(animatedLayer);
        } else if (i == 3) {
            animatedLayer.startAnimation(zoomBotAnim);
            firstLayout.startAnimation(moveBotAnim);
            animatedLayer.bringToFront();
            hideViewDelayed(firstLayout);
        } else if (i == 4) {
            firstLayout.startAnimation(zoomLeftAnim);
            animatedLayer.startAnimation(moveRightAnim);
            firstLayout.bringToFront();
            hideViewDelayed(animatedLayer);
        } else if (i == 5) {
            animatedLayer.startAnimation(zoomUpAnim);
            firstLayout.startAnimation(moveUpAnim);
            animatedLayer.bringToFront();
            hideViewDelayed(firstLayout);
        } else if (i == 6) {
            firstLayout.startAnimation(zoomRightAnim);
            animatedLayer.startAnimation(moveLeftAnim);
            firstLayout.bringToFront();
            hideViewDelayed(animatedLayer);
        } else if (i == 7) {
            animatedLayer.startAnimation(zoomBotAnim);
            firstLayout.startAnimation(moveBotAnim);
            animatedLayer.bringToFront();
            hideViewDelayed(firstLayout);
        }
        // fillAfter keeps these four at their end transform instead of snapping back when they
        // finish.
        zoomLeftAnim.setFillAfter(true);
        zoomUpAnim.setFillAfter(true);
        zoomBotAnim.setFillAfter(true);
        zoomRightAnim.setFillAfter(true);
        this.lyricContainer2.bringToFront();
        this.lyricContainer2.removeAllViews();
        this.lyricLines.clear();
        // Runs 400 ms later and splits lyric_txt2 by its layout at that moment. Each line is
        // passed on with its index.
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                int startY = 0;
                Layout layout = lyric_txt2.getLayout();
                String text = lyric_txt2.getText().toString();
                for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
                    int endY = layout.getLineEnd(i);
                    String myLines = text.substring(startY, endY);
                    startY = endY;
                    lyricLines.add(myLines);
                }
                for (int i2 = 0; i2 < lyricLines.size(); i2++) {
                    addAnimatedLine2(lyricLines.get(i2), i2);
                }
            }
        }, 400L);
    }


    /**
     * Measures the lyric in an auto-resizing text view, then replaces it with a rounded bitmap of
     * itself that spins in.
     */
    void addRotatedLyricText(final String text2) {
        int margin = screenWidth * 25 / 1080;
        final AutoResizeTextView lineTxt = new AutoResizeTextView(Preview1.this);
        this.lyricContainer2.addView(lineTxt);
        this.lyricContainer2.setPadding(0, 0, 0, 0);
        lineTxt.setTextSize(100);
        // Full width, with the height scaled from screen width. A 1080-wide screen gives 291 px
        // with fs == 1 and 324 px otherwise.
        final LinearLayout.LayoutParams linearParams = MainActivity.fs == 1 ?
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.27)) :
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.3));
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }
        // Same corner-per-style mapping as addLyricView, but with margin on both sides. The top
        // corners take a top margin and the bottom corners a bottom margin.
        int i2 = currentIndex2;
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 != 3) {
                        if (i2 != 4) {
                            if (i2 != 5) {
                                if (i2 != 6) {
                                    if (i2 == 7) {
                                        this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                                        linearParams.setMargins(margin, 0, margin, margin);
                                    }
                                } else {
                                    this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                                    linearParams.setMargins(margin, 0, margin, margin);
                                }
                            } else {
                                this.lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                                linearParams.setMargins(margin, margin, margin, 0);
                            }
                        } else {
                            this.lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                            linearParams.setMargins(margin, margin, margin, 0);
                        }
                    } else {
                        this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        linearParams.setMargins(margin, 0, margin, margin);
                    }
                } else {
                    this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    linearParams.setMargins(margin, 0, margin, margin);
                }
            } else {
                this.lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                linearParams.setMargins(margin, margin, margin, 0);
            }
        } else {
            this.lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
            linearParams.setMargins(margin, margin, margin, 0);
        }
        lineTxt.setLayoutParams(linearParams);
        lineTxt.setTypeface(lyric_txt2.getTypeface());
        lineTxt.setTextColor(lyric_txt2.getCurrentTextColor());
        lineTxt.setText(text2);
        lineTxt.setGravity(Gravity.CENTER);
        lineTxt.setPadding(margin, margin, margin, margin);
        // Always upper case here, whatever the ALL_CAPS preference says.
        lineTxt.setAllCaps(true);
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        lineTxt.setVisibility(View.INVISIBLE);
        // Render the measured text into a bitmap and show it as a rounded image instead
        lineTxt.post(new Runnable() {
            public void run() {
                Bitmap bitmap1 = createLyricBitmap(lineTxt);

                // Clears the measuring text view and anything else in the container, so only the
                // image is left.
                lyricContainer2.removeAllViews();

                RoundedImageView img = new RoundedImageView(Preview1.this);
                img.setImageBitmap(bitmap1);

                lyricContainer2.addView(img);

                // About 30 px at width 1080, 20 px at width 720.
                img.setCornerRadius(screenWidth * 30 / 1080);

                img.setLayoutParams(linearParams);

                int i = currentIndex2;
                // Styles 0, 3, 4 and 7 come in from the left, the rest from the right. Each
                // travels one bitmap width and turns two full rotations in 1500 ms.
                if (i == 0 || i == 3 || i == 4 || i == 7) {
                    textAnimator = ViewAnimator
                            .animate(img)
                            .translationX((float) (-bitmap1.getWidth()), 0.0f)
                            .scale(0.0f, 1.0f)
                            .rotation(0.0f, 720.0f)
                            .duration(1500)
                            .accelerate();
                } else {
                    textAnimator = ViewAnimator
                            .animate(img)
                            .translationX((float) bitmap1.getWidth(), 0.0f)
                            .scale(0.0f, 1.0f)
                            .rotation(0.0f, 720.0f)
                            .duration(1500)
                            .accelerate();
                }
                textAnimator.start();
            }
        });
    }

    /**
     * Fade transition for lyric i. Only animatedLayer is shown; it slides and zooms in, then
     * pulses. The lyric is added as one colored string.
     */
    void showFadeLyric(final int i) {
        try {
            lyric_txt2.setText(lyricLines3[i]);
        } catch (Exception e) {
            e.toString();
        }
        currentIndex2 = i;
        cancelAnimations();
        hideView(firstLayout);
        showView(animatedLayer);
        if (Utils.st == null || Utils.st.equals("c")) {
            loadImage(imagePaths.get(i), overlayImage);
        } else {
            loadImage(thumbPaths.get(i), backImage);
            loadImage(imagePaths.get(i), overlayImage);
            if (MainActivity.fs == 1) {
                ViewResize(overlayImage, contentLayout, imagePaths.get(i));
            }
        }
        // Starts both layers at half scale and 30 % alpha, so the fade-in below begins from there.
        ViewAnimator
                .animate(firstLayout)
                .dp()
                .translationX(0.0f)
                .translationY(0.0f)
                .scale(0.5f)
                .alpha(0.3f)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp()
                .translationX(0.0f)
                .translationY(0.0f)
                .scale(0.5f)
                .alpha(0.3f)
                .duration(1)
                .accelerate()
                .start();
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        // Deferred so animatedLayer has a measured width for the slide offset.
        overlayImage.post(new Runnable() {
            public void run() {
                int w2 = (int) (animatedLayer.getWidth() / 2.0f);
                animatedLayer.bringToFront();
                // Three 1500 ms steps, 4500 ms in total. First it slides in half its width while
                // scaling 0 to 1 and fading 0.3 to 1. Then it scales to 1.5, then back to 1. Even
                // indexes enter from the right, odd from the left.
                if (i == 0 || i == 2 || i == 4 || i == 6) {
                    Preview1.this.fadeAnimator = ViewAnimator
                            .animate(animatedLayer)
                            .translationX((float) w2, 0.0f)
                            .scale(0.0f, 1.0f)
                            .alpha(0.3f, 1.0f)
                            .duration(1500)
                            .thenAnimate(animatedLayer)
                            .scale(1.0f, 1.5f)
                            .duration(1500)
                            .thenAnimate(animatedLayer)
                            .scale(1.5f, 1.0f)
                            .duration(1500)
                            .accelerate();
                } else {
                    Preview1.this.fadeAnimator = ViewAnimator
                            .animate(animatedLayer)
                            .translationX((float) (-w2), 0.0f)
                            .scale(0.0f, 1.0f)
                            .alpha(0.3f, 1.0f)
                            .duration(1500)
                            .thenAnimate(animatedLayer)
                            .scale(1.0f, 1.5f)
                            .duration(1500)
                            .thenAnimate(animatedLayer)
                            .scale(1.5f, 1.0f)
                            .duration(1500)
                            .accelerate();
                }
                fadeAnimator.start();
                // The container gets a gradient background. Unlike the other styles, the text is
                // added 400 ms later as one string, not split into lines.
                lyricContainer2.setBackgroundResource(R.drawable.a_gradient_bg);
                lyricContainer2.bringToFront();
                lyricContainer2.removeAllViews();
                lyricLines.clear();
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        addColoredText(lyric_txt2.getText().toString());
                    }
                }, 400L);
            }
        });
    }

    @ColorInt
    int applyAlpha(@ColorInt int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }


	Animation animFade;

	View separatorView;
	ImageView iconImage, logoImage;
	int selectedIndex;
	LinearLayout mainView;


	void showLyricSlide2(final int index) {

		try {
			// If lyricLines3 is null or index is out of range, the exception is swallowed and the
			// previous lyric text stays shown.
			lyric_txt2.setText(lyricLines3[index]);
		} catch (Exception e) {
			e.toString();
		}

		// Stored for the posted runnables. A later call before they run changes the value they
		// read.
		currentIndex2 = index;
		showView(firstLayout);
		showView(animatedLayer);
		String st = Utils.st;

		if (st != null && !st.equals("c")) {

			// Only even indices 0 to 6 use the altImage2 and bgUserImage11 pair. All other
			// indices, 8 and above included, use overlayImage and backImage. Index past the end of
			// imagePaths or thumbPaths throws here, outside the try.
			if (index == 0 || index == 2 || index == 4 || index == 6) {
				loadImage(thumbPaths.get(index), bgUserImage11);
				loadImage(imagePaths.get(index), altImage2);
				if (MainActivity.fs == 1) {
					ViewResize(altImage2, contentLayout, imagePaths.get(index));
				}
			} else {
				loadImage(thumbPaths.get(index), backImage);
				loadImage(imagePaths.get(index), overlayImage);

				if (MainActivity.fs == 1) {
					ViewResize(overlayImage, contentLayout,
							imagePaths.get(index));
				}
			}
		} else {
			if (index == 0 || index == 2 || index == 4 || index == 6) {
				loadImage(imagePaths.get(index), altImage2);
			} else {
				loadImage(imagePaths.get(index), overlayImage);
			}
		}

                // Cancel the running chain first so it can't overwrite the snap-back reset below.
                if (fadeAnimator!= null) {fadeAnimator.cancel();}
                // A 1 ms duration acts as an instant reset: origin, half scale, fully opaque.
                ViewAnimator.animate(firstLayout).dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
                        .duration(1)
                        .andAnimate(animatedLayer).dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
                        .duration(1)
                        .accelerate().start();

                // Posting defers the sizing until after layout; before layout getWidth() and
                // getHeight() return 0 and every slide would have zero distance.
                overlayImage.post(new Runnable() {

			@Override
			public void run() {
                                            // Half of the measured size. For example, a 720 px
                                            // wide layer slides 360.
                                            int firstlayoutWidth = (int) (firstLayout.getWidth()/2f);
                                            int firstlayoutHeight = (int)(firstLayout.getHeight()/2f);
                                            int animatedlayerWidth = (int)(animatedLayer.getWidth()/2f);
                                            int animatedlayerHeight = (int)(animatedLayer.getHeight()/2f);

                                            // Layers alternate by index: 0/4 enter from the left,
                                            // 1/5 from below, 2/6 from the right, and every other
                                            // index from above. Each chain is a 1000 ms slide,
                                            // 2000 ms zoom to 1.3, then back to 1. The layer
                                            // brought to front is the incoming one, so it covers
                                            // the outgoing layer.
                                            if (index == 0 || index == 4) {
                                                firstLayout.bringToFront();
                                                fadeAnimator = ViewAnimator.animate(animatedLayer).dp().translationX(0, animatedlayerWidth  )
                                                        .andAnimate(firstLayout).dp().translationX(- firstlayoutWidth, 0)
                                                        .duration(1000)
                                                        .thenAnimate(firstLayout).scale(1,1.3f).duration(2000)
                                                        .thenAnimate(firstLayout).scale(1.3f,1).duration(2000)
                                                        .accelerate();
                                            }
                                            else if (index == 1 || index == 5){
                                                animatedLayer.bringToFront();
                                                fadeAnimator = ViewAnimator.animate(firstLayout).dp().translationY(0, - firstlayoutHeight  )
                                                        .andAnimate(animatedLayer).dp().translationY(animatedlayerHeight, 0)
                                                        .duration(1000)
                                                        .thenAnimate(animatedLayer).scale(1,1.3f).duration(2000)
                                                        .thenAnimate(animatedLayer).scale(1.3f,1).duration(2000)
                                                        .accelerate();

                                            }else if (index == 2 || index == 6) {
                                                firstLayout.bringToFront();
                                                fadeAnimator = ViewAnimator.animate(animatedLayer).dp().translationX(0, - animatedlayerWidth  )
                                                        .andAnimate(firstLayout).dp().translationX(firstlayoutWidth, 0)
                                                        .duration(1000)
                                                        .thenAnimate(firstLayout).scale(1,1.3f).duration(2000)
                                                        .thenAnimate(firstLayout).scale(1.3f,1).duration(2000)
                                                        .accelerate();
                                            }else {
                                                animatedLayer.bringToFront();

                                                fadeAnimator = ViewAnimator.animate(firstLayout).dp().translationY(0, firstlayoutHeight  )
                                                        .andAnimate(animatedLayer).dp().translationY(-animatedlayerHeight, 0)
                                                        .duration(1000)
                                                        .thenAnimate(animatedLayer).scale(1,1.3f).duration(2000)
                                                        .thenAnimate(animatedLayer).scale(1.3f,1).duration(2000).accelerate();
                                            }


                        // lyricContainer2 goes above both image layers and is emptied before rows
                        // are added for the new lyric.
                        fadeAnimator.start();
                        lyricContainer2.bringToFront();
						lyricContainer2.removeAllViews();
						lyricLines.clear();

						// The 400 ms delay gives lyric_txt2 time to lay out the text set above,
						// because getLayout() stays null until it has been laid out.
						uiHandler.postDelayed(new Runnable() {

							@Override
							public void run() {

								// split the lyric into the lines the TextView laid it out in

								Layout layout = lyric_txt2.getLayout();
								String text = lyric_txt2.getText().toString();

								// Each row is the text from the previous line end up to
								// getLineEnd(i), trailing spaces included. For example, "ab cd"
								// wrapped after "ab" gives "ab " and "cd".
								int start = 0, end = 0;
								for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
									end = layout.getLineEnd(i);
									String line = text.substring(start,
											end);
									start = end;
									lyricLines.add(line);
								}
							
									for (int k = 0; k < lyricLines.size(); k++) {
										addWordRow(lyricLines.get(k));
									}
								
							}
						}, 400);

					}
				});
	}

	void loadImage(String path, ImageView imageView) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.build();
		// The file scheme prefix makes ImageLoader read the path from local storage with default
		// display options.
		ImageLoader.getInstance().displayImage("file:///" + path,
				imageView, options);

	}

	void showLyricRotate(final int index) {

		try {
			lyric_txt2.setText(lyricLines3[index]);
		} catch (Exception e) {
			e.toString();
		}

		currentIndex2 = index;

		cancelAnimations();

		hideView(firstLayout);
		showView(animatedLayer);

		String st = Utils.st;
		if (st != null && !st.equals("c")) {

			loadImage(thumbPaths.get(index), backImage);
			loadImage(imagePaths.get(index), overlayImage);

			if (MainActivity.fs == 1) {
				ViewResize(overlayImage, contentLayout, imagePaths.get(index));
			}
		} else {
			loadImage(imagePaths.get(index), overlayImage);
		}
                // reset both layers before the rotation starts
		ViewAnimator
				.animate(firstLayout)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(0.3f)
				.duration(1)
				.andAnimate(animatedLayer)
				.dp().translationX(0).translationY(0).scale(0.5f)
				.alpha(0.3f).duration(1).accelerate().start();


                if (fadeAnimator!= null) {fadeAnimator.cancel();}
		overlayImage.post(new Runnable() {

					@Override
					public void run() {

						int animatedlayerHeight = animatedLayer.getHeight();
						int animatedlayerWidth = animatedLayer.getWidth();
						int animatedlayerHalfWidthn = animatedlayerWidth / 2;

                                                        animatedLayer.bringToFront();

                                                        // Unlike the slide chains, no dp() here, so the
                                                        // half-width offset is in pixels. The layer turns
                                                        // 180 to 0, grows 0 to 1.3 and fades 0.3 to 1 over
                                                        // 2000 ms, then settles to scale 1 over 2000 ms.
                                                        fadeAnimator = ViewAnimator.animate(animatedLayer).translationX(animatedlayerHalfWidthn, 0).rotation(180, 0).scale(0,1.3f)
                                                                            .alpha(0.3f,1).duration(2000)
                                                                            .thenAnimate(animatedLayer).scale(1.3f,1).duration(2000)
                                                                            .accelerate();

                                                        fadeAnimator.start();

						lyricContainer2.bringToFront();
						lyricContainer2.removeAllViews();
						lyricLines.clear();

						uiHandler.postDelayed(new Runnable() {

							@Override
							public void run() {

								// split the lyric into the lines the TextView laid it out in
								Layout layout = lyric_txt2.getLayout();
								String text = lyric_txt2.getText().toString();
								int start = 0, end = 0;
								for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
									end = layout.getLineEnd(i);
									String line = text.substring(start,
											end);
									start = end;
									lyricLines.add(line);
								}

								for (int k = 0; k < lyricLines.size(); k++) {
									addWordRow(lyricLines.get(k));
								}

							}
						}, 400);
					}
				});
	}

	/**
	 * The calls up to slideImageZoomAnim have no null check. An exception from any of them ends the try,
	 * so every cancel after it is skipped. Keep that order in mind when adding fields.
	 */
	void cancelAnimations() {

		try {

			// clearAnimation only stops view Animations. Callers cancel the fadeAnimator chain
			// themselves.
			firstLayout.clearAnimation();
			animatedLayer.clearAnimation();
			zoomLeftAnim.cancel();
			zoomRightAnim.cancel();
			animFade.cancel();
			zoomBotAnim.cancel();
			moveRightAnim.cancel();
			moveLeftAnim.cancel();
			moveUpAnim.cancel();
			moveBotAnim.cancel();
			crossImage3Anim.cancel();
			crossImage2Anim.cancel();
			crossImage1Anim.cancel();
			animHeartIn.cancel();
			imageZoomOutAnim.cancel();
			centerZoomRotateAnim.cancel();
			slideImageZoomAnim.cancel();
			if (slideLeftAnimation != null) {
				slideLeftAnimation.cancel();
			}
			if (slideRightAnimation != null) {
				slideRightAnimation.cancel();
			}
			if (slideFromBotAnim != null) {
				slideFromBotAnim.cancel();
			}
			if (slideFromTopAnim != null) {
				slideFromTopAnim.cancel();
			}
			if (crossCome1Anim != null) {
				crossCome1Anim.cancel();
			}
			if (crossCome2Anim != null) {
				crossCome2Anim.cancel();
			}
			if (crossCome3Anim != null) {
				crossCome3Anim.cancel();
			}
			if (crossImage4Anim != null) {
				crossImage4Anim.cancel();
			}
			if (centerZoomAnim != null) {
				centerZoomAnim.cancel();
			}
			if (zoomInTextAnim != null) {
				zoomInTextAnim.cancel();
			}
			if (zoomInTextAnim != null) {
				zoomInTextAnim.cancel();
			}
			if (centerZoomRotateAnim2 != null) {
				centerZoomRotateAnim2.cancel();
			}
			if (zoomInTextAnim != null) {
				zoomInTextAnim.cancel();
			}

		} catch (Exception e) {
			e.toString();
		}

	}

	void showLyricPanels(final int index) {

		try {
			lyric_txt2.setText(lyricLines3[index]);
		} catch (Exception e) {
			e.toString();
		}

		currentIndex2 = index;

		cancelAnimations();

		hideView(firstLayout);

		showView(animatedLayer);

		panelGrid.setVisibility(View.VISIBLE);// panels showing

		String st = Utils.st;
		if (st != null && !st.equals("c")) {

			loadImage(thumbPaths.get(index), backImage);
			loadImage(imagePaths.get(index), overlayImage);

			if (MainActivity.fs == 1) {
				ViewResize(overlayImage, contentLayout, imagePaths.get(index));
			}
		} else {
			loadImage(imagePaths.get(index), overlayImage);
		}
		ViewAnimator
				.animate(firstLayout)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
				.duration(1)
				.andAnimate(animatedLayer)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
				.duration(1).accelerate().start();

		// Only F, H, J, L and N are made visible here. G, I, K and M are reset below but keep
		// whatever visibility they already had.
		panelF.setVisibility(View.VISIBLE);
		panelH.setVisibility(View.VISIBLE);
		panelJ.setVisibility(View.VISIBLE);
		panelL.setVisibility(View.VISIBLE);
		panelN.setVisibility(View.VISIBLE);

		// All nine panels snap to half scale at origin before animateOuterLayoutsIn runs in the
		// posted runnable.
		ViewAnimator.animate(panelF).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelG).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelH).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelI).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelJ).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelK).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelL).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelM).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		ViewAnimator.animate(panelN).dp().scale(0.5f).translationX(0)
				.translationY(0).duration(1).accelerate().start();
		
if(fadeAnimator != null) {fadeAnimator.cancel();}

		 animatedLayer.bringToFront();
		overlayImage.post(new Runnable() {
			@Override
			public void run() {


				animateOuterLayoutsIn();
				// Each bringToFront puts that view above the others, so the final order is
				// animatedLayer, then panelGrid, then lyricContainer2 on top.
				panelGrid.bringToFront();

				lyricContainer2.bringToFront();
				lyricContainer2.removeAllViews();
				lyricLines.clear();

				uiHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						Layout layout = lyric_txt2.getLayout();
						String text = lyric_txt2.getText().toString();

						int start = 0, end = 0;
						for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
							end = layout.getLineEnd(i);
							String line = text.substring(start, end);
							start = end;
							lyricLines.add(line);
						}

									for (int k = 0; k < lyricLines.size(); k++) {
										// Unlike the other modes, each row is passed with its
										// index k.
										addTextLine(lyricLines.get(k), k);
									}
								}

							}, 400);

			}
		});

	}

	void showColorPickerDialog() {
		final Dialog dialog = new Dialog(this);
		// ColorDrawable(0) gives the dialog window a fully transparent background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_color);

		LinearLayout mainLay = dialog.findViewById(R.id.mainLay);

		int widthA = getResources().getDisplayMetrics().widthPixels;
		int heightA = getResources().getDisplayMetrics().heightPixels;
		// Sizes are scaled from a 1080x1920 reference, width by screen width and height by screen
		// height. For example, on 720x1280 the box is 900*720/1080 = 600 by 1310*1280/1920 = 873.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(900 * widthA / 1080,
				1310 * heightA / 1920);
		mainLay.setLayoutParams(lp);

		TextView title = dialog.findViewById(R.id.title);
		// Within this method, cancel and title are the dialog views and hide the static fields of
		// the same names.
		final ImageView cancel = dialog.findViewById(R.id.cancel);
		final ImageView done = dialog.findViewById(R.id.ok);
		ImageView close = dialog.findViewById(R.id.close);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(310
				* widthA / 1080, 100 * heightA / 1920);
		// One LayoutParams instance is shared by both buttons, so changing it resizes both.
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		cancel.setLayoutParams(lp1);
		done.setLayoutParams(lp1);

		title.setTypeface(typeface);

		int right = 40 * widthA / 1080;
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(65
				* widthA / 1080, 65 * heightA / 1920);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.setMargins(0, 0, right, 0);
		close.setLayoutParams(lp2);

		picker = dialog.findViewById(R.id.picker);
		svBar = dialog.findViewById(R.id.svbar);
		opacityBar = dialog.findViewById(R.id.opacitybar);
		// The opacity bar is hidden but still attached to the picker and still given themeColor.
		opacityBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(650 * widthA / 1080,
				650 * heightA / 1920);
		lp3.gravity = Gravity.CENTER;
		picker.setLayoutParams(lp3);
		picker.addSVBar(svBar);
		picker.addOpacityBar(opacityBar);
		picker.setOldCenterColor(themeColor);
		picker.setColor(themeColor);
		svBar.setColor(themeColor);
		opacityBar.setColor(themeColor);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// This is a static flag, so it stays set for later instances of this activity too.
				THEME_COLOR = true;

				themeColor = picker.getColor();
				dialog.dismiss();

				// onPause runs before the lyrics are rebuilt. startSlideshow is deferred 100 ms so
				// it runs after showLyricsByTheme has returned.
				Preview1.this.onPause();
				showLyricsByTheme();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						startSlideshow();
					}
				}, 100);

				
				
			}
		});

		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	void showLyricFadeIn(final int index) {

		try {
			lyric_txt2.setText(lyricLines3[index]);
		} catch (Exception e) {
			e.toString();
		}

		currentIndex2 = index;
		cancelAnimations();
		hideView(firstLayout);

		showView(animatedLayer);

                 backgroundLayout.setVisibility(View.VISIBLE);

		String st = Utils.st;
		if (st != null && !st.equals("c")) {

			loadImage(thumbPaths.get(index), backImage);
			loadImage(imagePaths.get(index), overlayImage);

			if (MainActivity.fs == 1) {
				ViewResize(overlayImage, contentLayout, imagePaths.get(index));
			}
		} else {
			loadImage(imagePaths.get(index), overlayImage);
		}
		ViewAnimator
				.animate(firstLayout)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
				.duration(1)
				.andAnimate(animatedLayer)
				.dp().translationX(0).translationY(0).scale(0.5f).alpha(1)
				.duration(1).accelerate().start();

		if(fadeAnimator != null) {fadeAnimator.cancel();}

		animatedLayer.bringToFront();
		overlayImage.post(new Runnable() {

			@Override
			public void run() {
				// currentIndex2 is read when the runnable runs, not when it was posted, so
				// floating images start only if index 0 is still current.
				if (currentIndex2 == 0) {startFloatingImages(); }

				// Fades the incoming layer from transparent to opaque over 1500 ms.
				fadeAnimator = ViewAnimator.animate(animatedLayer)
						.alpha(0f, 1f).duration(1500).accelerate();
				fadeAnimator.start();

				backgroundLayout.bringToFront();

				lyricContainer2.bringToFront();
				lyricContainer2.removeAllViews();
				lyricLines.clear();

				// The whole lyric goes to one sticker, so no line split or layout delay is needed
				// here.
				addStickerWord(lyric_txt2.getText().toString());

				}
		});
	}




    RelativeLayout previewLayout;
    ViewAnimator nextAnimator;
    Dialog progressDialog;

    ImageView bgImage;

    ImageView themeImage;

    ImageView themeImage2;

    ImageView previewImage;

    View borderView;

    View maskView;

    View dividerL12;

    void showSaveDialog() {
        final Dialog saveDialog = new Dialog(Preview1.this);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setContentView(R.layout.savevideo_dialog);
        LinearLayout mainLay = saveDialog.findViewById(R.id.mainLay);
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        // Sizes are scaled from a 1080x1920 reference screen. Multiplying before dividing keeps
        // integer precision: at 720 px wide, 842 * 720 / 1080 = 561.
        mainLay.setLayoutParams(new RelativeLayout.LayoutParams(842 * w / 1080, 579 * h / 1920));
        final TextView title = saveDialog.findViewById(R.id.title);
        // Keeps the keyboard open so the name field can be edited at once.
        saveDialog.getWindow().

                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final android.widget.ImageView cancel = saveDialog.findViewById(R.id.cancel);
        final android.widget.ImageView submit = saveDialog.findViewById(R.id.submit);
        android.widget.ImageView close = saveDialog.findViewById(R.id.close);
        final EditText text = saveDialog.findViewById(R.id.entertext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(310 * w / 1080, 100 * h / 1920);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        cancel.setLayoutParams(param);
        submit.setLayoutParams(param);
        title.setTypeface(typeface);
        text.setTypeface(typeface);
        int margin_start = 40 * w / 1080;
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(65 * w / 1080, 65 * h / 1920);
        param1.addRule(RelativeLayout.CENTER_VERTICAL);
        param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param1.setMargins(0, 0, margin_start, 0);
        close.setLayoutParams(param1);

        text.setText("lyricvideo_" + Save_Video.formatDate(System.currentTimeMillis()));
        // Puts the cursor at the end of the suggested name.
        text.setSelection(text.getText().length());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an ad is loaded, saving runs only after the user closes it; otherwise it
                // runs right away. The two branches repeat the same steps, so any change must be
                // made in both.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            String mname = text.getText().toString();
                            // An empty name leaves the dialog open with an error. In the ad
                            // branch, this check happens only after the ad has closed.
                            if (mname.equals("")) {
                                text.setError("Enter Name");
                            } else {

                                // Finishes the earlier screens of the flow. Sel_Lyrics is
                                // null-checked, but a null in any other reference throws here, and
                                // every activity after it in this order stays open.
                                try {
                                    Activity fa = FolderActivity.mActivity;
                                    fa.finish();
                                    Activity pa = PhotosActivity.mActivity;
                                    pa.finish();
                                    Activity ea = Edit1.mActivity;
                                    ea.finish();
                                    Activity aia = Arrange_Image.mActivity;
                                    aia.finish();
                                    Activity sa = Sel_Lyrics.mActivity;
                                    if (sa != null) {
                                        sa.finish();
                                    }
                                    Activity ma = MainActivity.mActivity;
                                    ma.finish();
                                } catch (Exception ex) {
                                    ex.toString();
                                }
                                // Clears the shared photo selection and completion flag so the
                                // next session starts empty.
                                Utils.photos.clear();
                                Utils.complete = false;
                                videoName = mname;
                                // done_press is set before complete is checked. If rendering is
                                // already complete, video creation starts here; otherwise only the
                                // request is recorded.
                                done_press = true;
                                if (complete) {
                                    if (THEME == 0) {
                                        new CreateVideo(Preview1.this, "0.26");
                                    } else {
                                        new CreateVideo(Preview1.this, "8");
                                    }
                                }
                                showProgressDialog();
                                saveDialog.dismiss();
                            }
                        }
                    });
                    interstitialAd.show();
                } else {
                    String mname = text.getText().toString();
                    if (mname.equals("")) {
                        text.setError("Enter Name");
                    } else {

                        try {
                            Activity fa = FolderActivity.mActivity;
                            fa.finish();
                            Activity pa = PhotosActivity.mActivity;
                            pa.finish();
                            Activity ea = Edit1.mActivity;
                            ea.finish();
                            Activity aia = Arrange_Image.mActivity;
                            aia.finish();
                            Activity sa = Sel_Lyrics.mActivity;
                            if (sa != null) {
                                sa.finish();
                            }
                            Activity ma = MainActivity.mActivity;
                            ma.finish();
                        } catch (Exception ex) {
                            ex.toString();
                        }
                        Utils.photos.clear();
                        Utils.complete = false;
                        videoName = mname;
                        done_press = true;
                        if (complete) {
                            if (THEME == 0) {
                                new CreateVideo(Preview1.this, "0.26");
                            } else {
                                new CreateVideo(Preview1.this, "8");
                            }
                        }
                        showProgressDialog();
                        saveDialog.dismiss();

                    }
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                saveDialog.dismiss();
            }
        });

        saveDialog.show();
    }


    void showLyricAnimated(int index)
    {
        try {
            // If lyricLines3 is null or index is out of range, the exception is ignored and the
            // previous lyric stays shown. The image lists below are indexed without a guard, so
            // index must be valid for imagePaths, and for thumbPaths whenever Utils.st is non-null
            // and not "c".
            lyric_txt2.setText(lyricLines3[index]);
        } catch (Exception ex) {
            ex.toString();
        }
        currentIndex2 = index;
        cancelAnimations();

        hideView(firstLayout);
        showView(animatedLayer);
        overlayLayout2.setVisibility(View.VISIBLE);

        // A thumbnail goes into backImage only when Utils.st is set and differs from "c".
        // Otherwise just the full image is loaded.
        if(Utils.st!=null)
        {
            if(!Utils.st.equals("c"))
            {
                loadImage(thumbPaths.get(index), backImage);
                loadImage(imagePaths.get(index), overlayImage);
                if (MainActivity.fs == 1) {
                    ViewResize(overlayImage, contentLayout, imagePaths.get(index));
                }
            }
            else{
                loadImage(imagePaths.get(index), overlayImage);
            }
        }
        else{
            loadImage(imagePaths.get(index), overlayImage);
        }

        // A 1 ms animation that effectively snaps both layers back to no translation, half scale
        // and full alpha before the new line's effects begin.
        ViewAnimator.animate(firstLayout).dp().translationX(0).translationY(0).scale(.5f).alpha(1.0F).duration(1).andAnimate(animatedLayer).dp().translationX(0).translationY(0).scale(.5f).alpha(1.0F).duration(1).accelerate().start();

        // Stops the previous line's fade so two alpha animations never drive animatedLayer at
        // once.
        if(fadeAnimator!=null)
        {
            fadeAnimator.cancel();
        }
        animatedLayer.bringToFront();

        // Posted so the work runs after the images and visibility changes above have been applied
        // to the view.
        overlayImage.post(new Runnable() {
            @Override
            public void run() {
                // The theme flip starts only on the first lyric line.
                if(currentIndex2==0)
                {
                    startThemeFlip1();
                }

                fadeAnimator = ViewAnimator.animate(animatedLayer).alpha(0.f, 1f).duration(1500).accelerate();
                fadeAnimator.start();

                lyricContainer2.bringToFront();
                overlayLayout2.bringToFront();

                lyricContainer2.removeAllViews();
                lyricLines.clear();
                // wait for the text layout, then split the lyric into its displayed lines
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Layout l = lyric_txt2.getLayout();
                        String text = lyric_txt2.getText().toString();
                        int start = 0, end;
                        String line;
                        for (int lineIndex = 0; lineIndex < lyric_txt2.getLineCount(); lineIndex++) {
                            end = l.getLineEnd(lineIndex);
                            line = text.substring(start, end);
                            lyricLines.add(line);
                            start = end;
                        }

                        for(int i=0;i<lyricLines.size();i++)
                        {
                            addStyledWord(lyricLines.get(i), i);
                        }
                    }
                }, 400);
            }
        });

    }


    /**
     * Builds a bitmap with a solid background where the text shape is cut out as transparent
     * holes. The size comes from the TextView's current width and height, so call this only after
     * the view has been laid out. Only themes 9 and 11 fill the background here; other themes
     * leave the pooled bitmap as the pool returned it.
     */
    Bitmap createLyricBitmap(TextView textView) {
        int h = textView.getHeight();
        int w = textView.getWidth();
        textView.setBackgroundColor(Color.TRANSPARENT);

        Bitmap textBitmap = GlideBitmapPool.getBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(textBitmap);

        // Places the view at the origin at its own size so draw() renders it into the bitmap's
        // top-left corner.
        textView.layout(0, 0, w, h);
        textView.draw(canvas);

        // background bitmap
        Bitmap goldBitmap = GlideBitmapPool.getBitmap(w, h, Bitmap.Config.ARGB_8888);

        if(THEME==9) {
            goldBitmap.eraseColor(getResources().getColor(R.color.Theme9_1));
        }
        else if(THEME == 11){

            // A custom colour is used only when THEME_COLOR is set; otherwise the theme resource
            // colour is used. Either one is then given 0.7 alpha.
            int color = THEME_COLOR ? themeColor : getResources().getColor(R.color.Theme11);

            goldBitmap.eraseColor(applyAlpha(color, 0.7f));
        }

        // result bitmap
        Bitmap resultBitmap = GlideBitmapPool.getBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);

        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT keeps the destination only where the source is transparent. Drawing the text
        // bitmap with it erases the background wherever glyph pixels are opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // draw background first
        resultCanvas.drawBitmap(goldBitmap, 0, 0, null);

        // cut text area from background bitmap
        resultCanvas.drawBitmap(textBitmap, 0, 0, maskPaint);

        maskPaint.setXfermode(null);



        return resultBitmap;
    }


    void showLyricSlide3(int index)
    {
        try
        {
            lyric_txt2.setText(lyricLines3[index]);
        }
        catch (Exception ex)
        {
            ex.toString();
        }
        currentIndex2 =  index;
        cancelAnimations();
        showView(firstLayout);
        showView(animatedLayer);

        ViewAnimator.animate(firstLayout)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(.5f)
                .alpha(1.0F)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(.5f)
                .alpha(1.0F)
                .duration(1)
                .accelerate().start();

        if(Utils.st!=null) {
            if (!Utils.st.equals("c")) {

                // Even indexes fill the altImage2/bgUserImage11 pair and odd indexes fill
                // overlayImage/backImage, so consecutive lines alternate between the two image
                // views.
                if (index == 0 || index == 2 || index == 4 || index == 6) {
                    loadImage(thumbPaths.get(index), bgUserImage11);
                    loadImage(imagePaths.get(index), altImage2);
                    if (MainActivity.fs == 1) {
                        ViewResize(altImage2, contentLayout, imagePaths.get(index));
                    }
                } else {
                    loadImage(thumbPaths.get(index), backImage);
                    loadImage(imagePaths.get(index), overlayImage);
                    if (MainActivity.fs == 1) {
                        ViewResize(overlayImage, contentLayout, imagePaths.get(index));
                    }
                }
            }
            else{
                if (index == 0 || index == 2 || index == 4 || index == 6) {
                    loadImage(imagePaths.get(index), altImage2);
                }
                else {
                    loadImage(imagePaths.get(index), overlayImage);
                }
            }
        } else {
            if (index == 0 || index == 2 || index == 4 || index == 6) {
                loadImage(imagePaths.get(index), altImage2);
            }
            else {
                loadImage(imagePaths.get(index), overlayImage);
            }
        }

            // The transitions repeat with period 4: 0 and 4, 1 and 5, 2 and 6, and 3 and 7 match.
            // Indexes above 7 still load images but start no transition. Each branch brings the
            // incoming layer to the front and hides the other one after a delay.
            if (index == 0) {

                firstLayout.startAnimation(zoomBotAnim);

                animatedLayer.startAnimation(moveBotAnim);
                hideViewDelayed(animatedLayer);
            } else if (index == 1) {

                animatedLayer.startAnimation(zoomBotAnim);

                firstLayout.startAnimation(moveBotAnim);
                animatedLayer.bringToFront();
                hideViewDelayed(firstLayout);
            } else if (index == 2) {
                firstLayout.startAnimation(zoomUpAnim);

                animatedLayer.startAnimation(moveUpAnim);
                firstLayout.bringToFront();
                hideViewDelayed(animatedLayer);
            } else if (index == 3) {
                animatedLayer.startAnimation(zoomUpAnim);

                firstLayout.startAnimation(moveUpAnim);
                animatedLayer.bringToFront();
                hideViewDelayed(firstLayout);
            } else if (index == 4) {
                firstLayout.startAnimation(zoomBotAnim);
                animatedLayer.startAnimation(moveBotAnim);
                firstLayout.bringToFront();
                hideViewDelayed(animatedLayer);
            } else if (index == 5) {
                animatedLayer.startAnimation(zoomBotAnim);

                firstLayout.startAnimation(moveBotAnim);
                animatedLayer.bringToFront();
                hideViewDelayed(firstLayout);
            } else if (index == 6) {
                firstLayout.startAnimation(zoomUpAnim);

                animatedLayer.startAnimation(moveUpAnim);
                firstLayout.bringToFront();
                hideViewDelayed(animatedLayer);
            } else if (index == 7) {
                animatedLayer.startAnimation(zoomUpAnim);

                firstLayout.startAnimation(moveUpAnim);
                animatedLayer.bringToFront();
                hideViewDelayed(firstLayout);
            }

            // These Animation objects are shared between lines, so the fill-after flag stays set
            // for every later run.
            zoomLeftAnim.setFillAfter(true);
            zoomUpAnim.setFillAfter(true);
            zoomBotAnim.setFillAfter(true);
            zoomRightAnim.setFillAfter(true);


            lyricContainer2.bringToFront();

            lyricContainer2.removeAllViews();
            lyricLines.clear();
            // Uses the same 400 ms wait as showLyricAnimated before building the slide text.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    addSlideTextView(lyric_txt2.getText().toString());

                }
            }, 400);
    }

    /**
     * GONE also removes the view from layout, not just from drawing.
     */
    void hideView(View view) {
    view.setVisibility(View.GONE);
    }
    void showLyricFade(int index){
        try
        {
            lyric_txt2.setText(lyricLines3[index]);
        }
        catch (Exception ex)
        {
            ex.toString();
        }
        currentIndex2 =  index;

        cancelAnimations();

        // Restores full opacity in case a previous fade left either layer partly transparent.
        firstLayout.setAlpha(1f);
        animatedLayer.setAlpha(1f);

        showView(firstLayout);
        showView(animatedLayer);

        ViewAnimator.animate(firstLayout)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(.5f)
                .alpha(1.0F)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(.5f)
                .alpha(1.0F)
                .duration(1)
                .accelerate().start();


        if(Utils.st!=null) {
            if (!Utils.st.equals("c")) {
                if (index == 0 || index == 2 || index == 4 || index == 6) {
                    loadImage(thumbPaths.get(index), bgUserImage11);
                    loadImage(imagePaths.get(index), altImage2);
                    if (MainActivity.fs == 1) {
                        ViewResize(altImage2, contentLayout, imagePaths.get(index));
                    }
                } else {
                    loadImage(thumbPaths.get(index), backImage);
                    loadImage(imagePaths.get(index), overlayImage);
                    if (MainActivity.fs == 1) {
                        ViewResize(overlayImage, contentLayout, imagePaths.get(index));
                    }
                }
            }
            else{
                if (index == 0 || index == 2 || index == 4 || index == 6) {
                    loadImage(imagePaths.get(index), altImage2);
                }
                else {
                    loadImage(imagePaths.get(index), overlayImage);
                }
            }
        } else {
            if (index == 0 || index == 2 || index == 4 || index == 6) {
                loadImage(imagePaths.get(index), altImage2);
            }
            else {
                loadImage(imagePaths.get(index), overlayImage);
            }
        }

        // Even indexes animate firstLayout out and odd indexes animate animatedLayer in, with the
        // animated layer raised above the other one. Indexes above 7 get no transition.
        if (index == 0) {
            firstLayout.startAnimation(crossImage1Anim);
            firstLayout.bringToFront();

        } else if (index == 1) {
            animatedLayer.startAnimation(crossImage2Anim);
            animatedLayer.bringToFront();


        } else if (index == 2) {
            firstLayout.startAnimation(crossImage3Anim);
            firstLayout.bringToFront();

        } else if (index == 3) {
            animatedLayer.startAnimation(crossImage4Anim);

            animatedLayer.bringToFront();


        }
        else if (index == 4) {
            firstLayout.startAnimation(crossImage1Anim);

            firstLayout.bringToFront();


        } else if (index == 5) {
            animatedLayer.startAnimation(crossImage2Anim);

            animatedLayer.bringToFront();


        } else if (index == 6) {
            firstLayout.startAnimation(crossImage3Anim);
            firstLayout.bringToFront();


        } else if (index == 7) {
            animatedLayer.startAnimation(crossImage4Anim);

            animatedLayer.bringToFront();

        }

                crossImage3Anim.setFillAfter(true);

                crossImage4Anim.setFillAfter(true);

                crossImage2Anim.setFillAfter(true);

                crossImage1Anim.setFillAfter(true);


        lyricContainer2.bringToFront();

        lyricContainer2.removeAllViews();
        lyricLines.clear();
        // Unlike the other two modes, the circle text is built immediately rather than after a
        // delay.
        addCircleView(lyric_txt2.getText().toString());
    }


	ViewAnimator mCurrentAnimator;
	Typeface tf;
	RelativeLayout rel, save, save2, contain_lay, lay_user1, lay_user2,
			lay_user22, lay_user11;
	RelativeLayout lay_theme_014, lay_theme_015, lay_theme_15;
	View v211, v222, v233, v244, v111, v122, v133, v144;
	View v21, v22, v23, v24, v11, v12, v13, v14, v25, v58, v36, v69;
	View l12, l23, l45, l56, l78, l89, l14, l47;
	View l1122, l2233, l4455, l5566, l7788, l8899, l1144, l4477, l2255,
			l5588, l3366, l6699;

	RelativeLayout lay_theme_14;

	RelativeLayout theme015add;

	RelativeLayout theme15add;

	ImageView back1, landscape_image, portrait_image, user_image2,
			user_image22;
	ImageView user_image11, user_image1, trans2, trans1, back12, back22;
	ImageView trans22, trans11;
	ImageView back, done, set_theme, set_pos, set_style;
	ImageView setting, change_song, theme_color, random;
	ImageView top_left, top_right, bottom_left, bottom_right;
	LinearLayout lay_theme_13, l1, l2, l3, l4, l5, l6, l7, l8, l9;
	LinearLayout lay_theme_013;
	LinearLayout gravity_lay, add_text_lay, add_text_lay1;
	LinearLayout l11, l22, l33, l44, l55, l66, l77, l88, l99;

	AppPreferences pref;

	boolean thread_int = true;
	Animation anim1, anim2, anim3, anim4;
	Animation anim5, anim6, anim7, anim8, anim9, anim10, anim11;
	Animation anim12, anim13, anim14, anim15;

	/**
	 * Must run after the content view is set, because every lookup here goes through findViewById.
	 * The title and lyric views are looked up before the typeface is applied to them.
	 */
	void bindViews() {
		pref = new AppPreferences(this);
		// These are raw pixel sizes from the display metrics, not dp.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// This is overwritten on each bind, so it always refers to the most recently bound
		// instance.
		mActivity = Preview1.this;
		initImageLoader();

		// The dialog is not cancelable, so the user cannot dismiss it with back or an outside
		// touch. Whoever shows it must dismiss it.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading...");
		progress.setCancelable(false);

		title = findViewById(R.id.title);
		lyric_txt1 = findViewById(R.id.lyric_txt1);
		lyric_txt2 = findViewById(R.id.lyric_txt2);
		rel = findViewById(R.id.rel);
		gravity_lay = findViewById(R.id.gravity_lay);
		add_text_lay = findViewById(R.id.add_text_lay);
		add_text_lay1 = findViewById(R.id.add_text_lay1);

		user_image1 = findViewById(R.id.user_image1);
		user_image11 = findViewById(R.id.user_image11);
		user_image2 = findViewById(R.id.user_image2);
		user_image22 = findViewById(R.id.user_image22);

		save = findViewById(R.id.save_lay);
		save2 = findViewById(R.id.save_lay2);
		
		contain_lay = findViewById(R.id.contain_lay);

		back1 = findViewById(R.id.play_pause);
		back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		done = findViewById(R.id.done);

		set_style = findViewById(R.id.set_style);
		set_pos = findViewById(R.id.set_pos);
		set_theme = findViewById(R.id.set_theme);

		setting = findViewById(R.id.setting);
		change_song = findViewById(R.id.change_song);
		theme_color = findViewById(R.id.theme_color);
		top_left = findViewById(R.id.top_left);
		top_right = findViewById(R.id.top_right);
		bottom_left = findViewById(R.id.bottom_left);
		bottom_right = findViewById(R.id.bottom_right);
		random = findViewById(R.id.random);

		lay_user22 = findViewById(R.id.lay_user22);
		lay_user11 = findViewById(R.id.lay_user11);
		lay_user2 = findViewById(R.id.lay_user2);
		lay_user1 = findViewById(R.id.lay_user1);
		back12 = findViewById(R.id.bg_user_image22);
		back22 = findViewById(R.id.bg_user_image11);
		trans2 = findViewById(R.id.tra_user_image22);
		trans1 = findViewById(R.id.tra_user_image11);
		landscape_image = findViewById(R.id.bg_user_image2);
		portrait_image = findViewById(R.id.bg_user_image1);
		trans22 = findViewById(R.id.tra_user_image2);
		trans11 = findViewById(R.id.tra_user_image1);

		v211 = findViewById(R.id.v211);
		v222 = findViewById(R.id.v222);
		v233 = findViewById(R.id.v233);
		v244 = findViewById(R.id.v244);
		v111 = findViewById(R.id.v111);
		v122 = findViewById(R.id.v122);
		v133 = findViewById(R.id.v133);
		v144 = findViewById(R.id.v144);

		v21 = findViewById(R.id.v21);
		v22 = findViewById(R.id.v22);
		v23 = findViewById(R.id.v23);
		v24 = findViewById(R.id.v24);
		v11 = findViewById(R.id.v11);
		v12 = findViewById(R.id.v12);
		v13 = findViewById(R.id.v13);
		v14 = findViewById(R.id.v14);

		lay_theme_13 = findViewById(R.id.lay_theme_13);
		l1 = findViewById(R.id.l1);
		l2 = findViewById(R.id.l2);
		l3 = findViewById(R.id.l3);
		l4 = findViewById(R.id.l4);
		l5 = findViewById(R.id.l5);
		l6 = findViewById(R.id.l6);
		l7 = findViewById(R.id.l7);
		l8 = findViewById(R.id.l8);
		l9 = findViewById(R.id.l9);

		lay_theme_013 = findViewById(R.id.lay_theme_013);
		l11 = findViewById(R.id.l11);
		l22 = findViewById(R.id.l22);
		l33 = findViewById(R.id.l33);
		l44 = findViewById(R.id.l44);
		l55 = findViewById(R.id.l55);
		l66 = findViewById(R.id.l66);
		l77 = findViewById(R.id.l77);
		l88 = findViewById(R.id.l88);
		l99 = findViewById(R.id.l99);
		l1122 = findViewById(R.id.l1122);
		l2233 = findViewById(R.id.l2233);
		l4455 = findViewById(R.id.l4455);
		l5566 = findViewById(R.id.l5566);
		l7788 = findViewById(R.id.l7788);
		l8899 = findViewById(R.id.l8899);
		l1144 = findViewById(R.id.l1144);
		l4477 = findViewById(R.id.l4477);

		l2255 = findViewById(R.id.l2255);
		l5588 = findViewById(R.id.l5588);
		l3366 = findViewById(R.id.l3366);
		l6699 = findViewById(R.id.l6699);

		l12 = findViewById(R.id.l12);
		l23 = findViewById(R.id.l23);
		l45 = findViewById(R.id.l45);
		l56 = findViewById(R.id.l56);
		l78 = findViewById(R.id.l78);
		l89 = findViewById(R.id.l89);

		l14 = findViewById(R.id.l14);
		l47 = findViewById(R.id.l47);

		v25 = findViewById(R.id.l25);
		v58 = findViewById(R.id.l58);
		v36 = findViewById(R.id.l36);
		v69 = findViewById(R.id.l69);

		lay_theme_014 = findViewById(R.id.lay_theme_014);
		lay_theme_14 = findViewById(R.id.lay_theme_14);

		lay_theme_015 = findViewById(R.id.lay_theme_015);
		theme015add = findViewById(R.id.theme015add);

		lay_theme_15 = findViewById(R.id.lay_theme_15);
		theme15add = findViewById(R.id.theme15add);

		// The asset name must match the bundled font file exactly. Typeface.createFromAsset throws
		// if the file is absent.
		tf = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
		title.setTypeface(tf);
		lyric_txt1.setTypeface(tf);
		lyric_txt2.setTypeface(tf);
		
		getFromSdcard();
		mediaPlayer = new MediaPlayer();

		anim1 = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_left);
		anim2 = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_right);
		anim3 = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_up);
		anim4 = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_bot);
		anim5 = AnimationUtils.loadAnimation(Preview1.this, R.anim.move_right);
		anim6 = AnimationUtils.loadAnimation(Preview1.this, R.anim.move_left);
		anim7 = AnimationUtils.loadAnimation(Preview1.this, R.anim.move_up);
		anim8 = AnimationUtils.loadAnimation(Preview1.this, R.anim.move_bot);

		anim9 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.cross_come_image1);
		anim10 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.cross_come_image2);
		anim11 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.cross_come_image3);
		anim12 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.cross_come_image4);
		anim13 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.center_zoom_image);
		anim14 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.image_zoom_out);
		anim15 = AnimationUtils.loadAnimation(Preview1.this,
				R.anim.slide_image_zoom);
		preferences = pref; typeface = tf; w = screenWidth;
		lyricContainer = add_text_lay; lyricContainer2 = add_text_lay1;
		backgroundLayer = save; contentLayout = save2; backgroundLayout2 = rel; contentLayout2 = contain_lay;
		topLayout = lay_user1; bottomLayout = lay_user2; firstLayout = lay_user11; animatedLayer = lay_user22;
		imageLeft = user_image1; altImage = portrait_image; mainImage = user_image2; secondImage = landscape_image;
		altImage2 = user_image11; bgUserImage11 = back22; overlayImage = user_image22; backImage = back12;
		borderImage1 = trans11; borderImage2 = trans22; borderImageB = trans1; borderImageC = trans2;
		playPauseButton = back1; backButton = back; doneButton = done; styleButton = set_style; positionButton = set_pos;
		themeButton = set_theme; capsButton = setting; changeSongButton = change_song; themeColorButton = theme_color;
		topLeftButton = top_left; topRightButton = top_right; bottomRightButton = bottom_right; bottomLeftButton = bottom_left; randomButton = random;
		bottomBar = gravity_lay; decorGrid = lay_theme_13; panelGrid = lay_theme_013;
		decorLayer1 = l1; decorLayer2 = l2; decorLayer3 = l3; decorLayer4 = l4; decorLayer5 = l5; decorLayer6 = l6;
		decorLayer7 = l7; decorLayer8 = l8; decorLayer9 = l9;
		panelF = l11; panelG = l22; panelH = l33; panelI = l44; panelJ = l55; panelK = l66; panelL = l77; panelM = l88; panelN = l99;
		floatLayer = lay_theme_14; backgroundLayout = lay_theme_014; overlayLayout = lay_theme_15; flipLayer2 = theme15add;
		overlayLayout2 = lay_theme_015; flipLayer1 = theme015add;
		borderView21 = v21; borderView22 = v22; borderView23 = v23; borderView24 = v24; borderView11 = v11; borderView12 = v12; borderView13 = v13; borderView14 = v14;
		borderViewA = v211; borderViewB = v222; borderViewC = v233; borderViewD = v244; borderViewE = v111; borderViewF = v122; borderViewG = v133; borderViewH = v144;
		dividerL12 = l12; dividerL23 = l23; dividerL45 = l45; dividerL56 = l56; dividerL78 = l78; dividerL89 = l89; dividerL14 = l14; dividerL47 = l47;
		dividerA = v25; dividerB = v58; dividerC = v36; dividerD = v69;
		dividerL1122 = l1122; dividerL2233 = l2233; dividerL4455 = l4455; dividerL5566 = l5566; dividerL7788 = l7788; dividerL8899 = l8899;
		dividerL1144 = l1144; dividerL4477 = l4477; dividerL2255 = l2255; dividerL5588 = l5588; dividerL3366 = l3366; dividerL6699 = l6699;
		zoomLeftAnim = anim1; zoomRightAnim = anim2; zoomUpAnim = anim3; zoomBotAnim = anim4;
		moveRightAnim = anim5; moveLeftAnim = anim6; moveUpAnim = anim7; moveBotAnim = anim8;
		crossImage1Anim = anim9; crossImage2Anim = anim10; crossImage3Anim = anim11; crossImage4Anim = anim12;
		imageZoomOutAnim = anim14; slideImageZoomAnim = anim15; centerZoomRotateAnim = AnimationUtils.loadAnimation(this, R.anim.center_zoom_rotate);
	}

	// Shows lyric line i with its image and center-zooms the incoming layer
	void showLyric(int i) {
		// If lyricLines3 is null or shorter than i, the exception is ignored. lyric_txt2 then
		// keeps its previous text and the method carries on.
		try {
			lyric_txt2.setText(lyricLines3[i]);
		} catch (Exception e) {
			e.toString();
		}

		currentIndex2 = i;
		cancelAnimations();
		hideView(lay_user11);
		showView(lay_user22);
		// A 1 ms duration snaps both layers to no offset, half scale and full opacity. Each line's
		// center zoom therefore starts from the same state.
		ViewAnimator
				.animate(lay_user11)
				.dp()
				.translationX(0f)
				.translationY(0f)
				.scale(0.5f)
				.alpha(1f)
				.duration(1)
				.andAnimate(lay_user22)
				.dp()
				.translationX(0f)
				.translationY(0f)
				.scale(0.5f)
				.alpha(1f)
				.duration(1)
				.accelerate()
				.start();

		// When Utils.st is null or "c", only the foreground image is loaded and back12 keeps its
		// old image. Otherwise thumbPaths also needs at least i+1 entries. An index outside
		// imagePaths throws here, since nothing catches it.
		String st = Utils.st;
		if (st != null && !st.equals("c")) {
			loadImage(thumbPaths.get(i), back12);
			loadImage(imagePaths.get(i), user_image22);
			// The save2 container is resized to the image only when MainActivity.fs is 1.
			if (MainActivity.fs == 1) {
				ViewResize(user_image22, save2, imagePaths.get(i));
			}
		} else {
			loadImage(imagePaths.get(i), user_image22);
		}

		lay_user22.startAnimation(anim13);
		// Setting fill-after right after the start still applies, because the animation has not
		// ended yet. The layer keeps its zoomed end state instead of snapping back.
		anim13.setFillAfter(true);
		// Raising the text layer keeps it drawn above both image layers. Clearing it drops the
		// previous line's text views before the new ones are added.
		add_text_lay1.bringToFront();
		add_text_lay1.removeAllViews();
		// The text is read when the runnable fires, not when it is posted. Pending runnables are
		// not cancelled here. If showLyric runs twice within 400 ms, for example at 0 and 100 ms,
		// both runnables fire (at 400 and 500 ms) after the second clear, so the newer text is
		// added twice.
		delayHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				addCenterZoomText(lyric_txt2.getText().toString());
			}
		}, 400);
	}


    public static int w;
    int auxValue;
    LinearLayout lyricBox;

    /**
     * Rebuilds the layout for the current THEME. It clears the previous theme's views and pending
     * posts, reloads the eighth image, then colors the text, panels, dividers and borders.
     */
    void applyTheme2() {
        setupLayout();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lyricContainer2.setLayoutParams(params2);
        int col = 0;
        lyricContainer2.setBackgroundColor(Color.TRANSPARENT);
        // Drops line-building runnables still queued from an earlier showLyricLine call, so they
        // cannot add old lines after the theme changes.
        uiHandler.removeCallbacksAndMessages(null);
        panelGrid.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        backgroundLayout.removeAllViews();
        backgroundLayout.setBackgroundDrawable(null);
        overlayLayout2.setVisibility(View.GONE);
        flipLayer1.removeAllViews();
        try {
            lyricContainer = null;
            lyricContainer2 = null;
            lyricContainer = findViewById(R.id.add_text_lay);
            lyricContainer2 = findViewById(R.id.add_text_lay1);
            animatedLayer.clearAnimation();
            mediaPlayer.reset();
            // Cancels pending line slide-ins posted by addAnimatedLyricView.
            handler.removeCallbacksAndMessages(null);
            animatedLayer.bringToFront();
            animatedLayer.setVisibility(View.VISIBLE);
            playPauseButton.setImageResource(R.drawable.play2);
            // Index 7 is fixed here, so both path lists need at least eight entries. If they are
            // shorter, the exception skips the rest of this block, but the theme colors below are
            // still applied.
            loadImage(imagePaths.get(7), overlayImage);
            loadImage(thumbPaths.get(7), backImage);
            if (Utils.st != null && !Utils.st.equals("c") && MainActivity.fs == 1) {
                ViewResize(overlayImage, contentLayout, imagePaths.get(7));
            }
        } catch (Exception e) {
            e.toString();
        }

        if (THEME == 0) {
            col = getResources().getColor(R.color.Theme0);
            /* customize layout */
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_red);
        } else if (THEME == 1) {
            col = getResources().getColor(R.color.Theme1);
            /* customize layout */
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_yellow);
        } else if (THEME == 2) {
            col = getResources().getColor(R.color.Theme2);
            /* customize layout */
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_black);
        } else if (THEME == 3) {
            col = getResources().getColor(R.color.Theme3);
        } else if (THEME == 4) {
            col = getResources().getColor(R.color.Theme4);
        } else if (THEME == 5) {
            col = getResources().getColor(R.color.Theme5);
            /* customize layout */
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_sky);
        } else if (THEME == 6) {
            col = getResources().getColor(R.color.Theme6);
            /* customize layout */
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_circle);
        } else if (THEME == 7) {
            col = getResources().getColor(R.color.Theme7);
            /* customize layout */
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_red_sq);
        } else if (THEME == 8) {
            col = getResources().getColor(R.color.Theme8_1);
        } else if (THEME == 9) {
            col = getResources().getColor(R.color.Theme9_2);
        } else if (THEME == 10) {
            col = getResources().getColor(R.color.Theme10);
        } else if (THEME == 11 || THEME == 12 || THEME == 13) {
            // Themes 11–13 stretch both lyric views to fill their parent and use 40 sp text.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lyric_txt1.setLayoutParams(params);
            lyric_txt2.setLayoutParams(params);
            lyric_txt1.setTextSize(40);
            lyric_txt2.setTextSize(40);
            if (THEME == 11) {
                col = getResources().getColor(R.color.Theme11);
            } else if (THEME == 12) {
                col = getResources().getColor(R.color.Theme12);
            } else if (THEME == 13) {
                col = getResources().getColor(R.color.Theme13);
                panelGrid.setVisibility(View.VISIBLE);
            }
        } else if (THEME == 14) {
            col = getResources().getColor(R.color.Theme14);
            backgroundLayout.setVisibility(View.VISIBLE);
        } else if (THEME == 15) {
            col = getResources().getColor(R.color.Theme15);
            overlayLayout2.setVisibility(View.VISIBLE);
        }

        if (lyric_txt1.getBackground() != null) {
            // The cast assumes the current background is a GradientDrawable. Themes that set no
            // background here keep whatever background lyric_txt1 already had, and that background
            // is tinted instead.
            GradientDrawable gd1 = (GradientDrawable) lyric_txt1.getBackground().getCurrent();
            gd1.setColor(applyAlpha(col, 0.7f));
        }
        // Applied after the text background tint, so with THEME_COLOR the text box keeps the
        // theme's color while the panels and borders use themeColor.
        if (THEME_COLOR) {
            col = themeColor;
        }
        contentLayout.setBackgroundColor(col);
        // Panels get the same color at 0.7 alpha, while the dividers stay white whatever the theme
        // is.
        panelF.setBackgroundColor(applyAlpha(col, 0.7f));
        panelG.setBackgroundColor(applyAlpha(col, 0.7f));
        panelH.setBackgroundColor(applyAlpha(col, 0.7f));
        panelI.setBackgroundColor(applyAlpha(col, 0.7f));
        panelJ.setBackgroundColor(applyAlpha(col, 0.7f));
        panelK.setBackgroundColor(applyAlpha(col, 0.7f));
        panelL.setBackgroundColor(applyAlpha(col, 0.7f));
        panelM.setBackgroundColor(applyAlpha(col, 0.7f));
        panelN.setBackgroundColor(applyAlpha(col, 0.7f));
        dividerL1122.setBackgroundColor(Color.WHITE);
        dividerL2233.setBackgroundColor(Color.WHITE);
        dividerL4455.setBackgroundColor(Color.WHITE);
        dividerL5566.setBackgroundColor(Color.WHITE);
        dividerL7788.setBackgroundColor(Color.WHITE);
        dividerL8899.setBackgroundColor(Color.WHITE);
        dividerL1144.setBackgroundColor(Color.WHITE);
        dividerL4477.setBackgroundColor(Color.WHITE);
        dividerL2255.setBackgroundColor(Color.WHITE);
        dividerL5588.setBackgroundColor(Color.WHITE);
        dividerL3366.setBackgroundColor(Color.WHITE);
        dividerL6699.setBackgroundColor(Color.WHITE);
        // Borders become transparent when the border preference is off, and always for theme 13.
        if (!preferences.get_BORDER() || THEME == 13) {
            col = getResources().getColor(android.R.color.transparent);
        }
        borderImageC.setBackgroundColor(col);
        borderImageB.setBackgroundColor(col);
        borderViewA.setBackgroundColor(col);
        borderViewB.setBackgroundColor(col);
        borderViewC.setBackgroundColor(col);
        borderViewD.setBackgroundColor(col);
        borderViewE.setBackgroundColor(col);
        borderViewF.setBackgroundColor(col);
        borderViewG.setBackgroundColor(col);
        borderViewH.setBackgroundColor(col);
    }

    /**
     * Shows lyric line index with the image-zoom-out animation, then adds the text as one view per
     * wrapped line.
     */
    void showLyricLineFade(int index) {
        try {
            // An index outside lyricLines3 is swallowed and leaves the previous text. The path
            // lists below are not guarded, so the index must still be valid for them.
            lyric_txt2.setText(lyricLines3[index]);
        } catch (Exception e) {
            e.toString();
        }
        currentIndex2 = index;
        cancelAnimations();
        hideView(firstLayout);
        showView(animatedLayer);
        float zoom = 0.5f;
        // Snaps both layers to scale 0.5, no offset and full alpha in 1 ms, so each new animation
        // starts from the same state.
        ViewAnimator.animate(firstLayout)
                .dp().translationX(0f)
                .translationY(0f)
                .scale(zoom)
                .alpha(1f)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp().translationX(0f)
                .translationY(0f)
                .scale(zoom)
                .alpha(1f)
                .duration(1).accelerate().start();
        if (Utils.st != null && !Utils.st.equals("c")) {
            // Unless Utils.st is null or "c", the thumbnail fills backImage. The overlay is
            // resized to the content layout only when fs == 1.
            loadImage(thumbPaths.get(index), backImage);
            loadImage(imagePaths.get(index), overlayImage);
            if (MainActivity.fs == 1) {
                ViewResize(overlayImage, contentLayout, imagePaths.get(index));
            }
        } else {
            loadImage(imagePaths.get(index), overlayImage);
        }
        animatedLayer.startAnimation(imageZoomOutAnim);
        // Keeps the animation's end state after it finishes instead of snapping back.
        imageZoomOutAnim.setFillAfter(true);
        lyricContainer2.bringToFront();
        // Clears the previous lyric's views before the delayed runnable adds the new ones.
        lyricContainer2.removeAllViews();
        lyricLines.clear();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 400 ms after the text is set so lyric_txt2 has been laid out; before layout
                // getLayout() is null and getLineCount() is 0, so no lines would be collected.
                Layout layout = lyric_txt2.getLayout();
                // line by line
                String text = lyric_txt2.getText().toString();
                int lineStart = 0, lineEnd = 0;
                String line = "";
                for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
                    lineEnd = layout.getLineEnd(i);
                    // Cuts the text at each wrapped line end, so the pieces join back into the
                    // full text and keep any trailing space or newline; "ab cd" wrapped after "ab
                    // " gives "ab " and "cd".
                    line = text.substring(lineStart, lineEnd);
                    lineStart = lineEnd;
                    lyricLines.add(line);
                }
                // Add view
                for (int i = 0; i < lyricLines.size(); i++) {
                    addLyricLine(lyricLines.get(i), i);
                }
            }
        }, 400);
    }

    /**
     * Resets both image views to scale 0.5 and cancels the running image animation.
     */
    void resetState() {
        ViewAnimator.animate(altImage2)
                .dp().translationX(0f)
                .translationY(0f)
                .scale(0.5f)
                .alpha(1f)
                .duration(1)
                .andAnimate(overlayImage)
                .dp().translationX(0f)
                .translationY(0f)
                .scale(0.5f)
                .alpha(1f)
                .duration(1).accelerate().start();
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        // Cleanup runs only while complete is false: it stops pending posts and the copy and save
        // tasks, then deletes the temp folder under <external storage>/<app
        // name>/<temp_folder>/temp.
        if (!complete) {
            delayHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
            lyricContainer.removeAllViews();
            splitLines.clear();
            // bitmapCache is static, so clearing it affects every instance of this activity.
            bitmapCache.clear();
            if (copyTask != null) {
                copyTask.cancel(true);
            }
            if (saveTask != null) {
                saveTask.cancel(true);
            }
            String fullPath = Environment.getExternalStorageDirectory() + "/"
                    + getResources().getString(R.string.app_name);
            MainActivity.deleteRecursive(new File(fullPath + "/"
                    + getString(R.string.temp_folder) + "/temp"));
            Log.e("SavedImage", "Reset...!");
        }
    }

    /**
     * Same flow as showLyricLineFade with the centre-zoom-rotate animation, but passes the whole text to
     * addCircleLyric instead of splitting it into lines.
     */
    void showLyricLineSlide(int index) {
        try {
            lyric_txt2.setText(lyricLines3[index]);
        } catch (Exception e) {
            e.toString();
        }
        currentIndex2 = index;
        cancelAnimations();
        hideView(firstLayout);
        showView(animatedLayer);
        float zoom = 0.5f;
        ViewAnimator.animate(firstLayout)
                .dp().translationX(0f)
                .translationY(0f)
                .scale(zoom)
                .alpha(1f)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp().translationX(0f)
                .translationY(0f)
                .scale(zoom)
                .alpha(1f)
                .duration(1).accelerate().start();
        if (Utils.st != null && !Utils.st.equals("c")) {
            loadImage(thumbPaths.get(index), backImage);
            loadImage(imagePaths.get(index), overlayImage);
            if (MainActivity.fs == 1) {
                ViewResize(overlayImage, contentLayout, imagePaths.get(index));
            }
        } else {
            loadImage(imagePaths.get(index), overlayImage);
        }
        animatedLayer.startAnimation(centerZoomRotateAnim);
        centerZoomRotateAnim.setFillAfter(true);
        lyricContainer2.bringToFront();
        lyricContainer2.removeAllViews();
        lyricLines.clear();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Add view
                addCircleLyric(lyric_txt2.getText().toString());
            }
        }, 400);
    }

    /**
     * Adds one lyric line at once, with no animation, in the corner picked by the style index.
     */
    void addLyricView2(String line) {
        // Scales a 15 px margin from a 1080-wide design to the width w; with w = 720 it gives 10.
        // The integer division truncates.
        int m = (w * 15) / 1080;
        TextView lyricView = new TextView(this);
        lyricContainer.addView(lyricView);
        lyricView.setTypeface(lyric_txt1.getTypeface());
        lyricView.setTextColor(lyric_txt1.getCurrentTextColor());
        lyricView.setText(line);
        lyricView
                .setBackgroundResource(R.drawable.textview_bg_red);
        lyricView.setTextSize(20);
        if (preferences.get_ALL_CAPS()) {
            lyricView.setAllCaps(true);
        } else {
            lyricView.setAllCaps(false);
        }
        int mar2 = 0;
        if (MainActivity.fs == 1) {
            lyricView.setTextSize(23);
            // With fs == 1 the outer margin uses 25/1080 of w; with w = 720 that is 18000 / 1080 =
            // 16 after truncation.
            mar2 = (w * 25) / 1080;
        } else
            mar2 = (w * 15) / 1080;
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // When random_b is false, defaultStyle replaces the current style index for every line.
        if (!random_b) {
            currentIndex = defaultStyle;
        }
        // Styles 0–3 and 4–7 map to the same four corners. Any other index leaves the container
        // gravity unchanged and the margins at zero.
        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
            l.setMargins(m, mar2, 0, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
            l.setMargins(0, mar2, m, 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            l.setMargins(0, 0, m, mar2);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            l.setMargins(m, 0, 0, mar2);
        }
        lyricView.setLayoutParams(l);
        lyricView.setPadding(m, m, m, m);
        if (THEME_COLOR) {
            // Tints the existing background shape with themeColor at 0.7 alpha; this requires
            // textview_bg_red to be a GradientDrawable.
            GradientDrawable gd1 = (GradientDrawable) lyricView.getBackground().getCurrent();
            gd1.setColor(applyAlpha(themeColor, 0.7f));
        }
    }

    /**
     * Same flow as showLyricLineFade with the slide-image-zoom animation; the whole text goes to
     * addLyricView.
     */
    void showLyricLineZoom(int index) {
        try {
            lyric_txt2.setText(lyricLines3[index]);
        } catch (Exception e) {
            e.toString();
        }
        currentIndex2 = index;
        cancelAnimations();
        hideView(firstLayout);
        showView(animatedLayer);
        float zoom = 0.5f;
        ViewAnimator.animate(firstLayout)
                .dp().translationX(0f)
                .translationY(0f)
                .scale(zoom)
                .alpha(1f)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp().translationX(0f)
                .translationY(0f)
                .scale(zoom)
                .alpha(1f)
                .duration(1).accelerate().start();
        if (Utils.st != null && !Utils.st.equals("c")) {
            loadImage(thumbPaths.get(index), backImage);
            loadImage(imagePaths.get(index), overlayImage);
            if (MainActivity.fs == 1) {
                ViewResize(overlayImage, contentLayout, imagePaths.get(index));
            }
        } else {
            loadImage(imagePaths.get(index), overlayImage);
        }
        animatedLayer.startAnimation(slideImageZoomAnim);
        slideImageZoomAnim.setFillAfter(true);
        lyricContainer2.bringToFront();
        lyricContainer2.removeAllViews();
        lyricLines.clear();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Add view
                addLyricView(lyric_txt2.getText().toString());
            }
        }, 400);
    }

    /**
     * Like addLyricView2, but the line starts hidden and slides in horizontally after a delay
     * based on element.
     */
    void addAnimatedLyricView(String line, int element) {
        int m = (w * 15) / 1080;
        final TextView lyricView = new TextView(this);
        lyricContainer.addView(lyricView);
        lyricView.setTypeface(lyric_txt1.getTypeface());
        lyricView.setTextColor(lyric_txt1.getCurrentTextColor());
        lyricView.setText(line);
        lyricView
                .setBackgroundResource(R.drawable.textview_bg_yellow);
        lyricView.setTextSize(20);
        // Kept invisible but laid out, so the view already takes its space and has a width when
        // its delayed slide-in starts.
        lyricView.setVisibility(View.INVISIBLE);
        if (preferences.get_ALL_CAPS()) {
            lyricView.setAllCaps(true);
        } else {
            lyricView.setAllCaps(false);
        }
        int mar2 = 0;
        if (MainActivity.fs == 1) {
            lyricView.setTextSize(23);
            mar2 = (w * 25) / 1080;
        } else
            mar2 = (w * 15) / 1080;
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (!random_b) {
            currentIndex = defaultStyle;
        }
        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
            l.setMargins(m, mar2, 0, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
            l.setMargins(0, mar2, m, 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            l.setMargins(0, 0, m, mar2);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            l.setMargins(m, 0, 0, mar2);
        }
        lyricView.setLayoutParams(l);
        lyricView.setPadding(m, m, m, m);
        if (THEME_COLOR) {
            GradientDrawable gd1 = (GradientDrawable) lyricView.getBackground().getCurrent();
            gd1.setColor(applyAlpha(themeColor, 0.7f));
        }
        // each line slides in 200 ms after the previous one
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lyricView.setVisibility(View.VISIBLE);
                // Slides from half the view's width. Integer division comes first, so 301 px gives
                // 150. A width of 0 gives no visible slide.
                int width = lyricView.getWidth() / 2;
                // Left-anchored styles enter from the left and right-anchored ones from the right.
                // The else branch covers 3, 7 and any other index.
                if (currentIndex == 0 || currentIndex == 4) {
                    // currentAnimator2 is overwritten for each line, so it only ever holds the
                    // most recently started line animation.
                    currentAnimator2 = ViewAnimator.animate(lyricView)
                            .dp().translationX(-width, 0).duration(1500).accelerate();
                } else if (currentIndex == 1 || currentIndex == 5) {
                    currentAnimator2 = ViewAnimator.animate(lyricView)
                            .dp().translationX(width, 0).duration(1500).accelerate();
                } else if (currentIndex == 2 || currentIndex == 6) {
                    currentAnimator2 = ViewAnimator.animate(lyricView)
                            .dp().translationX(width, 0).duration(1500).accelerate();
                } else {
                    currentAnimator2 = ViewAnimator.animate(lyricView)
                            .dp().translationX(-width, 0).duration(1500).accelerate();
                }
                currentAnimator2.start();
            }
        }, element * 200);
    }


    RelativeLayout backgroundLayer, floatLayer;
    Animation animOvalIn, animOvalOut;

    void showLyricAt(int index) {
        try {
            // An index past the end of lyricLines3 is swallowed. lyric_txt2 then keeps the
            // previous line, and that text is what gets split 400 ms later.
            lyric_txt2.setText(lyricLines3[index]);
        } catch (Exception e) {
            e.toString();
        }
        currentIndex2 = index;

        cancelAnimations();
        hideView(firstLayout);
        showView(animatedLayer);

        // Duration 1 makes this an immediate reset of both layers to half scale and full alpha,
        // clearing leftovers from the previous line's animation.
        ViewAnimator.animate(firstLayout)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(0.5f)
                .alpha(1f)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(0.5f)
                .alpha(1f)
                .duration(1).accelerate()
                .start();

        String st = Utils.st;
        // When Utils.st is null or "c", only the main image is loaded. The thumbnail and the
        // resize step are skipped.
        if (st != null && !st.equals("c")) {
            loadImage(thumbPaths.get(index), backImage);
            loadImage(imagePaths.get(index), overlayImage);

            if (MainActivity.fs == 1) {

                ViewResize(overlayImage, contentLayout, imagePaths.get(index));
            }
        } else {
            loadImage(imagePaths.get(index), overlayImage);
        }

        // A second 1 ms reset drops both layers to 0.3 alpha, the value the fade below starts
        // from.
        ViewAnimator.animate(firstLayout)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(0.5f)
                .alpha(0.3f)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(0.5f)
                .alpha(0.3f)
                .duration(1).accelerate()
                .start();

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (containerAnimator2 != null) {
            containerAnimator2.cancel();
        }

        // Posted so animatedLayer has been laid out; its height and width are still zero until
        // then.
        overlayImage.post(new Runnable() {
            public void run() {

                final int imageHeight = animatedLayer.getHeight();
                int imageWidth = animatedLayer.getWidth();
                // Box is half the layer's width and its full height, e.g. a 1080x1920 layer gives
                // 540x1920.
                final RelativeLayout.LayoutParams layoutParams = new
                        RelativeLayout.LayoutParams(imageWidth / 2, imageHeight);

                animatedLayer.bringToFront();

                // even lines take the left half, odd lines the right half
                if (index == 0 || index == 2 || index == 4 || index == 6) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    fadeAnimator = ViewAnimator.animate(animatedLayer)
                            .translationY(-imageHeight, 0)
                            .alpha(0.3f, 1f)
                            .duration(1500).accelerate();

                    containerAnimator2 = ViewAnimator.animate(lyricContainer2)
                            .translationY(imageHeight, 0)
                            .duration(2000).accelerate();

                } else if (index == 1 || index == 3 || index == 5 || index == 7) {
                    // Odd lines slide the image up from below while the text drops in from above,
                    // the mirror of the even case.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    animatedLayer.bringToFront();
                    fadeAnimator = ViewAnimator.animate(animatedLayer)
                            .translationY(imageHeight, 0)
                            .alpha(0.3f, 1f)
                            .duration(1500).accelerate();

                    containerAnimator2 = ViewAnimator.animate(lyricContainer2)
                            .translationY(-imageHeight, 0)
                            .duration(2000).accelerate();
                }

                int color;
                // Colors repeat every four lines, so 0 and 4 match, 1 and 5 match, and so on. 3, 7
                // and any index above 7 all get Theme8_4.
                if (index == 0 || index == 4) {
                    color = getResources().getColor(R.color.Theme8_1);
                } else if (index == 1 || index == 5) {
                    color = getResources().getColor(R.color.Theme8_2);
                } else if (index == 2 || index == 6) {
                    color = getResources().getColor(R.color.Theme8_3);
                } else {
                    color = getResources().getColor(R.color.Theme8_4);
                }

                // Checked after the per-line choice so the user color always wins.
                if (THEME_COLOR) {
                    color = themeColor;
                }

                int transparentColor = applyAlpha(color, 0.7f);

                lyricContainer2.setBackgroundColor(transparentColor);

                lyricContainer2.setLayoutParams(layoutParams);

                fadeAnimator.start();
                containerAnimator2.start();
                lyricContainer2.bringToFront();
                lyricContainer2.removeAllViews();
                lyricLines.clear();

                // lyric_txt2 is read when this fires, not when it is posted, so the 400 ms gap
                // lets the box animation get under way first.
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        addSplitLyricText(lyric_txt2.getText().
                                toString());
                    }
                }, 400);
            }

        });

    }

    void showLyricText(String string) {

        // Sizes scale against a 1080-wide screen: w=720 gives margin 10 and padding 26, since
        // integer division truncates 26.67.
        int margin = (15 * w) / 1080;
        int padding = (40 * w) / 1080;

        TextView textView = new TextView(this);

        if (preferences.get_ALL_CAPS()) {
            string = string.toUpperCase();
        }

        int selectedColor = lyric_txt1.getCurrentTextColor();
        // The mask drops the alpha byte, e.g. 0xFF00FF00 becomes "#00FF00".
        String hexColor = String.format("#%06X",
                (0xFFFFFF & selectedColor));

        // Pure white would make the alternating words indistinguishable, so a fixed color stands
        // in.
        if (hexColor.equals("#FFFFFF")) {
            hexColor = "#fc5aff";
        }

        // Consecutive spaces yield empty words. These still take a slot in the alternation and
        // shift the colors of the words after them.
        String[] words = string.split(" ");

        // alternate white and the lyric color word by word
        String highlightedText = "";
        for (int i = 0; i < words.length; i++)
            if (i % 2 == 0) {
                highlightedText += " <font color=#ffffff>" + words[i] + "</font>";
            } else {
                highlightedText += " <font color=" + hexColor + ">" + words[i] + "</font>";
            }

        textView.setTextSize(30);

        // The box is 70% of the screen width, e.g. 756 px at w=1080.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams((int) (w * 0.70),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        if (!random_b) {
            currentIndex = defaultStyle;
        }

        // Style indices repeat every four: 0 is top left, 1 top right, 2 bottom right, 3 bottom
        // left. The negative side margin pushes the box 2*margin past that edge. An index outside
        // 0..7 leaves gravity and margins as they were.
        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
            layoutParams.setMargins(-margin * 2, margin * 2, 0, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
            layoutParams.setMargins(0, margin * 2, -margin * 2, 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            layoutParams.setMargins(0, margin, -margin * 2, margin * 2);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            layoutParams.setMargins(-margin * 2, 0, 0, margin * 2);
        }

        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);

        textView.setTypeface(lyric_txt1.getTypeface());
        textView.setText(Html.fromHtml(highlightedText));

        textView.setPadding(padding, padding, padding, padding);

        lyricContainer.addView(textView);

        if (currentAnimator2 != null) {
            currentAnimator2.cancel();
        }

        // Hidden until the post below runs, because the slide distance is the view's own measured
        // width.
        textView.setVisibility(View.INVISIBLE);
        textView.post(new Runnable() {
            public void run() {
                textView.setVisibility(View.VISIBLE);

                final int imageWidth = textView.getWidth();

                // Left-anchored styles slide in from the left and the rest from the right.
                if (currentIndex == 0 || currentIndex == 3 || currentIndex == 4 || currentIndex == 7) {

                    currentAnimator2 = ViewAnimator.animate(textView)
                            .translationX(-imageWidth, 0)
                            .scale(0, 1)
                            .duration(1500)
                            .accelerate();
                } else {

                    currentAnimator2 = ViewAnimator.animate(textView)
                            .translationX(imageWidth, 0)
                            .scale(0, 1)
                            .duration(1500)
                            .accelerate();

                }
                currentAnimator2.start();
            }
        });
    }

    void showLyricRotated(int index) {
        try {
            lyric_txt2.setText(lyricLines3[index]);
        } catch (Exception e) {
            e.toString();
        }
        currentIndex2 = index;

        cancelAnimations();
        hideView(firstLayout);
        showView(animatedLayer);

        String st = Utils.st;
        if (st != null && !st.equals("c")) {
            loadImage(thumbPaths.get(index), backImage);
            loadImage(imagePaths.get(index), overlayImage);

            if (MainActivity.fs == 1) {
                ViewResize(overlayImage, contentLayout, imagePaths.get(index));
            }
        } else {
            loadImage(imagePaths.get(index), overlayImage);
        }

        ViewAnimator.animate(firstLayout)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(0.5f)
                .alpha(0.3f)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp()
                .translationX(0)
                .translationY(0)
                .scale(0.5f)
                .alpha(0.3f)
                .duration(1).accelerate()
                .start();

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

        overlayImage.post(new Runnable() {
            public void run() {
                // The drop-in starts half the layer height above its resting place, e.g. 960 px
                // for a 1920 px layer.
                int imageHeight = (int) (animatedLayer.getHeight() / 2.f);
                animatedLayer.bringToFront();
                fadeAnimator = ViewAnimator.animate(animatedLayer)
                        .translationY(-imageHeight, 0)
                        .rotation(360f, 0)
                        .scale(0f, 1f)
                        .alpha(0.3f, 1f)
                        .duration(1500)
                        .accelerate();
                fadeAnimator.start();
                lyricContainer2.bringToFront();
                lyricContainer2.removeAllViews();
                lyricLines.clear();
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        addRotatedLyricText(lyric_txt2.getText()
                                .toString());
                    }
                }, 400);
            }

        });
    }

    /**
     * Each character gets its own TextView in one horizontal row so addLetter can stagger them.
     */
    void addCharacterRow(String input) {
        LinearLayout rowPerCharacter = new LinearLayout(this);
        lyricContainer.addView(rowPerCharacter);
        lyricContainer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowPerCharacter.setLayoutParams(layoutParams);
        rowPerCharacter.setOrientation(LinearLayout.HORIZONTAL);
        rowPerCharacter.setGravity(Gravity.BOTTOM);
        int length = input.length();
        for (int i = 0; i < length; i++) {
            addLetter(rowPerCharacter, input.charAt(i), i);
        }
    }

    void applyTheme3() {
        try {
            // Shared layers are reset before dispatch so elements from the previous theme do not
            // stay visible.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lyricContainer.setLayoutParams(layoutParam);
            lyricContainer.setBackgroundColor(0);

            decorGrid.setVisibility(View.GONE);
            floatLayer.setVisibility(View.GONE);
            floatLayer.removeAllViews();
            overlayLayout.setVisibility(View.GONE);
            flipLayer2.removeAllViews();
            savedImageIndex = 0;
            // A THEME outside 0..15 leaves color at 0, a fully transparent background, unless
            // THEME_COLOR is set.
            int color = 0;

            if (THEME == 0) {
                showSlideAndSave(0);
                color = getResources().getColor(R.color.Theme0);
            } else if (THEME == 1) {
                animateSlide(0);
                color = getResources().getColor(R.color.Theme1);
            } else if (THEME == 2) {
                showSlideAt(0);
                color = getResources().getColor(R.color.Theme2);
            }else if (THEME == 3) {
                showLyricWithSlide(0);
                color = getResources().getColor(R.color.Theme3);
            }else if (THEME == 4) {
                showLyricWithFade(0);
                color = getResources().getColor(R.color.Theme4);
            }else if (THEME == 5) {
                showLyricScale(0);
                color = getResources().getColor(R.color.Theme5);
            }else if (THEME == 6) {
                showLyricRotate2(0);
                color = getResources().getColor(R.color.Theme6);
            }else if (THEME == 7) {
                showLyricSlide4(0);
                color = getResources().getColor(R.color.Theme7);
            }else if (THEME == 8) {
                showLyricLine(0);
                color = getResources().getColor(R.color.Theme8_1);
            }else if (THEME == 9) {
                showLyricLineFade2(0);
                color = getResources().getColor(R.color.Theme9_2);
            }else if (THEME == 10) {
                animateZoomSlide(0);
                color = getResources().getColor(R.color.Theme10);
            }else if (THEME == 11) {
                showFrame(0);
                color = getResources().getColor(R.color.Theme11);
            }else if (THEME == 12) {
                showFrameRotated(0);
                color = getResources().getColor(R.color.Theme12);
            }else if (THEME == 13) {
                showFrameWithLayers(0);
                color = getResources().getColor(R.color.Theme13);
                decorGrid.setVisibility(View.VISIBLE);
            }else if (THEME == 14) {
                showLyricAt2(0);
                color = getResources().getColor(R.color.Theme14);
                floatLayer.setVisibility(View.VISIBLE);
            }else if (THEME == 15) {
                showLyricLinesAt(0);
                color = getResources().getColor(R.color.Theme15);
                overlayLayout.setVisibility(View.VISIBLE);
            }

            // Applied after the theme branch so the user color overrides every theme.
            if (THEME_COLOR) {
                color = themeColor;
            }
            backgroundLayer.setBackgroundColor(color);
            // Runs after the theme's first slide is started. Any exception in this method is
            // swallowed, so a failure stops the steps after it, including this one.
            prepareLayouts(0);
        } catch (Exception e) {
            e.toString();
        }
    }

    void addFadingTextLine(final String input, final int index) {

        final TextView textView = new TextView(this);
        lyricContainer.addView(textView);
        lyricContainer.setGravity(Gravity.CENTER);

        textView.setTypeface(lyric_txt1.getTypeface());
        textView.setTextColor(lyric_txt1.getCurrentTextColor());
        textView.setText(input);
        // Overridden by the size 40 set below; only the last call takes effect.
        textView.setTextSize(20);
        textView.setVisibility(View.INVISIBLE);

        if (preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }

        textView.setTextSize(40);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        // Lines appear 200 ms apart, e.g. index 3 starts at 600 ms.
        int time = 200;

        handler.postDelayed(new Runnable() {
            public void run() {
                textView.setVisibility(View.VISIBLE);
                int imageHeight = textView.getHeight();
                // Drops in from a quarter of its own height, so a 120 px line starts 30 px higher.
                imageHeight = imageHeight / 4;

                currentAnimator2 = ViewAnimator.animate(textView)
                        .scaleY(0, 1)
                        .translationY(-imageHeight, 0)
                        .duration(600)
                        .accelerate();
                currentAnimator2.start();
            }
        }, index * time);
    }

    void addSecondaryLetter(LinearLayout linearLayout, char ch, final int index) {
        final TextView textView = new TextView(this);
        linearLayout.addView(textView);
        textView.setText(Character.toString(ch));
        textView.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTypeface(lyric_txt2.getTypeface());
        textView.setTextColor(lyric_txt2.getCurrentTextColor());
        textView.setText(Character.toString(ch));
        textView.setGravity(Gravity.CENTER);

        // Slightly smaller letters when MainActivity.fs is 1.
        if (MainActivity.fs == 1) {
            textView.setTextSize(30);
        } else {
            textView.setTextSize(35);
        }

        if (preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }

        // Letters appear 70 ms apart, so the tenth letter (index 9) starts at 630 ms.
        int time = 70;

        handler.postDelayed(new Runnable() {
            public void run() {
                textView.setVisibility(View.VISIBLE);
                int imageHeight = textView.getHeight() / 2;

                // Only themes 11 and 12 build a new textAnimator here. For any other theme the
                // last one built is started again.
                if (THEME == 11) {
                    textAnimator = ViewAnimator.animate(textView)
                            .dp()
                            .translationY(-imageHeight, 0)
                            .duration(400)
                            .accelerate();

                } else if (THEME == 12) {
                    textAnimator = ViewAnimator.animate(textView)
                            .rotation(180f, 360f)
                            .duration(400)
                            .accelerate();
                }
                textAnimator.start();
            }
        }, index * time);
    }

    void addSuperTextLine(String string) {

        // The same scaled value serves as corner radius and as the side margin, e.g. 15 px at
        // w=1080.
        int cornerRadius = (15 * w) / 1080;
        int padding = (40 * w) / 1080;
        stickerText = new SuperTextView(this);
        stickerText.setTextSize(20);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams((int) (w * 0.70),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        if (!random_b) {
            currentIndex = defaultStyle;
        }

        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
            layoutParams.setMargins(-cornerRadius * 2, cornerRadius * 2, 0, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
            layoutParams.setMargins(0, cornerRadius * 2, -cornerRadius * 2, 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            layoutParams.setMargins(0, cornerRadius, -cornerRadius * 2, cornerRadius * 2);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            layoutParams.setMargins(-cornerRadius * 2, 0, 0, cornerRadius * 2);
        }

        stickerText.setLayoutParams(layoutParams);
        stickerText.setGravity(Gravity.CENTER);

        stickerText.setTypeface(lyric_txt1.getTypeface());
        stickerText.setTextColor(lyric_txt1.getCurrentTextColor());
        stickerText.setText(string);
        stickerText.setBackgroundResource(R.drawable.textview_bg_black);

        // The theme color tints the existing background shape at 70% of the original strength
        // rather than replacing it.
        if (THEME_COLOR) {

            GradientDrawable draw = (GradientDrawable) stickerText.getBackground().getCurrent();
            draw.setColor(applyAlpha(themeColor, 0.7f));
        }

        if (preferences.get_ALL_CAPS()) {
            stickerText.setAllCaps(true);
        } else {
            stickerText.setAllCaps(false);
        }

        GradientDrawable draw = (GradientDrawable) stickerText.getBackground().getCurrent();
        // Eight values give an x and y radius for each of the four corners, so all corners round
        // equally.
        draw.setCornerRadii(new float[]
                {cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        stickerText.setPadding(padding, padding, padding, padding);

        lyricContainer.addView(stickerText);

        stickerText.setDynamicStyle(SuperTextView.DynamicStyle.CHANGE_COLOR);
        stickerText.setSelectedColor(getResources().getColor(R.color.font_Theme14));

        // spread the color sweep over 2.5 seconds; empty text falls back to a fixed step
        try {
            // Worked number for the step: a 10-character line gets 250 ms per step. A
            // 2600-character line would give 0.
            final int time = 2500 / string.length();

            stickerText.setDuration(time);
        } catch (Exception e) {
            Log.e("Preview1", e.toString());
            stickerText.setDuration(70);
        }
        stickerText.start();
    }

    /**
     * A letter's delay is its index times 70 ms. For themes other than 11 and 12, the last
     * currentAnimator2 built is started again.
     */
    void addLetter(LinearLayout linearLayout, char ch, int index) {
        final TextView textView = new TextView(this);
        linearLayout.addView(textView);
        textView.setText(Character.toString(ch));
        textView.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTypeface(lyric_txt1.getTypeface());
        textView.setTextColor(lyric_txt1.getCurrentTextColor());

        textView.setText(Character.toString(ch));

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(35);

        if (preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }

        int time = 70;
        handler.postDelayed(new Runnable() {
            public void run() {
                textView.setVisibility(View.VISIBLE);
                // Theme 11 drops each letter from half its own height.
                int imageHeight = textView.getHeight() / 2;

                if (THEME == 11) {

                    currentAnimator2 = ViewAnimator.animate(textView)
                            .dp()
                            .translationY(-imageHeight, 0)
                            .duration(400)
                            .accelerate();

                } else if (THEME == 12) {

                    currentAnimator2 = ViewAnimator.animate(textView)
                            .rotation(180f, 360f)
                            .duration(400)
                            .accelerate();

                }
                currentAnimator2.start();
            }
        }, index * time);
    }


    LinearLayout decorLayer0, decorLayer1, decorLayer6, decorLayer9;

    /**
     * Adds one line, hidden at first, that slides in once it is shown. The parameter i is the
     * line's position and sets its delay: i = 3 gives 600 ms.
     */
    void addThemeBox2(String str, int i) {
        // Sizes scale with screen width against a 1080 px base: 15 px at 1080 wide, 10 px at 720.
        int i2 = (screenWidth * 15) / 1080;
        final TextView lineText = new TextView(this);
        lyricContainer.addView(lineText);
        lineText.setTypeface(lyric_txt1.getTypeface());
        lineText.setTextColor(lyric_txt1.getCurrentTextColor());
        lineText.setText(str);
        lineText.setBackgroundResource(R.drawable.theme15_textview);
        lineText.setTextSize(20.0f);
        // INVISIBLE rather than GONE, so the line is still laid out and has a real width when the
        // delayed runnable reads it.
        lineText.setVisibility(View.INVISIBLE);
        if (preferences.get_ALL_CAPS())
            lineText.setAllCaps(true);
         else
            lineText.setAllCaps(false);

        int verticalMargin;
        if (MainActivity.fs == 1) {
            lineText.setTextSize(23.0f);
            verticalMargin = (screenWidth * 25) / 1080;
        } else
            verticalMargin = (screenWidth * 15) / 1080;


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With random_b off, every line uses defaultStyle. Otherwise currentIndex keeps whatever
        // value was set before this call.
        if (!random_b)
            currentIndex = defaultStyle;
        // Even styles anchor top|right with top and right margins. All others anchor
        // bottom|left with left and bottom margins.
        if (currentIndex == 0 || currentIndex == 2 || currentIndex == 4 || currentIndex == 6) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
            params.setMargins(0, verticalMargin, i2, 0);
        } else {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            params.setMargins(i2, 0, 0, verticalMargin);
        }
        lineText.setLayoutParams(params);
        lineText.setPadding(i2, i2, i2, i2);
        // The background must resolve to a GradientDrawable, or this cast throws.
        if (THEME_COLOR) {
            ((GradientDrawable) lineText.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));
        }
        // Each line slides in 200 ms after the previous one
        handler.postDelayed(new Runnable() {
            public void run() {
                lineText.setVisibility(View.VISIBLE);
                // This reads the currentIndex field when the runnable fires, after the delay, not
                // the value that chose the gravity above. The slide starts half the line's width
                // away, on the same side as its anchor.
                int i = (int) (((float) lineText.getWidth()) / 2.0f);
                int i2 = currentIndex;
                if (i2 == 0 || i2 == 2 || i2 == 4 || i2 == 6) {
                    currentAnimator2 = ViewAnimator.animate(lineText).dp().translationX((float) i, 0.0f).duration(1500).accelerate();
                } else
                    currentAnimator2 = ViewAnimator.animate(lineText).dp().translationX((float) (-i), 0.0f).duration(1500).accelerate();
                currentAnimator2.start();
            }
        }, (long) (i * 200));
    }

    /**
     * Nine panels collapse in the order F, G, H, K, N, M, L, I, J. The first starts at 100 ms and
     * the last at 100 + 8 × 300 = 2500 ms. Each one scales from 0.5 to 0 while shifting a quarter
     * of its own size, which is measured when its step runs.
     */
    void animateOuterLayoutsIn() {
        // Collapses the outer panels one after another, 300 ms apart
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                int width = panelF.getWidth() / 4;
                ViewAnimator.animate(panelF).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        int width = panelG.getWidth() / 4;
                        ViewAnimator.animate(panelG).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                        uiHandler.postDelayed(new Runnable() {
                            public void run() {
                                int height = panelH.getHeight() / 4;
                                ViewAnimator.animate(panelH).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) height).duration(300).accelerate().start();
                                uiHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        int height = panelK.getHeight() / 4;
                                        ViewAnimator.animate(panelK).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) height).duration(300).accelerate().start();
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                int width = panelN.getWidth() / 4;
                                                ViewAnimator.animate(panelN).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) (-width)).duration(300).accelerate().start();
                                                uiHandler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        int width = panelM.getWidth() / 4;
                                                        ViewAnimator.animate(panelM).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) (-width)).duration(300).accelerate().start();
                                                        uiHandler.postDelayed(new Runnable() {
                                                            public void run() {
                                                                int height = panelL.getHeight() / 4;
                                                                ViewAnimator.animate(panelL).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) (-height)).duration(300).accelerate().start();
                                                                uiHandler.postDelayed(new Runnable() {
                                                                    public void run() {
                                                                        int width = panelI.getWidth() / 4;
                                                                        ViewAnimator.animate(panelI).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                                                                        uiHandler.postDelayed(new Runnable() {
                                                                            public void run() {
                                                                                int width = panelJ.getWidth() / 4;
                                                                                ViewAnimator.animate(panelJ).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                                                                            }
                                                                        }, 300L);
                                                                    }
                                                                }, 300L);
                                                            }
                                                        }, 300L);
                                                    }
                                                }, 300L);
                                            }
                                        }, 300L);
                                    }
                                }, 300L);
                            }
                        }, 300L);
                    }
                }, 300L);
            }
        }, 100L);
    }

    /**
     * Sizes imageView to the largest box with the image file's aspect ratio that fits inside view,
     * then centers it. If the file cannot be decoded, the layout is
     * left unchanged. The bitmap is only measured and then recycled.
     */
    public void ViewResize(ImageView imageView, View view, String str) {

        Bitmap decodeFile = GlideBitmapFactory.decodeFile(str);
        if (decodeFile != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            int width2 = decodeFile.getWidth();
            int height2 = decodeFile.getHeight();
            // Fit the bitmap's aspect ratio inside the container
            if (width2 >= height2) {
                // Example: a 1000x800 view and a 1920x1080 image give scaledHeight 562, which
                // fits, so the result is 1000x562. A 1000x500 view overflows instead and narrows
                // to 1000*500/562 = 889 wide.
                int scaledHeight = (height2 * width) / width2;
                if (scaledHeight > height) {
                    width = (width * height) / scaledHeight;
                } else {
                    height = scaledHeight;
                }
            } else {
                // Portrait images take the mirrored path, fitting to the height first.
                int scaledWidth = (width2 * height) / height2;
                if (scaledWidth > width) {
                    height = (height * width) / scaledWidth;
                } else
                    width = scaledWidth;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(params);
            decodeFile.recycle();
        }
    }

    /**
     * Adds a rounded bubble 70% of the screen wide (756 px at 1080) in one of four corners. Styles
     * n and n+4 share a corner. An index outside 0–7 keeps the previous gravity and zero margins.
     */
    void addSlidingBubble(String str) {
        int i = (screenWidth * 15) / 1080;
        int i2 = (screenWidth * 40) / 1080;
        TextView lyricText = new TextView(this);
        lyricText.setTextSize(20.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (((double) screenWidth) * 0.7d), LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!random_b)
            currentIndex = defaultStyle;
        int currentIndex = this.currentIndex;
        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
            // The negative margin pushes the bubble 2*i past the container edge (30 px at 1080
            // wide).
            params.setMargins(-(i * 2), i * 2, 0, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
            params.setMargins(0, i * 2, -(i * 2), 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            params.setMargins(0, i, -(i * 2), i * 2);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            params.setMargins(-(i * 2), 0, 0, i * 2);
        }
        lyricText.setLayoutParams(params);
        lyricText.setGravity(Gravity.CENTER);
        lyricText.setTypeface(lyric_txt1.getTypeface());
        lyricText.setTextColor(lyric_txt1.getCurrentTextColor());
        lyricText.setText(str);
        lyricText.setBackgroundResource(R.drawable.textview_bg_black);
        if (THEME_COLOR) {
            ((GradientDrawable) lyricText.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));
        }
        if (preferences.get_ALL_CAPS())
            lyricText.setAllCaps(true);
         else
            lyricText.setAllCaps(false);


        ((GradientDrawable) lyricText.getBackground().getCurrent()).setCornerRadii(new float[]{(float) i, (float) i, (float) i, (float) i, (float) i, (float) i, (float) i, (float) i});
        lyricText.setPadding(i2, i2, i2, i2);
        lyricContainer.addView(lyricText);
        // The offset comes from topLayout's width because the new bubble has not been laid out
        // yet. That is why this animation can start at once, without a post.
        int offset = (int) (((float) topLayout.getWidth()) / 2.0f);
        currentIndex = this.currentIndex;
        // Top corners (0, 1, 4, 5) rise from below. Bottom corners drop from above.
        if (currentIndex == 0 || currentIndex == 1 || currentIndex == 4 || currentIndex == 5) {
            currentAnimator2 = ViewAnimator.animate(lyricText).dp().translationY((float) offset, 0.0f).duration(1500).accelerate();
        } else
            currentAnimator2 = ViewAnimator.animate(lyricText).dp().translationY((float) (-offset), 0.0f).duration(1500).accelerate();


        currentAnimator2.start();
    }

    /**
     * Five decor layers collapse the same way as the outer panels: 1, 2, 3, 6, 9. They start at
     * 100 ms and finish starting at 1300 ms.
     */
    void animateBottomLayoutsIn() {
        // Collapses the decor layers one after another, 300 ms apart
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                int width = decorLayer1.getWidth() / 4;
                ViewAnimator.animate(decorLayer1).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        int width = decorLayer2.getWidth() / 4;
                        ViewAnimator.animate(decorLayer2).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                        delayHandler.postDelayed(new Runnable() {
                            public void run() {
                                int height = decorLayer3.getHeight() / 4;
                                ViewAnimator.animate(decorLayer3).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) height).duration(300).accelerate().start();
                                delayHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        int height = decorLayer6.getHeight() / 4;
                                        ViewAnimator.animate(decorLayer6).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) height).duration(300).accelerate().start();
                                        delayHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                int width = decorLayer9.getWidth() / 4;
                                                ViewAnimator.animate(decorLayer9).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) (-width)).duration(300).accelerate().start();
                                            }
                                        }, 300L);
                                    }
                                }, 300L);
                            }
                        }, 300L);
                    }
                }, 300L);
            }
        }, 100L);
    }

    /**
     * Adds a square label half the screen wide, backed by a quarter-circle drawable that matches
     * its corner.
     */
    void addCircleLabel(String str) {
        int i = (screenWidth * 25) / 1080;
        int i2 = (screenWidth * 60) / 1080;
        final TextView circleText = new TextView(this);
        lyricContainer.addView(circleText);
        lyricContainer.setPadding(0, 0, 0, 0);
        circleText.setVisibility(View.INVISIBLE);
        circleText.setTextSize(20.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        if (!random_b)
            currentIndex = defaultStyle;
        int currentIndex = this.currentIndex;
        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
            circleText.setBackgroundResource(R.drawable.circle_top_left);
            circleText.setGravity(Gravity.TOP | Gravity.LEFT);
            // The small padding i (25 px at 1080) sits on the corner's edges. The larger i2 (60
            // px) sits on the inner side, keeping the text inside the curve.
            circleText.setPadding(i, i, i2, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
            circleText.setBackgroundResource(R.drawable.circle_top_right);
            circleText.setGravity(Gravity.TOP | Gravity.RIGHT);
            circleText.setPadding(i2, i, i, 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            circleText.setBackgroundResource(R.drawable.circle_bottom_right);
            circleText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            circleText.setPadding(i2, 0, i, i);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            circleText.setBackgroundResource(R.drawable.circle_bottom_left);
            circleText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            circleText.setPadding(i, 0, i2, i);
        }
        circleText.setLayoutParams(params);
        circleText.setTypeface(lyric_txt1.getTypeface());
        circleText.setTextColor(lyric_txt1.getCurrentTextColor());
        circleText.setText(str);
        if (preferences.get_ALL_CAPS())
            circleText.setAllCaps(true);
         else
            circleText.setAllCaps(false);


        // The post runs after layout, so getWidth and getHeight are real values. The local
        // currentIndex captured here is the value used for the gravity.
        circleText.post(new Runnable() {
            public void run() {
                circleText.setVisibility(View.VISIBLE);
                int currentX = (int) (((float) circleText.getWidth()) / 2.0f);
                int currentY = (int) (((float) circleText.getHeight()) / 2.0f);
                int i = currentIndex;
                if (i == 0 || i == 4) {
                    currentAnimator2 = ViewAnimator.animate(circleText).dp().translationX((float) (-currentX), 0.0f).translationY((float) (-currentY), 0.0f).accelerate().duration(1500);
                } else if (i == 1 || i == 5) {
                    currentAnimator2 = ViewAnimator.animate(circleText).dp().translationX((float) currentX, 0.0f).translationY((float) (-currentY), 0.0f).accelerate().duration(1500);
                } else if (i == 2 || i == 6) {
                    currentAnimator2 = ViewAnimator.animate(circleText).dp().translationX((float) currentX, 0.0f).translationY((float) currentY, 0.0f).accelerate().duration(1500);
                } else {
                    currentAnimator2 = ViewAnimator.animate(circleText).dp().translationX((float) (-currentX), 0.0f).translationY((float) currentY, 0.0f).accelerate().duration(1500);
                }
                currentAnimator2.start();
            }
        });
    }

    /**
     * Four side layers collapse in the order 8, 7, 4, 5. Unlike the other sequences, the first
     * starts at once, and the last starts at 900 ms.
     */
    void animateSideLayoutsOut() {
        int width = decorLayer8.getWidth() / 4;
        ViewAnimator.animate(decorLayer8).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) (-width)).duration(300).accelerate().start();
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                int height = decorLayer7.getHeight() / 4;
                ViewAnimator.animate(decorLayer7).dp().scaleY(0.5f, 0.0f).translationY(0.0f, (float) (-height)).duration(300).accelerate().start();
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        int width = decorLayer4.getWidth() / 4;
                        ViewAnimator.animate(decorLayer4).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                        delayHandler.postDelayed(new Runnable() {
                            public void run() {
                                int width = decorLayer5.getWidth() / 4;
                                ViewAnimator.animate(decorLayer5).dp().scaleX(0.5f, 0.0f).translationX(0.0f, (float) width).duration(300).accelerate().start();
                            }
                        }, 300);
                    }
                }, 300);
            }
        }, 300);
    }

    /**
     * Adds a centered box 60% × 40% of the screen width (648x432 at 1080) that scales up from
     * nothing. Corner placement follows the same pairs as the bubble.
     */
    void addScalingText(String str) {
        int i = (screenWidth * 25) / 1080;
        final TextView stylishText = new TextView(this);
        lyricContainer.addView(stylishText);
        lyricContainer.setPadding(0, 0, 0, 0);
        stylishText.setTextSize(22.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (((double) screenWidth) * 0.6d), (int) (((double) screenWidth) * 0.4d));
        if (!random_b)
            currentIndex = defaultStyle;
        int currentIndex = this.currentIndex;
        if (currentIndex == 0 || currentIndex == 4) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
            params.setMargins(i, i, 0, 0);
        } else if (currentIndex == 1 || currentIndex == 5) {
            lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
            params.setMargins(0, i, i, 0);
        } else if (currentIndex == 2 || currentIndex == 6) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            params.setMargins(0, 0, i, i);
        } else if (currentIndex == 3 || currentIndex == 7) {
            lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            params.setMargins(i, 0, 0, i);
        }
        stylishText.setLayoutParams(params);
        stylishText.setTypeface(lyric_txt1.getTypeface());
        stylishText.setTextColor(lyric_txt1.getCurrentTextColor());
        stylishText.setBackgroundResource(R.drawable.textview_bg_theme4);
        stylishText.setText(str);
        stylishText.setGravity(Gravity.CENTER);
        stylishText.setVisibility(View.INVISIBLE);
        // The posted runnable runs after this method returns, so the all-caps setting below is
        // already applied when the box appears.
        stylishText.post(new Runnable() {
            public void run() {
                stylishText.setVisibility(View.VISIBLE);
                currentAnimator2 = ViewAnimator.animate(stylishText).scale(0.0f, 1.0f).duration(1500).accelerate();
                currentAnimator2.start();
            }
        });
        if (preferences.get_ALL_CAPS())
            stylishText.setAllCaps(true);
         else
            stylishText.setAllCaps(false);


    }

    /**
     * Spawns one image every 75 ms. The runnable re-posts itself, so spawning continues until its
     * callbacks are removed from uiHandler. Each image is removed at 2500 ms, before its 3000 ms
     * fade ends.
     */
    void startFloatingImages() {
        // Spawns a rising image every 75 ms and removes it after 2.5 s
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                final ImageView imageView = new ImageView(getApplicationContext());
                backgroundLayout.addView(imageView);
                int i;
                int i2;
                if (MainActivity.fs == 1) {
                    i = (screenWidth * 125) / 1080;
                    i2 = (screenWidth * 65) / 1080;
                } else {
                    i = (screenWidth * 150) / 1080;
                    i2 = (screenWidth * 75) / 1080;
                }
                // The size falls in [i2, i). With the first branch at 1080 wide that is 65–124 px.
                // screenWidth must be large enough that i - i2 is positive, because nextInt
                // rejects a bound of zero.
                int nextInt = new Random().nextInt(i - i2) + i2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nextInt, nextInt);
                // Aligned to the parent's bottom with a negative bottom margin equal to
                // its size, so each image starts just below the visible edge.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(0, 0, 0, -nextInt);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.theme_14_image);
                int width = backgroundLayout.getWidth();
                // The x position is uniform across [0, width) of backgroundLayout.
                imageView.setX(new Random().nextFloat() * width);
                ViewAnimator.animate(imageView).dp().alpha(0.7f, 0.0f).translationY(0.0f, (float) (-(backgroundLayout.getHeight() / 2))).duration(3000L).accelerate().start();
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        backgroundLayout.removeView(imageView);
                    }
                }, 2500);
                uiHandler.postDelayed(this, 75);
            }
        }, 75);
    }



    boolean flipState2 = true;

    Animation animation;

    /**
     * Adds a full-layer image that alternates between two frames every 600 ms, with animateEnabled
     * as the toggle. fs == 1 selects the _p frames and any other value the _s frames. Each call
     * adds another image and another loop that share the same flag, so call it once.
     */
    void startThemeFlip1() {
        final ImageView image = new ImageView(getApplicationContext());
        flipLayer1.addView(image);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animateEnabled) {
                    if (MainActivity.fs == 1)
                        image.setImageResource(R.drawable.a_theme15_p1);
                    else
                        image.setImageResource(R.drawable.a_theme15_s1);

                    animateEnabled = false;
                } else {
                    if (MainActivity.fs == 1)
                        image.setImageResource(R.drawable.a_theme15_p2);
                    else
                        image.setImageResource(R.drawable.a_theme15_s2);

                    animateEnabled = true;
                }
                uiHandler.postDelayed(this, 600);
            }
        }, 0);
    }


    /**
     * Same two-frame flip as startThemeFlip1, but every 1200 ms on delayHandler with its own
     * toggle, flipState2.
     */
    void startThemeFlip2() {
        final ImageView image = new ImageView(getApplicationContext());
        flipLayer2.addView(image);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flipState2) {
                    if (MainActivity.fs == 1)
                        image.setImageResource(R.drawable.a_theme15_p1);
                    else
                        image.setImageResource(R.drawable.a_theme15_s1);

                    flipState2 = false;
                } else {
                    if (MainActivity.fs == 1)
                        image.setImageResource(R.drawable.a_theme15_p2);
                    else
                        image.setImageResource(R.drawable.a_theme15_s2);

                    flipState2 = true;
                }
                delayHandler.postDelayed(this, 1200);
            }
        }, 0);
    }

    // start some random images moving upward
    void startFloatingImages2() {
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView image = new ImageView(getApplicationContext());
                floatLayer.addView(image);
                // Both bounds scale from a 1080 px wide reference; at screenWidth 720 they are 100
                // and 50. nextInt needs a positive bound, so screenWidth must already be set: at 0
                // both bounds are 0 and nextInt throws.
                int maxSize = screenWidth * 150 / 1080, minSize = screenWidth * 75 / 1080;
                // The side length falls in [minSize, maxSize), so maxSize itself is never drawn.
                int pixelSize = new Random().nextInt(maxSize - minSize) + minSize;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pixelSize, pixelSize);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // A negative bottom margin equal to the size starts the image just below the
                // layer's bottom edge, so it rises into view.
                params.setMargins(0, 0, 0, -pixelSize);
                image.setLayoutParams(params);
                image.setImageResource(R.drawable.theme_14_image);

                // getWidth() is 0 until floatLayer has been laid out; before that, every image
                // starts at x = 0.
                int leftMost = 0, rightMost = floatLayer.getWidth();
                float x = new Random().nextFloat() * (rightMost - leftMost) + leftMost;
                image.setX(x);

                // Fades from 0.7 to 0 while rising half the layer's height over 3000 ms.
                ViewAnimator.animate(image)
                        .dp()
                        .alpha(0.7f, 0f)
                        .translationY(0, -(floatLayer.getHeight() / 2))
                        .duration(3000).accelerate().start();


                // Each image is removed after 2500 ms, before its 3000 ms animation ends. With a
                // new image every 75 ms, about 2500 / 75 ≈ 33 images are in the layer at any
                // moment.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floatLayer.removeView(image);
                    }
                }, 2500);
                // The runnable reposts itself every 75 ms with no end condition in this method.
                // Only removing its callbacks from delayHandler stops it, and that also stops the
                // startThemeFlip2 loop on the same handler.
                delayHandler.postDelayed(this, 75);
            }
        }, 75);

    }


    // Lyric text views function
    void addLyricLine2(String text, int speed) {
        int padding = screenWidth * 15 / 1080;

        final TextView textView = new TextView(this);
        lyricContainer.addView(textView);
        textView.setTypeface(lyric_txt1.getTypeface());
        textView.setTextColor(lyric_txt1.getCurrentTextColor());
        textView.setText(text);
        textView.setBackgroundResource(R.drawable.textview_bg_sky);
        textView.setTextSize(20);
        textView.setVisibility(View.INVISIBLE);

        // The background must resolve to a GradientDrawable, otherwise the cast throws
        // ClassCastException.
        if (THEME_COLOR) {
            ((GradientDrawable) textView.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));  // set color transparency to background of textview
        }

        // ALL CAPS textview
        if (preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }

        // vertical margin depends on the screen mode, horizontal margin and padding do not
        int verticalMargin;
        LinearLayout.LayoutParams textViewParams = null;
        if (MainActivity.fs == 1) {  // full screen
            // Full screen overrides the size of 20 set above with 23.
            textView.setTextSize(23);
            // At screenWidth 1080 this is 25 px in full screen and 15 px otherwise; at 720 it is
            // 16 and 10.
            verticalMargin = screenWidth * 25 / 1080;
        } else {
            verticalMargin = screenWidth * 15 / 1080;
        }
        textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With random placement off, every lyric uses the fixed defaultStyle corner.
        if (!random_b)
            currentIndex = defaultStyle;

        // set gravity and margins of lyric layout
        switch (currentIndex) {
            case 0:
            case 4:
                lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
                textViewParams.setMargins(padding, verticalMargin, 0, 0);
                break;
            case 1:
            case 5:
                lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
                textViewParams.setMargins(0, verticalMargin, padding, 0);
                break;
            case 2:
            case 6:
                lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                textViewParams.setMargins(0, 0, padding, verticalMargin);
                break;
            case 3:
            case 7:
                lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                textViewParams.setMargins(padding, 0, 0, verticalMargin);
                break;
            default:
                break;
        }
        textView.setLayoutParams(textViewParams);
        textView.setPadding(padding, padding, padding, padding);


        // The reveal is delayed by speed * 200 ms, e.g. speed 3 shows the line after 600 ms. It
        // stays invisible until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.VISIBLE);
                currentAnimator2 = ViewAnimator
                        .animate(textView)
                        .scale(5, 1)
                        .alpha(0.30f, 1f)
                        .duration(1500)
                        .accelerate();
                currentAnimator2.start();
            }
        }, speed * 200);
    }


    void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }


    // yellow color type2
    void addYellowLyric(String text) {
        int padding = screenWidth * 15 / 1080;
        final TextView textView = new TextView(this);
        lyricContainer2.addView(textView);
        textView.setTypeface(lyric_txt2.getTypeface());
        textView.setTextColor(lyric_txt2.getCurrentTextColor());
        textView.setText(text);
        textView.setBackgroundResource(R.drawable.textview_bg_yellow);

        // ALL CAPS textview
        if (preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }

        int verticalMargin;
        LinearLayout.LayoutParams textViewParams = null;
        if (MainActivity.fs == 1) {  // full screen
            textView.setTextSize(20);
            verticalMargin = screenWidth * 25 / 1080;
        } else {
            textView.setTextSize(20);
            verticalMargin = screenWidth * 15 / 1080;
        }
        textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!random_b)
            currentIndex2 = defaultStyle;

        switch (currentIndex2) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                textViewParams.setMargins(padding, verticalMargin, 0, 0);
                break;
            case 1:
            case 5:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                textViewParams.setMargins(0, verticalMargin, padding, 0);
                break;
            case 2:
            case 6:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                textViewParams.setMargins(0, 0, padding, verticalMargin);
                break;
            case 3:
            case 7:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                textViewParams.setMargins(padding, 0, 0, verticalMargin);
                break;
            default:
                break;
        }
        textView.setLayoutParams(textViewParams);

        textView.setPadding(padding, padding, padding, padding);

        if (THEME_COLOR) {
            ((GradientDrawable) textView.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));  // set color transparency to background of textview
        }
    }



    // Animate circular lyrics
    void addCircleText(String text) {
        int padding = screenWidth * 15 / 1080;
        final TextView textView = new TextView(this);
        lyricContainer.addView(textView);
        lyricContainer.setPadding(0, 0, 0, 0);
        textView.setTextSize(22);
        // A square whose side is 0.55 of the screen width, 594 px at a width of 1080.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.55), (int) (screenWidth * 0.55));
        int verticalMargin;
        if (MainActivity.fs == 1) {  // full screen
            verticalMargin = screenWidth * 25 / 1080;
        } else {
            verticalMargin = screenWidth * 15 / 1080;
        }
        if (!random_b)
            currentIndex = defaultStyle;

        switch (currentIndex) {
            case 0:
            case 4:
                lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
                textViewParams.setMargins(padding, verticalMargin, 0, 0);
                break;
            case 1:
            case 5:
                lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
                textViewParams.setMargins(0, verticalMargin, padding, 0);
                break;
            case 2:
            case 6:
                lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                textViewParams.setMargins(0, 0, padding, verticalMargin);
                break;
            case 3:
            case 7:
                lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                textViewParams.setMargins(padding, 0, 0, verticalMargin);
                break;
            default:
                break;
        }

        textView.setLayoutParams(textViewParams);
        textView.setTypeface(lyric_txt1.getTypeface());
        textView.setTextColor(lyric_txt1.getCurrentTextColor());
        textView.setBackgroundResource(R.drawable.textview_bg_circle);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);

        if (THEME_COLOR) {
            ((GradientDrawable) textView.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));  // set color transparency to background of textview
        }
        textView.setVisibility(View.INVISIBLE);

        // The reveal is staggered by lyricIndex * 200 ms. The view grows from nothing while
        // turning two full rotations.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.VISIBLE);
                currentAnimator2 = ViewAnimator
                        .animate(textView)
                        .scale(0, 1)
                        .rotation(0, 720)
                        .duration(1500)
                        .accelerate();
                currentAnimator2.start();
            }
        }, lyricIndex * 200);

        // ALL CAPS textview
        if (preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }
    }


    void addAnimatedLyric(String text) {
        int padding = screenWidth * 20 / 1080;
        final TextView textView = new TextView(this);
        lyricContainer.addView(textView);
        lyricContainer.setPadding(0, 0, 0, 0);
        textView.setTextSize(20);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textViewParams);
        textView.setTypeface(lyric_txt1.getTypeface());
        textView.setTextColor(lyric_txt1.getCurrentTextColor());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);

        // Cancels the previous lyric's animation before this one starts, because both are stored
        // in currentAnimator2.
        if (currentAnimator2 != null) {
            currentAnimator2.cancel();
        }
        textView.setVisibility(View.INVISIBLE);

        // post() defers the animation until after layout, so getWidth() below returns the measured
        // width rather than 0.
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.VISIBLE);
                int left = (int) (textView.getWidth() / 2f);

                // left right animation
                switch (currentIndex) {
                    case 0:
                    case 4:
                        currentAnimator2 = ViewAnimator
                                .animate(textView)
                                .translationX(-left, 0)
                                .scale(0, 1)
                                .duration(1500)
                                .accelerate();
                        break;
                    case 1:
                    case 5:
                        currentAnimator2 = ViewAnimator
                                .animate(textView)
                                .translationX(left, 0)
                                .scale(0, 1)
                                .duration(1500)
                                .accelerate();
                        break;
                    case 2:
                    case 6:
                        currentAnimator2 = ViewAnimator
                                .animate(textView)
                                .translationX(-left, 0)
                                .scale(0, 1)
                                .duration(1500)
                                .accelerate();
                        break;
                    case 3:
                    case 7:
                        currentAnimator2 = ViewAnimator
                                .animate(textView)
                                .translationX(left, 0)
                                .scale(0, 1)
                                .duration(1500)
                                .accelerate();
                        break;
                    default:
                        break;
                }
                currentAnimator2.start();
            }
        });

        // ALL CAPS textview
        if (preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }
    }


    // Dynamic rounded lyric function
    void addRoundedLyric(String text) {
        int padding = screenWidth * 25 / 1080;
        final AutoResizeTextView textView = new AutoResizeTextView(this);
        lyricContainer.addView(textView);
        lyricContainer.setPadding(0, 0, 0, 0);
        // Starts at a large size of 100, inside a box 0.30 * screenWidth tall (324 px at a width
        // of 1080).
        textView.setTextSize(100);
        final LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.30));

        if (!random_b)
            currentIndex = defaultStyle;

        switch (currentIndex) {
            case 0:
            case 4:
                lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
                textViewParams.setMargins(padding, padding, padding, 0);
                break;
            case 1:
            case 5:
                lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
                textViewParams.setMargins(padding, padding, padding, 0);
                break;
            case 2:
            case 6:
                lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                textViewParams.setMargins(padding, 0, padding, padding);
                break;
            case 3:
            case 7:
                lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                textViewParams.setMargins(padding, 0, padding, padding);
                break;
            default:
                break;
        }


        textView.setLayoutParams(textViewParams);
        textView.setTypeface(lyric_txt1.getTypeface());
        textView.setTextColor(lyric_txt1.getCurrentTextColor());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);

        // This style is always upper case, whatever the ALL_CAPS preference says.
        textView.setAllCaps(true);

        if (currentAnimator2 != null) {
            currentAnimator2.cancel();
        }
        textView.setVisibility(View.INVISIBLE);

        // The runnable runs after the text view has been laid out, so the rendered text has real
        // dimensions when it is captured as a bitmap.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // replace the text view by a rounded image of its rendered text
                Bitmap bitmap = createLyricBitmap(textView);
                // This clears every view in lyricContainer, earlier lyrics included, and puts the
                // rounded image in place of the text view. The image reuses the same layout params
                // and margins.
                lyricContainer.removeAllViews();
                final RoundedImageView imageView = new RoundedImageView(Preview1.this);
                imageView.setImageBitmap(bitmap);
                lyricContainer.addView(imageView);
                imageView.setCornerRadius(screenWidth * 30 / 1080);
                imageView.setLayoutParams(textViewParams);


                // Left-side indices (0, 3, 4, 7) slide in from the left by the bitmap's width; all
                // others slide in from the right.
                switch (currentIndex) {
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                        currentAnimator2 = ViewAnimator
                                .animate(imageView)
                                .translationX(-bitmap.getWidth(), 0)
                                .scale(0, 1)
                                .rotation(0, 720)
                                .duration(1500)
                                .accelerate();
                        break;
                    default:
                        currentAnimator2 = ViewAnimator
                                .animate(imageView)
                                .translationX(bitmap.getWidth(), 0)
                                .scale(0, 1)
                                .rotation(0, 720)
                                .duration(1500)
                                .accelerate();
                        break;
                }
                currentAnimator2.start();
            }
        });
    }


    // Red rounded-square lyric
    void addRedSquareText(String text) {
        int padding = screenWidth * 15 / 1080;
        final TextView textView = new TextView(this);
        lyricContainer.addView(textView);
        lyricContainer.setPadding(0, 0, 0, 0);
        textView.setTextSize(20);

        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.45), (int) (screenWidth * 0.45));

        int verticalMargin;
        if (MainActivity.fs == 1) {  // full screen
            verticalMargin = screenWidth * 25 / 1080;
        } else {
            verticalMargin = screenWidth * 15 / 1080;
        }
        if (!random_b)
            currentIndex = defaultStyle;

        switch (currentIndex) {
            case 0:
            case 4:
                lyricContainer.setGravity(Gravity.TOP | Gravity.LEFT);
                textViewParams.setMargins(padding, verticalMargin, 0, 0);
                break;
            case 1:
            case 5:
                lyricContainer.setGravity(Gravity.TOP | Gravity.RIGHT);
                textViewParams.setMargins(0, verticalMargin, padding, 0);
                break;
            case 2:
            case 6:
                lyricContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                textViewParams.setMargins(0, 0, padding, verticalMargin);
                break;
            case 3:
            case 7:
                lyricContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                textViewParams.setMargins(padding, 0, 0, verticalMargin);
                break;
            default:
                break;
        }

        textView.setLayoutParams(textViewParams);
        textView.setTypeface(lyric_txt1.getTypeface());
        textView.setTextColor(lyric_txt1.getCurrentTextColor());
        textView.setBackgroundResource(R.drawable.textview_bg_red_sq);

        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);

        // The background must resolve to a GradientDrawable, otherwise the cast throws
        // ClassCastException.
        if (THEME_COLOR) {
            ((GradientDrawable) textView.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));  // set color transparency to background of textview
        }
        textView.setVisibility(View.INVISIBLE);

        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.VISIBLE);
                currentAnimator2 = ViewAnimator
                        .animate(textView)
                        .scale(5, 1)
                        .alpha(0.30f, 1f)
                        .duration(1500)
                        .accelerate();
                currentAnimator2.start();
            }
        });

        // Eight values set the x and y radius of each of the four corners, all equal to padding
        // (15 px at a width of 1080). This happens before the posted animation runs.
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().getCurrent();
        gradientDrawable.setCornerRadii(new float[]{padding, padding, padding, padding, padding, padding, padding, padding});

        // ALL CAPS textview
        if (preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }
    }


    // Red color, type1
    void addRedLyric(String text) {
        int padding = screenWidth * 15 / 1080;
        final TextView textView = new TextView(this);
        lyricContainer2.addView(textView);
        textView.setTypeface(lyric_txt2.getTypeface());
        textView.setTextColor(lyric_txt2.getCurrentTextColor());
        textView.setText(text);
        textView.setBackgroundResource(R.drawable.textview_bg_red);

        // ALL CAPS textview
        if (preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }

        int verticalMargin;
        LinearLayout.LayoutParams textViewParams = null;
        if (MainActivity.fs == 1) {  // full screen
            textView.setTextSize(20);
            verticalMargin = screenWidth * 25 / 1080;
        } else {
            textView.setTextSize(20);
            verticalMargin = screenWidth * 15 / 1080;
        }
        textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!random_b)
            currentIndex2 = defaultStyle;

        switch (currentIndex2) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                textViewParams.setMargins(padding, verticalMargin, 0, 0);
                break;
            case 1:
            case 5:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                textViewParams.setMargins(0, verticalMargin, padding, 0);
                break;
            case 2:
            case 6:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                textViewParams.setMargins(0, 0, padding, verticalMargin);
                break;
            case 3:
            case 7:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                textViewParams.setMargins(padding, 0, 0, verticalMargin);
                break;
            default:
                break;
        }

        textView.setLayoutParams(textViewParams);

        textView.setPadding(padding, padding, padding, padding);
        if (THEME_COLOR) {
            ((GradientDrawable) textView.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));  // set color transparency to background of textview
        }
    }


    /**
     * Scales the bitmap to fit inside maxWidth x maxHeight while keeping its aspect ratio; note
     * that height comes before width in the parameters. One side always ends on its bound, so
     * small bitmaps are scaled up. Example: 2000x1000 into 1080x400 gives a scaled height of 540,
     * which exceeds 400, so the width becomes 1080*400/540 = 800 and the result is 800x400.
     * Zero-sized input divides by zero.
     */
    public Bitmap bitmapResize(Bitmap bitmap, int maxHeight, int maxWidth) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int finalWidth = maxWidth;
        int finalHeight = maxHeight;

        // Landscape or square images are fitted by width first, portrait images by height first.
        // Whichever bound is exceeded then shrinks the other side proportionally.
        if (originalWidth >= originalHeight) {
            int scaledHeight = originalHeight * finalWidth / originalWidth;
            if (scaledHeight > finalHeight) {
                finalWidth = finalWidth * finalHeight / scaledHeight;
            } else {
                finalHeight = scaledHeight;
            }
        } else {
            int scaledWidth = originalWidth * finalHeight / originalHeight;
            if (scaledWidth > finalWidth) {
                finalHeight = finalHeight * finalWidth / scaledWidth;
            } else {
                finalWidth = scaledWidth;
            }
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
        return bitmap;
    }


    /**
     * prepare() is synchronous and blocks until the video is ready. Any failure here is
     * printed and closes the progress dialog, so progress must already exist.
     */
    public void addMusic(String videoPath) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(this, Uri.parse(videoPath));
            mp.prepare();

            // The duration is truncated to whole seconds, e.g. 95,700 ms gives 95.
            int totalSeconds = (mp.getDuration() / 1000);

            // The output is <external storage>/<app_name>/Video/<videoName>.mp4.
            String destPath_Music = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
            File dir = new File(destPath_Music + "/Video");
            File dir1 = dir.getAbsoluteFile();
            final String _pathFinalVideo = dir1 + File.separator + videoName + ".mp4";

            new AddMusic(Preview1.this, "0", "" + totalSeconds, videoPath, "0", Sel_Lyrics.music_path, "" + totalSeconds, _pathFinalVideo);
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
        } finally {
            mp.release();
        }
    }


    Animation fadeInAnim, fadeOutAnim, zoomInAnim, zoomOutAnim, squareInAnim, squareOutAnim;
    LinearLayout LL;
    SuperTextView bt1;


    void showLyricLine(String text) {
        // Sizes scale from a 1080 px reference width, multiplying before the integer division. At
        // 720 px wide the margin is 10 px and the padding 26 px (28800 / 1080, truncated).
        int margin = screenWidth * 15 / 1080;
        int lyricPadding = screenWidth * 40 / 1080;

        TextView tv = new TextView(this);

        if (preferences.get_ALL_CAPS()) {
            text = text.toUpperCase();
        }


        int color = lyric_txt2.getCurrentTextColor();
        // Masking with 0xFFFFFF drops the alpha byte, so an opaque colour 0xFFFC5AFF becomes
        // "#FC5AFF". This is the form the font tags below expect.
        String hex = String.format("#%06X", 0xFFFFFF & color);

        // Opaque white gives "#FFFFFF", the same as the even words, so it is replaced to keep the
        // alternation visible.
        if (hex.equals("#FFFFFF")) {
            hex = "#fc5aff";
        }

        // alternate words between white and the lyric colour
        String mm = "";
        // Words are split on single spaces, so consecutive spaces yield empty parts that still
        // take a slot in the white/colour alternation. Every part gets a leading space, so the
        // markup starts with one.
        String[] parts = text.split(" ");
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 0) {
                mm += " " + "<font color=#ffffff>" + parts[i] + "</font>";
            } else {
                mm += " " + "<font color=" + hex + ">" + parts[i] + "</font>";
            }
        }

        LinearLayout.LayoutParams rlp_lyricTxt = null;
        if (MainActivity.fs == 1) {
            tv.setTextSize(25f);
            rlp_lyricTxt = new LinearLayout.LayoutParams((int) (screenWidth * 0.6), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            tv.setTextSize(30f);
            rlp_lyricTxt = new LinearLayout.LayoutParams((int) (screenWidth * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);
        }


        // With random_b false every call uses defaultStyle and overwrites whatever currentIndex2
        // held.
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        int se = this.currentIndex2;

        // Styles n and n+4 share a corner, so only 0–7 are placed. Any other value leaves the
        // container's previous gravity and zero margins on the text view.
        switch (se) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                // The negative side margin pushes the text 2 * margin past the container edge,
                // which is 30 px at 1080 px wide.
                rlp_lyricTxt.setMargins(-margin * 2, margin * 2, 0, 0);
                break;


            case 1:
            case 5:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                rlp_lyricTxt.setMargins(0, margin * 2, -margin * 2, 0);
                break;

            case 2:
            case 6:
                lyricContainer2.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                rlp_lyricTxt.setMargins(0, margin, -margin * 2, margin * 2);
                break;

            case 3:
            case 7:
                lyricContainer2.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                rlp_lyricTxt.setMargins(-margin * 2, 0, 0, margin * 2);
                break;
        }

        tv.setLayoutParams(rlp_lyricTxt);
        tv.setGravity(Gravity.CENTER);

        tv.setTypeface(lyric_txt2.getTypeface());

        Spanned result = Html.fromHtml(mm);
        tv.setText(result);

        tv.setPadding(lyricPadding, lyricPadding, lyricPadding, lyricPadding);
        lyricContainer2.addView(tv);

        // A 1 ms duration snaps both layers back to the origin at half scale and full opacity,
        // rather than animating there.
        ViewAnimator
                .animate(firstLayout)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(1.00F)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(1.00F)
                .duration(1)
                .accelerate()
                .start();


        lyricContainer2.setBackgroundResource(R.drawable.a_gradient_bg);

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

    }

    void showSlideAndSave(int position) {
        Log.e("Position", "" + position);
        Log.e("SavedImage", "" + this.savedImageIndex);
        // A pending cancel resets state and returns before any view or list is touched.
        if (cancel) {
            resetState();
            return;
        }

        lyricContainer.removeAllViews();
        splitLines.clear();
        bitmapCache.clear();

        // A null lyricLines2 or an out-of-range position is swallowed here, and lyric_txt1 keeps
        // its previous text.
        try {
            lyric_txt1.setText(lyricLines2[position]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = position;

        // Only the top layer is used here; the bottom one would cover imageLeft.
        showView(topLayout);
        topLayout.setAlpha(1f);
        hideView(bottomLayout);

        // position must be a valid index into imagePaths, and into thumbPaths when Utils.st is not
        // "c". Unlike the lyric lookup, these calls are not guarded.
        imageLeft.setImageDrawable(null);
        if (Utils.st != null && !Utils.st.equals("c")) {
            loadImage(thumbPaths.get(position), altImage);
        }
        loadImage(imagePaths.get(position), imageLeft);

        lyricContainer.bringToFront();

        // Posting lets lyric_txt1 lay out the new text first; getLayout() and getLineCount()
        // reflect the old text until then.
        delayHandler.post(new Runnable() {
            public void run() {
                // split the lyric into the lines laid out by the text view
                final Layout layout = lyric_txt1.getLayout();
                final String text = lyric_txt1.getText().toString();
                int startOffset = 0;
                int endOffset = 0;
                for (int i = 0; i < lyric_txt1.getLineCount(); i++) {
                    // Each slice runs from the previous line end to this one, so trailing spaces
                    // and newlines stay with the line they end. For example, "hello world foo"
                    // wrapped after "world" gives "hello world " and "foo".
                    endOffset = layout.getLineEnd(i);
                    final String line = text.substring(startOffset, endOffset);
                    startOffset = endOffset;
                    splitLines.add(line);
                }

                for (int l = 0; l < splitLines.size(); l++) {
                    addLyricView2(splitLines.get(l));
                }


                // The 1000 ms wait gives the added lyric views and loaded images time to render
                // before backgroundLayer is captured and handed to SaveBitmap0.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        Bitmap save_bmp = getBitmapFromView(backgroundLayer);
                        new SaveBitmap0(save_bmp).execute();

                    }

                }, 1000);
            }
        });
    }

    void showTextOverlay(String text) {
        int textView_padding = screenWidth * 25 / 1080;

        TextView tv = new TextView(this);

        lyricContainer2.addView(tv);
        lyricContainer2.setPadding(0, 0, 0, 0);
        // The RelativeLayout MATCH_PARENT constant shares its value with LinearLayout's, since
        // both come from ViewGroup.LayoutParams.
        tv.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        tv.setTypeface(lyric_txt2.getTypeface());
        tv.setTextColor(lyric_txt2.getCurrentTextColor());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(textView_padding, textView_padding, textView_padding, textView_padding);

        animatedLayer.bringToFront();
        lyricContainer2.bringToFront();

        if (MainActivity.fs == 1) {
            tv.setTextSize(30f);
        } else {
            tv.setTextSize(35f);
        }

        if (preferences.get_ALL_CAPS()) {
            tv.setAllCaps(true);
        } else {
            tv.setAllCaps(false);
        }

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

        ViewAnimator
                .animate(firstLayout)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(1.00F)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(1.00F)
                .duration(1)
                .accelerate()
                .start();

        // Z-order is set again after the reset animation has been started, keeping the lyric
        // container above animatedLayer.
        animatedLayer.bringToFront();
        lyricContainer2.bringToFront();
    }

    void animateSlide(int position) {
        Log.e("Position", "" + position);
        Log.e("SavedImage", "" + savedImageIndex);
        if (cancel) {
            resetState();
            return;
        }

        try {
            lyric_txt1.setText(lyricLines2[position]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = position;

        showView(topLayout);
        showView(bottomLayout);

        if (Utils.st != null && !Utils.st.equals("c")) {

            // Even positions 0–6 use imageLeft/altImage and dim the top layer. Every other
            // position, including 8 and above, uses mainImage/secondImage and the bottom layer.
            if ((position == 0) || (position == 2) || (position == 4) || (position == 6)) {

                loadImage(imagePaths.get(position), imageLeft);
                loadImage(thumbPaths.get(position), altImage);

            } else {

                loadImage(imagePaths.get(position), mainImage);
                loadImage(thumbPaths.get(position), secondImage);

            }

        } else {

            if ((position == 0) || (position == 2) || (position == 4) || (position == 6)) {

                loadImage(imagePaths.get(position), imageLeft);
            } else {
                loadImage(imagePaths.get(position), mainImage);
            }
        }

        ViewAnimator.animate(topLayout)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(1.00F)
                .duration(1)
                .andAnimate(bottomLayout)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(1.00F)
                .duration(1)
                .accelerate()
                .start();



        // Dimming the incoming layer to 0.5 matches the 0.50f start value of the zoom phase below,
        // so it does not jump.
        if ((position == 0) || (position == 2) || (position == 4) || (position == 6)) {
            ViewAnimator
                    .animate(topLayout)
                    .alpha(0.50F)
                    .duration(1)
                    .accelerate()
                    .start();
        } else {
            ViewAnimator
                    .animate(bottomLayout)
                    .alpha(0.50F)
                    .duration(1)
                    .accelerate()
                    .start();

        }



        // The previous slide's animator is cancelled first so its sequence cannot keep running
        // over the new one.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        // Posting waits for a layout pass so getWidth()/getHeight() return measured sizes. A 720
        // px-wide layout gives a 360 offset.
        imageLeft.post(new Runnable() {
            @Override
            public void run() {
                int translationX1 = (int) (topLayout.getWidth() / 2.0f);
                int translationY1 = (int) (topLayout.getHeight() / 2.0f);
                int translationX2 = (int) (bottomLayout.getWidth() / 2.0f);
                int translationY2 = (int) (bottomLayout.getHeight() / 2.0f);

                copyTask = null;
                // A fresh CopyBitmap is created each time because an AsyncTask instance can be
                // executed only once.
                copyTask = new CopyBitmap();
                copyTask.execute();

                // Phase one slides both layers for 1000 ms: 0/4 horizontally from the left, 1/5
                // vertically, 2/6 horizontally from the right, and everything else vertically the
                // other way. Phase two zooms 1.0→1.3 and fades 0.5→1.0 over 5000 ms, about 6 s in
                // all.
                switch (position) {
                    case 0:
                    case 4:
                        topLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .dp().translationX(0, translationX2)
                                .andAnimate(topLayout)
                                .dp().translationX(-translationX1, 0)
                                .duration(1000)
                                .thenAnimate(topLayout)
                                .scale(1.0f, 1.3f)
                                .alpha(0.50f, 1.0f)
                                .duration(5000)
                                .accelerate();
                        break;
                    case 1:
                    case 5:
                        bottomLayout.bringToFront();

                        currentAnimator = ViewAnimator
                                .animate(topLayout)
                                .dp().translationY(0, -translationY1)
                                .andAnimate(bottomLayout)
                                .dp().translationY(translationY2, 0)
                                .duration(1000)
                                .thenAnimate(bottomLayout)
                                .scale(1.0f, 1.3f)
                                .alpha(0.50f, 1.0f)
                                .duration(5000)
                                .accelerate();
                        break;
                    case 2:
                    case 6:
                        topLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .dp().translationX(0, -translationX2)
                                .andAnimate(topLayout)
                                .dp().translationX(translationX1, 0)
                                .duration(1000)
                                .thenAnimate(topLayout)
                                .scale(1.0f, 1.3f)
                                .alpha(0.50f, 1.0f)
                                .duration(5000)
                                .accelerate();
                        break;
                    default:
                        bottomLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(topLayout)
                                .dp().translationY(0, translationY1)
                                .andAnimate(bottomLayout)
                                .dp().translationY(-translationY2, 0)
                                .duration(1000)
                                .thenAnimate(bottomLayout)
                                .scale(1.0f, 1.3f)
                                .alpha(0.50f, 1.0f)
                                .duration(5000)
                                .accelerate();
                        break;
                }
                currentAnimator.start();
                // The cache and line list are cleared only after the animator starts. The 400 ms
                // delay then lets lyric_txt1 lay out before it is split.
                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        // split the lyric into the lines laid out by the text view
                        final Layout layout = lyric_txt1.getLayout();
                        final String text = lyric_txt1.getText().toString();
                        int startOffset = 0;
                        int endOffset = 0;
                        for (int i = 0; i < lyric_txt1.getLineCount(); i++) {
                            endOffset = layout.getLineEnd(i);
                            final String line = text.substring(startOffset, endOffset);
                            startOffset = endOffset;
                            splitLines.add(line);
                        }

                        for (int i = 0; i < splitLines.size(); i++) {
                            // The line index is passed so each line can be animated differently.
                            addAnimatedLyricView(splitLines.get(i), i);
                        }

                    }
                }, 400);
            }
        });

    }

    void showCaptionText(String text) {
        TextView tv = new TextView(this);

        lyricContainer2.addView(tv);
        lyricContainer2.setPadding(0, 0, 0, 0);
        lyricContainer2.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        tv.setTypeface(lyric_txt2.getTypeface());
        tv.setTextColor(lyric_txt2.getCurrentTextColor());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);

        animatedLayer.bringToFront();
        lyricContainer2.bringToFront();

        if (MainActivity.fs == 1) {
            tv.setTextSize(30f);
        } else {
            tv.setTextSize(35f);
        }

        if (preferences.get_ALL_CAPS()) {
            tv.setAllCaps(true);
        } else {
            tv.setAllCaps(false);
        }

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

        ViewAnimator
                .animate(firstLayout)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(1.00F)
                .duration(1)
                .andAnimate(animatedLayer)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(1.00F)
                .duration(1)
                .accelerate()
                .start();

        animatedLayer.bringToFront();
        decorGrid.bringToFront();
        lyricContainer2.bringToFront();

        // Every panel snaps to half scale at the origin, then F, H, J, L and N are hidden. G, I, K
        // and M keep their current visibility.
        ViewAnimator
                .animate(panelF)
                .dp().scale(0.5F)
                .translationX(0.0F)
                .translationY(0.0F)
                .duration(1)
                .accelerate()
                .start();
        ViewAnimator
                .animate(panelG)
                .dp().scale(0.5F)
                .translationX(0.0F)
                .translationY(0.0F)
                .duration(1)
                .accelerate()
                .start();
        ViewAnimator
                .animate(panelH)
                .dp().scale(0.5F)
                .translationX(0.0F)
                .translationY(0.0F)
                .duration(1)
                .accelerate()
                .start();
        ViewAnimator
                .animate(panelI)
                .dp().scale(0.5F)
                .translationX(0.0F)
                .translationY(0.0F)
                .duration(1)
                .accelerate()
                .start();
        ViewAnimator
                .animate(panelJ)
                .dp().scale(0.5F)
                .translationX(0.0F)
                .translationY(0.0F)
                .duration(1)
                .accelerate()
                .start();
        ViewAnimator
                .animate(panelK)
                .dp().scale(0.5F)
                .translationX(0.0F)
                .translationY(0.0F)
                .duration(1)
                .accelerate()
                .start();

        ViewAnimator
                .animate(panelL)
                .dp().scale(0.5F)
                .translationX(0.0F)
                .translationY(0.0F)
                .duration(1)
                .accelerate()
                .start();

        ViewAnimator
                .animate(panelM)
                .dp().scale(0.5F)
                .translationX(0.0F)
                .translationY(0.0F)
                .duration(1)
                .accelerate()
                .start();
        ViewAnimator
                .animate(panelN)
                .dp().scale(0.5F)
                .translationX(0.0F)
                .translationY(0.0F)
                .duration(1)
                .accelerate()
                .start();
        panelF.setVisibility(View.INVISIBLE);
        panelH.setVisibility(View.INVISIBLE);
        panelJ.setVisibility(View.INVISIBLE);
        panelL.setVisibility(View.INVISIBLE);
        panelN.setVisibility(View.INVISIBLE);
    }

    void animateZoomSlide(int position) {
        Log.e("Position", "" + position);
        Log.e("SavedImage", "" + this.savedImageIndex);
        if (cancel) {
            resetState();
            return;
        }

        try {
            lyric_txt1.setText(lyricLines2[position]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = position;

        // Only the bottom layer is used here, and every position loads into mainImage regardless
        // of parity.
        hideView(topLayout);
        showView(bottomLayout);

        if (Utils.st != null && !Utils.st.equals("c")) {
            loadImage(imagePaths.get(position), mainImage);
            loadImage(thumbPaths.get(position), secondImage);
        } else {
            loadImage(imagePaths.get(position), mainImage);
        }
        prepareLayouts(position);



        ViewAnimator.animate(topLayout)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(0.3f)
                .duration(1)
                .andAnimate(bottomLayout)
                .dp().translationX(0.0F)
                .translationY(0.0F)
                .scale(0.5F)
                .alpha(0.3f)
                .duration(1)
                .accelerate()
                .start();

        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        mainImage.post(new Runnable() {
            @Override
            public void run() {
                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();
                int translationX2 = (int) (bottomLayout.getWidth() / 2.0f);
                bottomLayout.bringToFront();
                // Even positions 0–6 enter from the right and all others from the left. The three
                // 1500 ms phases grow 0→1 while fading 0.3→1, zoom to 1.5 and return to 1.0, 4500
                // ms in total.
                switch (position) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .translationX(translationX2, 0)
                                .scale(0.0f, 1.0f)
                                .alpha(0.3f, 1.0f)
                                .duration(1500)
                                .thenAnimate(bottomLayout)
                                .scale(1.0f, 1.5f)
                                .duration(1500)
                                .thenAnimate(bottomLayout)
                                .scale(1.5f, 1.0f)
                                .duration(1500)
                                .accelerate();
                        break;
                    default:
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .translationX(-translationX2, 0)
                                .scale(0.0f, 1.0f)
                                .alpha(0.3f, 1.0f)
                                .duration(1500)
                                .thenAnimate(bottomLayout)
                                .scale(1.0f, 1.5f)
                                .duration(1500)
                                .thenAnimate(bottomLayout)
                                .scale(1.5f, 1.0f)
                                .duration(1500)
                                .accelerate();
                        break;
                }
                currentAnimator.start();

                lyricContainer.setBackgroundResource(R.drawable.a_gradient_bg);

                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        showLyricText(lyric_txt1.getText().toString());
                    }

                }, 400);
            }
        });
    }

    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap;
        try {
            // The view must already have a non-zero size. Only OutOfMemoryError is caught around
            // this allocation.
            bitmap = GlideBitmapPool.getBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // On the UI thread runOnUiThread draws at once. From another thread the draw is
            // queued, and the 150 ms sleep is the only wait for it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (view != null) {
                            view.draw(canvas);
                        }
                    } catch (Exception e) {
                        Log.e("Preview1", e.toString());
                    }
                }
            });
            // give the UI thread time to draw into the canvas
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("ERRORRRR", e.getMessage());
            }
            try {
                // With MainActivity.fs == 1, heights 1281–1499 or above 1920 give 720x1356.
                // Exactly 1280 or 1920 give 720x1280, and anything else, such as 1500–1919, gives
                // 720x1184. Otherwise the output is a 720x720 square.
                if (MainActivity.fs == 1) {
                    if ((Preview1.screenHeight > 1280 && Preview1.screenHeight < 1500) || Preview1.screenHeight > 1920) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 720, 1356, true);
                    } else if (Preview1.screenHeight == 1280 || Preview1.screenHeight == 1920) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 720, 1280, true);
                    } else {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 720, 1184, true);
                    }
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 720, 720, true);
                }
            } catch (Exception e) {
                e.toString();
            }

        } catch (OutOfMemoryError e) {
            Log.e("Memory", e.toString());
            System.gc();
            resetState();
            applyTheme3();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Both lists are rebuilt from scratch, so repeated calls do not accumulate paths.
     */
    public void getFromSdcard() {
        thumbPaths.clear();
        imagePaths.clear();


        File f = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + getString(R.string.temp_folder));

        if (f.isDirectory()) {
            files = f.listFiles();
            for (int i = files.length - 1; i >= 0; i--) {
                // Files whose names contain "blur_" go to thumbPaths. A name that also contains
                // "d" lands in imagePaths too.
                if (files[i].getName().contains("blur_")) {
                    thumbPaths.add(files[i].getAbsolutePath());
                }
            }

            // The sort replaces the reverse scan order. It is lexical and case-insensitive on the
            // full path, so "img10" sorts before "img2", and thumbPaths and imagePaths pair up by
            // this sorted index.
            Collections.sort(thumbPaths, new Comparator<String>() {
                public int compare(String object1, String object2) {
                    return object1.compareToIgnoreCase(object2);
                }
            });
        }

        f = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + getString(R.string.temp_folder));

        if (f.isDirectory()) {
            // The folder is listed again here, and the files field ends up holding this second
            // listing.
            files = f.listFiles();
            for (int i = files.length - 1; i >= 0; i--) {
                if (files[i].getName().contains("d")) {
                    imagePaths.add(files[i].getAbsolutePath());
                }
            }

            Collections.sort(imagePaths, new Comparator<String>() {
                public int compare(String object1, String object2) {
                    return object1.compareToIgnoreCase(object2);
                }
            });
        }
    }



    public static int h;
    boolean canRun = true;

   Animation fadeAnim;


    void addHeartTextView(String lines)
    {

        // Sizes are written for a 1080-px-wide frame and scaled to w; multiplying before dividing
        // keeps the integer result close, e.g. w=720 gives 15*720/1080 = 10 and 40*720/1080 = 26.
        int paddingDp = 15 * w / 1080;
        int padding = 40 * w / 1080;

        TextView tv = new TextView(this);

        LinearLayout.LayoutParams layoutParams;
        if(MainActivity.fs == 1){

            tv.setTextSize(17);

            layoutParams = new LinearLayout.LayoutParams(
                    (int) (w * 0.60 ),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            backgroundLayout.setBackgroundResource(R.drawable.heart_portrait);
        }
        else {
            tv.setTextSize(20);

            layoutParams = new LinearLayout.LayoutParams(
                    (int) (w * 0.70 ),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            backgroundLayout.setBackgroundResource(R.drawable.heart_square);
        }

        // With random_b off, every frame uses defaultStyle instead of the per-frame index. Values
        // outside 0..7 match no case, so gravity and margins stay as they were.
        if(!random_b)
            currentIndex2 = defaultStyle;
        switch (currentIndex2){
            case 0: case 4:
                lyricContainer2.setGravity(Gravity.TOP|Gravity.LEFT);
                // Negative margins push the box past the container edge toward its corner; the
                // opposite side gets a positive offset of twice the scaled padding.
                int left=-2*paddingDp;
                int top=2*paddingDp;
                layoutParams.setMargins(left, top, 0, 0);

                break;
            case 1:case 5:
                lyricContainer2.setGravity(Gravity.TOP|Gravity.RIGHT);
                top=2*paddingDp;
                int right=-2*paddingDp;
                layoutParams.setMargins(0, top, right, 0);
                break;
            case 2:case 6:
                lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                right=-2*paddingDp;
                top=paddingDp;
                int bottom=2*paddingDp;
                layoutParams.setMargins(0, top, right, bottom);
                break;
            case 3:case 7:
                lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.LEFT);
                left=-2*paddingDp;
                bottom=2*paddingDp;
                layoutParams.setMargins(left, 0, 0, bottom);
                break;
        }
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(lyric_txt2.getTypeface());
        tv.setTextColor(lyric_txt2.getCurrentTextColor());
        tv.setText(lines);
        tv.setBackgroundResource(R.drawable.textview_bg_black);

       if(preferences.get_ALL_CAPS()){
            tv.setAllCaps(true);
        }else {
            tv.setAllCaps(false);
        }

        // The cast assumes textview_bg_black resolves to a GradientDrawable; any other drawable
        // type throws ClassCastException here.
        GradientDrawable shape = (GradientDrawable) tv.getBackground().getCurrent();
        // Eight values, one x/y radius pair per corner, so all four corners get the same scaled
        // radius (10 px when w is 720).
        shape.setCornerRadii(new float[]{paddingDp, paddingDp, paddingDp, paddingDp, paddingDp, paddingDp, paddingDp, paddingDp});

        tv.setPadding(padding,padding,padding,padding);

        lyricContainer2.addView(tv);

        // The heart background goes to the front first, then the lyric container above it, so the
        // text box is not covered.
        backgroundLayout.bringToFront();
        lyricContainer2.bringToFront();

        // The theme color replaces the drawable's fill only when THEME_COLOR is set; it is passed
        // through applyAlpha with 0.7f first.
        if(THEME_COLOR) {
            int fadeColor = applyAlpha(themeColor, 0.7f);
            shape.setColor(fadeColor);
        }

    }


    /**
     * Even style indexes pin the box to the top-right corner and odd ones to the bottom-left. Only
     * the vertical margin depends on MainActivity.fs; the text size is 20 either way.
     */
    void addThemeTextView(String lines){

        int paddingDp = 15 * w / 1080;

        TextView tv = new TextView(this);
        lyricContainer2.addView(tv);
        tv.setTypeface(lyric_txt2.getTypeface());
        tv.setTextColor(lyric_txt2.getCurrentTextColor());
        tv.setText(lines);
        tv.setBackgroundResource(R.drawable.theme15_textview);

        int margin;
        if(preferences.get_ALL_CAPS()) {
            tv.setAllCaps(true);
        }
        else {
            tv.setAllCaps(false);
        }

        // With fs == 1 the margin is 25*w/1080 (about 16 px at w=720); otherwise it is 15*w/1080
        // (10 px).
        if(MainActivity.fs == 1) {
            tv.setTextSize(20);
            margin = 25 * w/1080;
        }
        else {
            tv.setTextSize(20);
            margin = 15 * w/1080;
        }

        LinearLayout.LayoutParams layoutParams;

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if(!random_b)
            currentIndex2 = defaultStyle;
        if(currentIndex2 == 0 || currentIndex2 == 2 || currentIndex2 == 4 || currentIndex2 == 6){
            lyricContainer2.setGravity(Gravity.TOP|Gravity.RIGHT);
            layoutParams.setMargins(0,margin, paddingDp, 0);
        }
        else {
            lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.LEFT);
            layoutParams.setMargins(paddingDp,0,0, margin);
        }

        tv.setLayoutParams(layoutParams);
        tv.setPadding(paddingDp,paddingDp,paddingDp,paddingDp);

        lyricContainer2.bringToFront();
        overlayLayout2.bringToFront();

        if(THEME_COLOR) {
            // Same GradientDrawable cast as the other builders; theme15_textview must resolve to a
            // shape drawable.
            GradientDrawable shape = (GradientDrawable) tv.getBackground().getCurrent();
            int fadeColor = applyAlpha(themeColor, 0.7f);

            shape.setColor(fadeColor);
        }
    }



    /**
     * Shows one frame: sets its lyric, loads its image(s), snaps both halves to a reset pose, then
     * runs a slide-in-and-pulse animation chosen by position. position must be a valid index into
     * imagePaths, and into thumbPaths when the second image is used.
     */
    void showFrame(final int position){

        Log.e("Position",""+position);
        Log.e("SavedImage",""+savedImageIndex);

        // A pending cancel stops the sequence before any view is touched.
        if (cancel) {
            resetState();
            return;
        }

        // A missing or too-short lyricLines2 is swallowed here, leaving the previous lyric in
        // lyric_txt1.
        try{
            lyric_txt1.setText(lyricLines2[position]);
        }
        catch (Exception e){
            e.toString();
        }

        currentIndex=position;

        showView(topLayout);
        showView(bottomLayout);

        if(Utils.st!=null && !Utils.st.equals("c")) {
            // Even positions up to 6 fill the left-hand image pair and all others the main pair,
            // so consecutive frames alternate between the two slots.
            if(position==0 || position == 2 || position == 4 || position == 6){
                loadImage(imagePaths.get(position),imageLeft);
                loadImage(thumbPaths.get(position),altImage);
            }
            else {
                loadImage(imagePaths.get(position), mainImage);
                loadImage(thumbPaths.get(position), secondImage);
            }

        }
        else {
            if(position==0 || position == 2 || position == 4 || position == 6)
            loadImage(imagePaths.get(position),imageLeft);
            else
                loadImage(imagePaths.get(position), mainImage);
        }


            // A one-millisecond animation snaps both halves back to zero offset, half scale and
            // full opacity, so each frame starts from the same pose.
            ViewAnimator.animate(topLayout).dp().translationX(0).translationY(0).scale(.5f).alpha(1f)
                    .duration(1).andAnimate(bottomLayout).dp().translationX(0).translationY(0)
                    .scale(.5f).alpha(1f)
                    .duration(1).accelerate().start();


        // The previous chain is cancelled so it does not keep moving the layouts while the new one
        // runs.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        // Deferred to the view's message queue so the widths and heights read below come after
        // layout, not mid-update.
        imageLeft.post(new Runnable() {
            @Override
            public void run() {

                // Halves are the slide distances; a 1080-px-wide topLayout slides in from -540 to
                // 0 while bottomLayout slides out from 0 to 540.
                final int endWidth = (int) (topLayout.getWidth()/2f);
                final int endHeight = (int) (topLayout.getHeight()/2f);
                final int endWidth2 = (int) (bottomLayout.getWidth()/2f);
                final int endHeight2 = (int) (bottomLayout.getHeight()/2f);

                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();

                switch (position) {
                    case 0:
                    case 4:
                        topLayout.bringToFront();

                        // Each chain runs a 1000 ms slide, then 2000 ms up to 1.3x and 2000 ms
                        // back to 1x, about 5 s per frame.
                        currentAnimator = ViewAnimator.animate(bottomLayout).dp().translationX(0, endWidth2)
                                .andAnimate(topLayout).dp().translationX(-endWidth, 0).duration(1000)
                                .thenAnimate(topLayout).scale(1f,1.3f).duration(2000)
                                .thenAnimate(topLayout).scale(1.3f,1f).duration(2000)
                                .accelerate();

                        break;
                    case 1:case 5:
                        bottomLayout.bringToFront();

                        currentAnimator = ViewAnimator.animate(topLayout).dp().translationY(0, -endHeight)
                                .andAnimate(bottomLayout).dp().translationY(endHeight2, 0)
                                .duration(1000).thenAnimate(bottomLayout).scale(1f,1.3f).duration(2000)
                                .thenAnimate(bottomLayout).scale(1.3f,1f).duration(2000)
                                .accelerate();

                        break;
                    case 2:case 6:
                        topLayout.bringToFront();

                        currentAnimator = ViewAnimator.animate(bottomLayout).dp().translationX(0, -endWidth2)
                                .andAnimate(topLayout).dp().translationX(endWidth, 0).duration(1000)
                                .thenAnimate(topLayout).scale(1f,1.3f).duration(2000)
                                .thenAnimate(topLayout).scale(1.3f,1f).duration(2000)
                                .accelerate();
                        break;
                    // Positions 3 and 7, and any position outside 0..7, take this vertical slide
                    // from above.
                    default:
                        bottomLayout.bringToFront();

                        currentAnimator = ViewAnimator.animate(topLayout).dp().translationY(0, endHeight)
                                .andAnimate(bottomLayout).dp().translationY(-endHeight2, 0).duration(1000)
                                .thenAnimate(bottomLayout).scale(1f,1.3f).duration(2000)
                                .thenAnimate(bottomLayout).scale(1.3f,1f).duration(2000).accelerate();

                        break;

                }
                currentAnimator.start();

                // bitmapCache is static, so clearing it here affects every holder of the list.
                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                // The 400 ms delay gives lyric_txt1 time to lay out the text set above. If there
                // is still no layout, getLineCount() returns 0 and no rows are added.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int charIndex = 0;
                        Layout layout = lyric_txt1.getLayout();
                        String text = lyric_txt1.getText().toString();

                        // Consecutive getLineEnd ranges split the text exactly as the TextView
                        // wrapped it, trailing spaces included. "Hello world" wrapped after the
                        // space gives ends 6 and 11, so the pieces are "Hello " and "world".
                        for(int i=0; i<lyric_txt1.getLineCount(); i++){
                            int end = layout.getLineEnd(i);
                            String myString = text.substring(charIndex, end);
                            splitLines.add(myString);
                            charIndex = end;
                        }

                        for(int i=0; i<splitLines.size(); i++){
                            addCharacterRow(splitLines.get(i));
                        }

                    }
                }, 400);


            }
        });

    }


    /**
     * Single-image variant: topLayout is hidden and mainImage is always used, whatever the parity
     * of position.
     */
    void showFrameRotated(final int position){

        Log.e("Position",""+position);
        Log.e("SavedImage",""+savedImageIndex);

        if (cancel) {
            resetState();
            return;
        }

        try{
            lyric_txt1.setText(lyricLines2[position]);
        }
        catch (Exception e){
            e.toString();
        }

        currentIndex=position;

        hideView(topLayout);
        showView(bottomLayout);

        if(Utils.st!=null && !Utils.st.equals("c")) {
           loadImage(imagePaths.get(position), mainImage);
           loadImage(thumbPaths.get(position), secondImage);
        }
        else {
           loadImage(imagePaths.get(position), mainImage);
        }

        ViewAnimator.animate(topLayout).dp().translationX(0).translationY(0).scale(.5f).alpha(1f)
                .duration(1).andAnimate(bottomLayout).dp().translationX(0).translationY(0)
                .scale(.5f).alpha(1f)
                .duration(1).accelerate().start();

        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        imageLeft.post(new Runnable() {
            @Override
            public void run() {

                final int endWidth2 = (int) (bottomLayout.getWidth()/2f);

                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();

                bottomLayout.bringToFront();

                // bottomLayout enters from half its width to the right, spinning 180 degrees to 0
                // and growing from 0 to 1.3x while fading from 0.3 to 1 over 2000 ms, then settles
                // back to 1x over another 2000 ms.
                currentAnimator = ViewAnimator.animate(bottomLayout).translationX(endWidth2, 0).rotation(180f, 0f ).scale(0f,1.3f)
                        .alpha(0.3f, 1f)
                        .duration(2000)
                        .thenAnimate(bottomLayout).scale(1.3f,1f).duration(2000).accelerate();

                currentAnimator.start();

                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int charIndex = 0;
                        Layout layout = lyric_txt1.getLayout();
                        String text = lyric_txt1.getText().toString();

                        for(int i=0; i<lyric_txt1.getLineCount(); i++){
                            int end = layout.getLineEnd(i);
                            String myString = text.substring(charIndex, end);
                            splitLines.add(myString);
                            charIndex = end;
                        }

                        for(int i=0; i<splitLines.size(); i++){
                            addCharacterRow(splitLines.get(i));
                        }

                    }
                }, 400);

            }
        });

    }


    /**
     * Same box as addHeartTextView without the heart background or the bringToFront calls; gravity
     * and margins are set in two separate switches over the same cases.
     */
    void addTextView(String lines){

        int paddingDp = 15 * w / 1080;
        int padding = 40 * w / 1080;

        TextView tv = new TextView(this);

        LinearLayout.LayoutParams layoutParams;
        if(MainActivity.fs == 1){

            tv.setTextSize(17);

            layoutParams = new LinearLayout.LayoutParams(
                    (int) (w * 0.60 ),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        else {
            tv.setTextSize(20);

            layoutParams = new LinearLayout.LayoutParams(
                    (int) (w * 0.70 ),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }


        if(!random_b)
            currentIndex2 = defaultStyle;
        switch (currentIndex2){
            case 0: case 4:
                lyricContainer2.setGravity(Gravity.TOP|Gravity.LEFT);
                break;
            case 1:case 5:
                lyricContainer2.setGravity(Gravity.TOP|Gravity.RIGHT);
                break;
            case 2:case 6:
                lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                break;
            case 3:case 7:
                lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.LEFT);
                break;
        }
        switch (currentIndex2){
            case 0: case 4:
                int left=-2*paddingDp;
                int top=2*paddingDp;
                layoutParams.setMargins(left, top, 0, 0);

                break;
            case 1:case 5:
                top=2*paddingDp;
                int right=-2*paddingDp;
                layoutParams.setMargins(0, top, right, 0);
                break;
            case 2:case 6:
                right=-2*paddingDp;
                top=paddingDp;
                int bottom=2*paddingDp;
                layoutParams.setMargins(0, top, right, bottom);
                break;
            case 3:case 7:
                left=-2*paddingDp;
                bottom=2*paddingDp;
                layoutParams.setMargins(left, 0, 0, bottom);
                break;
        }
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(lyric_txt2.getTypeface());
        tv.setTextColor(lyric_txt2.getCurrentTextColor());
        tv.setText(lines);
        tv.setBackgroundResource(R.drawable.textview_bg_black);

        if(preferences.get_ALL_CAPS()) {
            tv.setAllCaps(true);
        }
        else {
            tv.setAllCaps(false);
        }

        GradientDrawable shape = (GradientDrawable) tv.getBackground().getCurrent();
        shape.setCornerRadii(new float[]{paddingDp, paddingDp, paddingDp, paddingDp, paddingDp, paddingDp, paddingDp, paddingDp});

        tv.setPadding(padding,padding,padding,padding);

        lyricContainer2.addView(tv);

        if(THEME_COLOR) {
            int fadeColor = applyAlpha(themeColor, 0.7f);

            shape.setColor(fadeColor);
        }
    }


    /**
     * Layered variant: besides both halves, the nine decor and strip layers are snapped to half
     * scale at zero offset before the bottom layouts animate in.
     */
    void showFrameWithLayers(final int position){

        Log.e("Position",""+position);
        Log.e("SavedImage",""+savedImageIndex);

        if (cancel) {
            resetState();
            return;
        }
            // canRun stays false from here until the posted runnable starts, covering the whole
            // reset phase.
            canRun = false;

            try{
                lyric_txt1.setText(lyricLines2[position]);
            }
            catch (Exception e){
                e.toString();
            }

            currentIndex=position;

            hideView(topLayout);
            showView(bottomLayout);

            if(Utils.st!=null && !Utils.st.equals("c")) {
                loadImage(imagePaths.get(position), mainImage);
                loadImage(thumbPaths.get(position), secondImage);
            }
            else {
                loadImage(imagePaths.get(position), mainImage);
            }


                ViewAnimator.animate(topLayout).dp().translationX(0).translationY(0).scale(.5f).alpha(1f)
                        .duration(1).andAnimate(bottomLayout).dp().translationX(0).translationY(0)
                        .scale(.5f).alpha(1f)
                        .duration(1).accelerate().start();

                ViewAnimator.animate(decorLayer1).dp()
                        .scale(.5f)
                        .translationX(0).translationY(0)
                        .duration(1).accelerate().start();

                ViewAnimator.animate(decorLayer2).dp()
                        .scale(.5f)
                        .translationX(0).translationY(0)
                        .duration(1).accelerate().start();

                ViewAnimator.animate(decorLayer3).dp()
                        .scale(.5f)
                        .translationX(0).translationY(0)
                        .duration(1).accelerate().start();

                ViewAnimator.animate(decorLayer4).dp()
                        .scale(.5f)
                        .translationX(0).translationY(0)
                        .duration(1).accelerate().start();

                ViewAnimator.animate(decorLayer5).dp()
                        .scale(.5f)
                        .translationX(0).translationY(0)
                        .duration(1).accelerate().start();

                ViewAnimator.animate(decorLayer6).dp()
                        .scale(.5f)
                        .translationX(0).translationY(0)
                        .duration(1).accelerate().start();

                ViewAnimator.animate(decorLayer7).dp()
                        .scale(.5f)
                        .translationX(0).translationY(0)
                        .duration(1).accelerate().start();

                ViewAnimator.animate(decorLayer8).dp()
                        .scale(.5f)
                        .translationX(0).translationY(0)
                        .duration(1).accelerate().start();

                ViewAnimator.animate(decorLayer9).dp()
                        .scale(.5f)
                        .translationX(0).translationY(0)
                        .duration(1).accelerate().start();


        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        imageLeft.post(new Runnable() {
            @Override
            public void run() {

                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();

                canRun = true;

                animateBottomLayoutsIn();
                bottomLayout.bringToFront();
                decorGrid.bringToFront();

                // Show Lyrics
                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int charIndex = 0;
                        Layout layout = lyric_txt1.getLayout();
                        String text = lyric_txt1.getText().toString();

                        for(int i=0; i<lyric_txt1.getLineCount(); i++){
                            int end = layout.getLineEnd(i);
                            String myString = text.substring(charIndex, end);
                            splitLines.add(myString);
                            charIndex = end;
                        }

                        for(int i=0; i<splitLines.size(); i++){
                            // The line index is passed along with the text so each row can be
                            // handled by its position.
                            addFadingTextLine(splitLines.get(i), i);
                        }

                    }
                }, 400);

                }
        });

    }


    View firstDivider;
    View secondDivider;

    /**
     * Appends one square corner-shaped lyric box to lyricContainer2. Nothing here removes earlier
     * boxes, so callers must clear the container.
     */
    void addCornerLabel(String lyricText) {
        // Sizes are scaled from a 1080 px reference width, with integer division truncating. For
        // example, at screenWidth 720 the margin is 40 and the padding is 16.
        int margin = (screenWidth * 60) / 1080;
        int padding = (screenWidth * 25) / 1080;
        TextView textView = new TextView(this);
        Preview1.this.lyricContainer2.addView(textView);
        Preview1.this.lyricContainer2.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams layoutParams;
        if (MainActivity.fs == 1) {
            textView.setTextSize(17);
            // At 1080 px the box is 486x486, or 540x540 in the other branch.
            layoutParams = new LinearLayout.LayoutParams((int) (((double) screenWidth) * 0.45), (int) (((double) screenWidth) * 0.45));
        } else {
            textView.setTextSize(20);
            layoutParams = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        }

        // The style index is overwritten here, so with random_b off the value left in
        // currentIndex2 is defaultStyle.
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        // Indices 4-7 repeat the corners of 0-3. Any other value sets no gravity, no background
        // and no padding.
        switch (currentIndex2) {
            case 0:
            case 4:
                Preview1.this.lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                textView.setBackgroundResource(R.drawable.circle_top_left);
                textView.setGravity(Gravity.TOP | Gravity.LEFT);
                // The larger margin value goes on the side facing the screen centre, and zero on
                // the side away from the corner.
                textView.setPadding(padding, padding, margin, 0);
                break;
            case 1:
            case 5:
                Preview1.this.lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                textView.setBackgroundResource(R.drawable.circle_top_right);
                textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                textView.setPadding(margin, padding, padding, 0);
                break;
            case 2:
            case 6:
                Preview1.this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                textView.setBackgroundResource(R.drawable.circle_bottom_right);
                textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                textView.setPadding(margin, 0, padding, padding);
                break;
            case 3:
            case 7:
                Preview1.this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                textView.setBackgroundResource(R.drawable.circle_bottom_left);
                textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                textView.setPadding(padding, 0, margin, padding);
                break;
        }

        textView.setLayoutParams(layoutParams);
        // Typeface and colour are copied from lyric_txt2, so it must be styled before this runs.
        textView.setTypeface(lyric_txt2.getTypeface());
        textView.setTextColor(lyric_txt2.getCurrentTextColor());
        textView.setText(lyricText);

        if (this.preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }
    }

    /**
     * Shows slide slideIndex with a single lyric view. slideIndex must be valid for imagePaths,
     * and also for thumbPaths when Utils.st is set and not "c".
     */
    void showLyricAt2(final int slideIndex) {
        Log.e("Position", "" + slideIndex);
        Log.e("SavedImage", "" + savedImageIndex);

        // When cancelled, the slide is not shown at all.
        if (cancel) {
            resetState();
        } else {
            // An index outside lyricLines2 is swallowed here, so lyric_txt1 keeps the previous
            // line. The image lookups below are not guarded.
            try {
                lyric_txt1.setText(lyricLines2[slideIndex]);
            } catch (Exception e) {
                e.toString();
            }

            currentIndex = slideIndex;

            // Floating images are started only once, on the first slide.
            if (slideIndex == 0) {
                startFloatingImages2();
            }

            hideView(topLayout);
            showView(bottomLayout);

            if (Utils.st != null && !Utils.st.equals("c")) {
                loadImage(imagePaths.get(slideIndex), mainImage);
                loadImage(thumbPaths.get(slideIndex), secondImage);
            } else {
                loadImage(imagePaths.get(slideIndex), mainImage);
            }

            // Instantly resets both layouts to no offset, half scale and full alpha before the
            // real animation.
            ViewAnimator.animate(topLayout).dp().translationX(0.0f).translationY(0.0f).scale(0.5f).alpha(1.0f).duration(1).andAnimate(bottomLayout).dp().translationX(0.0f).translationY(0.0f).scale(0.5f).alpha(1.0f).duration(1).accelerate().start();

            // Stops the previous slide's animation so it cannot keep driving bottomLayout.
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }

            // Posting defers the work until the views have been laid out.
            imageLeft.post(new Runnable() {
                public void run() {
                    copyTask = null;
                    copyTask = new CopyBitmap();
                    copyTask.execute();

                    currentAnimator = ViewAnimator.animate(bottomLayout).alpha(0.5f, 1.0f).duration(1500).accelerate();
                    currentAnimator.start();
                    // Each bringToFront puts that view on top, so the last call, lyricContainer,
                    // ends above the images.
                    bottomLayout.bringToFront();
                    floatLayer.bringToFront();

                    // Per-slide state is emptied before the new lyric is built.
                    bitmapCache.clear();
                    splitLines.clear();
                    lyricContainer.bringToFront();
                    lyricContainer.removeAllViews();

                    addSuperTextLine(lyric_txt1.getText().toString());
                }
            });
        }
    }

    /**
     * Appends one rectangular lyric box, centred text, inset from the chosen corner by a margin.
     */
    void addThemedLyric(String lyricText) {
        int padding = (screenWidth * 20) / 1080;
        TextView textView = new TextView(this);
        Preview1.this.lyricContainer2.addView(textView);
        Preview1.this.lyricContainer2.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams layoutParams;
        if (MainActivity.fs == 1) {
            textView.setTextSize(19.0f);
            // At 1080 px this is 594x399, or 648x432 in the other branch.
            layoutParams = new LinearLayout.LayoutParams((int) (((double) screenWidth) * 0.55d), (int) (((double) screenWidth) * 0.37d));
        } else {
            textView.setTextSize(22.0f);
            layoutParams = new LinearLayout.LayoutParams((int) (((double) screenWidth) * 0.6d), (int) (((double) screenWidth) * 0.4d));
        }

        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        switch (currentIndex2) {
            case 0:
            case 4:
                Preview1.this.lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.setMargins(padding, padding, 0, 0);
                break;
            case 1:
            case 5:
                Preview1.this.lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                layoutParams.setMargins(0, padding, padding, 0);
                break;
            case 2:
            case 6:
                Preview1.this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                layoutParams.setMargins(0, 0, padding, padding);
                break;
            case 3:
            case 7:
                Preview1.this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                layoutParams.setMargins(padding, 0, 0, padding);
                break;
        }

        textView.setLayoutParams(layoutParams);
        textView.setTypeface(lyric_txt2.getTypeface());
        textView.setTextColor(lyric_txt2.getCurrentTextColor());
        textView.setBackgroundResource(R.drawable.textview_bg_theme4);
        textView.setText(lyricText);
        textView.setGravity(Gravity.CENTER);

        if (this.preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }
    }

    /**
     * Like showLyricAt2, but splits the lyric into its wrapped lines and adds one box per line.
     */
    void showLyricLinesAt(final int slideIndex) {
        Log.e("Position", "" + slideIndex);
        Log.e("SavedImage", "" + savedImageIndex);

        if (cancel) {
            resetState();
        } else {
            try {
                lyric_txt1.setText(lyricLines2[slideIndex]);
            } catch (Exception e) {
                e.toString();
            }

            currentIndex = slideIndex;

            if (slideIndex == 0) {
                startThemeFlip2();
            }

            hideView(topLayout);
            showView(bottomLayout);

            if (Utils.st != null && !Utils.st.equals("c")) {
                loadImage(imagePaths.get(slideIndex), mainImage);
                loadImage(thumbPaths.get(slideIndex), secondImage);
            } else {
                loadImage(imagePaths.get(slideIndex), mainImage);
            }

            ViewAnimator.animate(topLayout).dp().translationX(0.0f).translationY(0.0f).scale(0.5f).alpha(1.0f).duration(1).andAnimate(bottomLayout).dp().translationX(0.0f).translationY(0.0f).scale(0.5f).alpha(1.0f).duration(1).accelerate().start();

            if (currentAnimator != null) {
                currentAnimator.cancel();
            }

            imageLeft.post(new Runnable() {
                public void run() {
                    copyTask = null;
                    copyTask = new CopyBitmap();
                    copyTask.execute();

                    currentAnimator = ViewAnimator.animate(bottomLayout).alpha(0.5f, 1.0f).duration(1500).accelerate();
                    currentAnimator.start();
                    bottomLayout.bringToFront();

                    bitmapCache.clear();
                    splitLines.clear();
                    lyricContainer.bringToFront();
                    // Brought up after lyricContainer, so the overlay ends above the lyric views.
                    overlayLayout.bringToFront();
                    lyricContainer.removeAllViews();
                    // getLayout() is null until lyric_txt1 has been laid out with the new text, so
                    // the split waits 400 ms.
                    delayHandler.postDelayed(new Runnable() {
                        public void run() {
                            Layout layout = Preview1.lyric_txt1.getLayout();
                            String text = Preview1.lyric_txt1.getText().toString();
                            int lineCount = Preview1.lyric_txt1.getLineCount();
                            int start = 0;

                            // Each piece runs from the previous line end to this one, so the
                            // pieces join back to the full text. For example, "hello world"
                            // wrapped in two gives "hello " and "world".
                            for (int i = 0; i < lineCount; i++) {
                                int end = layout.getLineEnd(i);
                                String line = text.substring(start, end);
                                splitLines.add(line);
                                start = end;
                            }

                            for (int i = 0; i < splitLines.size(); i++) {
                                addThemeBox2(splitLines.get(i), i);
                            }
                        }
                    }, 400);
                }
            });
        }
    }

    /**
     * Appends a wrap-content lyric label with the sky background at the chosen corner.
     */
    void addSkyLabel(String lyricText) {
        int padding = (screenWidth * 15) / 1080;
        TextView textView = new TextView(this);
        Preview1.this.lyricContainer2.addView(textView);
        textView.setTypeface(lyric_txt2.getTypeface());
        textView.setTextColor(lyric_txt2.getCurrentTextColor());
        textView.setText(lyricText);
        textView.setBackgroundResource(R.drawable.textview_bg_sky);

        if (this.preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }

        int topPadding;

        // Both branches use text size 20; only the vertical margin differs.
        if (MainActivity.fs == 1) {
            textView.setTextSize(20.0f);
            topPadding = (screenWidth * 25) / 1080;
        } else {
            textView.setTextSize(20.0f);
            topPadding = (screenWidth * 15) / 1080;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        switch (currentIndex2) {
            case 0:
            case 4:
                Preview1.this.lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.setMargins(padding, topPadding, 0, 0);
                break;
            case 1:
            case 5:
                Preview1.this.lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                layoutParams.setMargins(0, topPadding, padding, 0);
                break;
            case 2:
            case 6:
                Preview1.this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                layoutParams.setMargins(0, 0, padding, topPadding);
                break;
            case 3:
            case 7:
                Preview1.this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                layoutParams.setMargins(padding, 0, 0, topPadding);
                break;
        }

        textView.setLayoutParams(layoutParams);
        textView.setPadding(padding, padding, padding, padding);

        // The background must resolve to a GradientDrawable here, or the cast throws. It is
        // recoloured from themeColor with factor 0.7.
        if (THEME_COLOR) {
            GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().getCurrent();
            gradientDrawable.setColor(applyAlpha(themeColor, 0.7f));
        }
    }

    /**
     * Two-layout variant: one layout slides out while the other slides in, then zooms. The pattern
     * repeats every four slides.
     */
    void showSlideAt(final int slideIndex) {
        Log.e("Position", "" + slideIndex);
        Log.e("SavedImage", "" + savedImageIndex);

        if (cancel) {
            resetState();
        } else {
            try {
                lyric_txt1.setText(lyricLines2[slideIndex]);
            } catch (Exception e) {
                e.toString();
            }

            currentIndex = slideIndex;
            showView(topLayout);
            showView(bottomLayout);

            if (Utils.st != null && !Utils.st.equals("c")) {
                // Only indices 0, 2, 4 and 6 load into imageLeft/altImage. Every other index,
                // including 8 and above, loads into mainImage/secondImage.
                if (slideIndex == 0 || slideIndex == 2 || slideIndex == 4 || slideIndex == 6) {
                    loadImage(imagePaths.get(slideIndex), imageLeft);
                    loadImage(thumbPaths.get(slideIndex), altImage);
                } else {
                    loadImage(imagePaths.get(slideIndex), mainImage);
                    loadImage(thumbPaths.get(slideIndex), secondImage);
                }
            } else if (slideIndex == 0 || slideIndex == 2 || slideIndex == 4 || slideIndex == 6) {
                loadImage(imagePaths.get(slideIndex), imageLeft);
            } else {
                loadImage(imagePaths.get(slideIndex), mainImage);
            }

            ViewAnimator.animate(topLayout).dp().translationX(0.0f).translationY(0.0f).scale(0.5f).alpha(1.0f).duration(1).andAnimate(bottomLayout).dp().translationX(0.0f).translationY(0.0f).scale(0.5f).alpha(1.0f).duration(1).accelerate().start();

            // Starts the layout that will fade in below at half alpha, matching the 0.5 start of
            // that fade.
            if (slideIndex == 0 || slideIndex == 2 || slideIndex == 4 || slideIndex == 6) {
                ViewAnimator.animate(topLayout).alpha(0.5f).duration(1).accelerate().start();
            } else {
                ViewAnimator.animate(bottomLayout).alpha(0.5f).duration(1).accelerate().start();
            }

            if (currentAnimator != null) {
                currentAnimator.cancel();
            }

            imageLeft.post(new Runnable() {
                public void run() {
                    // Half heights are read inside post so the layouts have been measured. For
                    // example, a 1200 px layout gives 600.
                    int topHeight = (int) (((float) topLayout.getHeight()) / 2.0f);
                    int bottomHeight = (int) (((float) bottomLayout.getHeight()) / 2.0f);
                    copyTask = null;
                    copyTask = new CopyBitmap();
                    copyTask.execute();

                    // For 0/4, bottomLayout moves down by topHeight while topLayout comes in from
                    // -bottomHeight over 1 s. Then topLayout zooms from 1.0 to 1.3 and fades from
                    // 0.5 to 1 over 5 s.
                    if (slideIndex == 0 || slideIndex == 4) {
                        topLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout).dp().translationY(0.0f, (float) topHeight).andAnimate(topLayout).dp().translationY((float) (-bottomHeight), 0.0f).duration(1000).thenAnimate(topLayout).scale(1.0f, 1.3f).alpha(0.5f, 1.0f).duration(5000).accelerate();
                    } else if (slideIndex == 1 || slideIndex == 5) {
                        bottomLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(topLayout).dp().translationY(0.0f, (float) topHeight).andAnimate(bottomLayout).dp().translationY((float) (-bottomHeight), 0.0f).duration(1000).thenAnimate(bottomLayout).scale(1.0f, 1.3f).alpha(0.5f, 1.0f).duration(5000).accelerate();
                    } else if (slideIndex == 2 || slideIndex == 6) {
                        topLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout).dp().translationY(0.0f, (float) (-topHeight)).andAnimate(topLayout).dp().translationY((float) bottomHeight, 0.0f).duration(1000).thenAnimate(topLayout).scale(1.0f, 1.3f).alpha(0.5f, 1.0f).duration(5000).accelerate();
                    } else {
                        bottomLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(topLayout).dp().translationY(0.0f, (float) (-topHeight)).andAnimate(bottomLayout).dp().translationY((float) bottomHeight, 0.0f).duration(1000).thenAnimate(bottomLayout).scale(1.0f, 1.3f).alpha(0.5f, 1.0f).duration(5000).accelerate();
                    }

                    currentAnimator.start();
                    bitmapCache.clear();
                    splitLines.clear();
                    lyricContainer.bringToFront();
                    lyricContainer.removeAllViews();
                    // The bubble is added after the same 400 ms wait used for the lyric layout.
                    delayHandler.postDelayed(new Runnable() {
                        public void run() {
                            addSlidingBubble(lyric_txt1.getText().toString());
                        }
                    }, 400);
                }
            });
        }
    }

    /**
     * Appends a square circular lyric label with centred text at the chosen corner.
     */
    void addCircleLabel2(String lyricText) {
        int topPadding;
        int padding = (screenWidth * 20) / 1080;
        TextView textView = new TextView(this);
        Preview1.this.lyricContainer2.addView(textView);
        Preview1.this.lyricContainer2.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams;

        if (MainActivity.fs == 1) {
            topPadding = (screenWidth * 25) / 1080;
            textView.setTextSize(20.0f);
            // At 1080 px the circle is 540x540, or 594x594 in the other branch.
            layoutParams = new LinearLayout.LayoutParams((int) (((double) screenWidth) * 0.5d), (int) (((double) screenWidth) * 0.5d));
        } else {
            textView.setTextSize(20.0f);
            topPadding = (screenWidth * 15) / 1080;
            layoutParams = new LinearLayout.LayoutParams((int) (((double) screenWidth) * 0.55d), (int) (((double) screenWidth) * 0.55d));
        }

        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        switch (currentIndex2) {
            case 0:
            case 4:
                Preview1.this.lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.setMargins(padding, topPadding, 0, 0);
                break;
            case 1:
            case 5:
                Preview1.this.lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                layoutParams.setMargins(0, topPadding, padding, 0);
                break;
            case 2:
            case 6:
                Preview1.this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                layoutParams.setMargins(0, 0, padding, topPadding);
                break;
            case 3:
            case 7:
                Preview1.this.lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                layoutParams.setMargins(padding, 0, 0, topPadding);
                break;
        }

        textView.setLayoutParams(layoutParams);
        textView.setTypeface(lyric_txt2.getTypeface());
        textView.setTextColor(lyric_txt2.getCurrentTextColor());
        textView.setBackgroundResource(R.drawable.textview_bg_circle);
        textView.setText(lyricText);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);

        if (this.preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }

        if (THEME_COLOR) {
            GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().getCurrent();
            gradientDrawable.setColor(applyAlpha(themeColor, 0.7f));
        }
    }



    /**
     * Teardown runs only once a lyric file has been read and images exist. The placement buttons
     * call this method directly to stop the running show before restarting it, so it must stay
     * callable while the activity is resumed.
     */
    @Override
    protected void onPause() {

        if (outputFile != null) {
            if (imagePaths.size() != 0 && lyricLines2 != null) {
                cancelAnimations();
                bitmapCache.clear();
                showView(imageLeft);
                showView(mainImage);
                showView(altImage2);
                showView(overlayImage);
                // Set before resetState so any step already posted to a handler sees the flag and
                // returns without touching the views.
                cancel = true;
                resetState();
                applyTheme2();
                if (!complete) {
                    if (done_press) {
                        if (saveDialog != null) {
                            saveDialog.dismiss();
                            // Assumes the timer was started whenever saveDialog is non-null; a
                            // null timer here throws.
                            countDownTimer.cancel();
                            saveDialog = null;
                        }

                    }
                }
            }
        }


        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {


            switch (requestCode) {

                // Request 11 comes only from changeSongButton, which opens Change_Lyrics. The file is
                // re-read so the edited lyrics replace both arrays.
                case 11:
                    if (Sel_Lyrics.txt_path != null)
                        outputFile = new File(Sel_Lyrics.txt_path);
                    if (outputFile != null) {
                        StringBuilder text = new StringBuilder();
                        try {
                            BufferedReader br = new BufferedReader(new FileReader(outputFile));
                            String line;

                            while ((line = br.readLine()) != null) {

                                text.append(line);
                                // The newline is re-added so split gives one entry per line. Split
                                // drops trailing empty entries, so blank lines at the end vanish,
                                // while an empty file yields a one-element array holding "".
                                text.append('\n');
                            }
                            br.close();
                        } catch (IOException e) {
                        }
                        // A read error is swallowed, and whatever was read before it is still
                        // split.
                        String read = text.toString();
                        // Two separate splits give two independent arrays, so changing an entry in
                        // one does not change the other.
                        lyricLines2 = read.split("\n");
                        lyricLines3 = read.split("\n");
                    }

                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        // onPause keeps the capture's loops once its frames are made, so the floating images and
        // flips that repost themselves on these handlers, and the save progress timer, end here.
        uiHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        applyTheme2();
        resetState();

        super.onBackPressed();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.preview);


        // Must run before the listeners below, since they dereference the bound views.
        bindViews();

        loadInterstitial();

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mediaPlayer.isPlaying()) {
                    applyTheme2();
                    showLyricsByTheme();

                } else {
                    playMusicAndLyrics();
                    playPauseButton.setImageResource(R.drawable.pause2);

                }

            }
        });

        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                positionButton.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);

                cancel = false;
                resetState();
                applyTheme2();
                Intent myIntent = new Intent(getApplicationContext(), Select_Editor.class);
                startActivityForResult(myIntent, SEL_TYPEFACE);
            }
        });

        positionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Themes 8, 11, 12, 13 and 15 offer no placement choice.
                if ((THEME == 8)
                        || (THEME == 11)
                        || (THEME == 12)
                        || (THEME == 13)
                        || (THEME == 15)
                ) {
                    Toast.makeText(Preview1.this, "Not For This Theme", Toast.LENGTH_SHORT).show();


                } else {
                    if (bottomBar.getVisibility() == View.GONE) {

                        positionButton.setImageResource(R.drawable.position_pressed);
                        bottomBar.setVisibility(View.VISIBLE);
                    } else {
                        positionButton.setImageResource(R.drawable.position_unpressed);
                        bottomBar.setVisibility(View.GONE);


                    }

                }
            }
        });
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                positionButton.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);

                cancel = false;
                resetState();
                applyTheme2();

                Intent myIntent = new Intent(getApplicationContext(), Select_Theme.class);

                startActivityForResult(myIntent, SEL_THEME);

            }
        });

        topLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Placement buttons set a fixed corner (0 to 3) and turn random placement off.
                // Calling onPause stops the running show before it restarts.
                defaultStyle = 0;
                random_b = false;
                onPause();
                positionButton.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);
                startSlideshow();
                showLyricsByTheme();


            }
        });
        topRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultStyle = 1;
                random_b = false;
                onPause();
                positionButton.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);
                startSlideshow();
                showLyricsByTheme();


            }
        });
        bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                defaultStyle = 3;
                random_b = false;
                onPause();
                positionButton.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);
                startSlideshow();
                showLyricsByTheme();

            }
        });
        bottomRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                defaultStyle = 2;
                random_b = false;
                onPause();
                positionButton.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);
                startSlideshow();
                showLyricsByTheme();


            }
        });
        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Restarts only when switching from a fixed corner back to random. Further presses
                // just close the bar.
                if (!random_b) {

                    random_b = true;

                    onPause();

                    startSlideshow();
                    showLyricsByTheme();

                }

                positionButton.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);


            }
        });

        capsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                positionButton.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);

                cancel = false;
                resetState();
                applyTheme2();
                Intent myIntent = new Intent(getApplicationContext(), Setting_Cap.class);
                startActivityForResult(myIntent, SEL_THEME);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                applyTheme2();

                showLyricsByTheme();

                showSaveDialog();

            }
        });


        changeSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(getApplicationContext(), Change_Lyrics.class);
                startActivityForResult(myIntent, 11);


            }
        });



        setupLayout();

        if (Sel_Lyrics.txt_path != null)
            outputFile = new File(Sel_Lyrics.txt_path);
        if (outputFile != null) {
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(outputFile));
                String line;

                while ((line = br.readLine()) != null) {

                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } catch (IOException e) {

            }
            String read = text.toString();
            lyricLines2 = read.split("\n");
            lyricLines3 = read.split("\n");
            if (MainActivity.fs == 1) {

                progress.show();
                // Posted so it runs after the first layout pass, when the container has its real
                // size. The zero check still covers a container that measured empty.
                contentLayout2.post(new Runnable() {
                    @Override
                    public void run() {


                        int height = contentLayout2.getHeight();
                        int width = contentLayout2.getWidth();
                        // Needs imagePaths to hold at least eight entries, because index 7 is
                        // loaded below. Fewer throws here, unlike the else branch, which catches
                        // it.
                        Bitmap imageBitmap = GlideBitmapFactory.decodeFile(imagePaths.get(0));

                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, screenWidth, screenHeight, true);


                        if (height != 0 && width != 0)
                            resizedBitmap = bitmapResize(resizedBitmap, height, width);


                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                resizedBitmap.getWidth(), resizedBitmap.getHeight());
                        params1.addRule(RelativeLayout.CENTER_IN_PARENT);

                        contentLayout.setLayoutParams(params1);
                        loadImage(imagePaths.get(7), mainImage);

                        applyTheme2();

                        // Padding scales with the image height against a 1920 reference: 1920
                        // gives 125, and 960 gives 62.
                        int mar = (resizedBitmap.getHeight() * 125) / 1920;

                        lyricContainer2.setPadding(0, mar, 0, mar);

                        // The 100 ms delay lets the new layout params take effect before the
                        // progress dialog closes and the overlay is resized.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                progress.dismiss();

                                if (Utils.st != null && !Utils.st.equals("c") && MainActivity.fs == 1)
                                    ViewResize(overlayImage, contentLayout, imagePaths.get(7));

                                showLyricsByTheme();

                            }
                        }, 100);


                    }
                });


            } else {


                try {
                    loadImage(imagePaths.get(7), mainImage);
                    loadImage(imagePaths.get(7), overlayImage);
                } catch (Exception e) {
                    e.toString();
                }


            }

        } else {
            Toast.makeText(mActivity, "Something went Wrong Please Try Again...", Toast.LENGTH_SHORT).show();

        }

        // The static flags are reset for each new session because a previous instance may have
        // left them set.
        playPauseButton.setImageResource(R.drawable.pause2);

        done_press = false;
        complete = false;
        random_b = true;

        // Themes 4 and 5 force a fixed lyric colour. Other themes keep the layout's colour.
        switch (THEME) {
            case 4:
                lyric_txt1.setTextColor(this.getResources().getColor(R.color.font_Theme4));
                lyric_txt2.setTextColor(this.getResources().getColor(R.color.font_Theme4));
                break;
            case 5:
                lyric_txt1.setTextColor(this.getResources().getColor(R.color.font_Theme5));
                lyric_txt2.setTextColor(this.getResources().getColor(R.color.font_Theme5));
                break;
            default:
                break;
        }

        themeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The colour picker is refused on themes 3 and 4.
                if ((THEME == 3)
                        || (THEME == 4)
                ) {
                    Toast.makeText(Preview1.this, "Not For This Theme", Toast.LENGTH_SHORT).show();
                } else {


                    if (mediaPlayer.isPlaying()) {
                        applyTheme2();
                        showLyricsByTheme();

                    }

                    showColorPickerDialog();
                }
            }
        });

        // The custom box colour starts off for each session and is applied only once this flag is
        // set.
        THEME_COLOR = false;

    }


    /**
     * Adds a square lyric box to lyricContainer2 at one of four corners. Sizes scale from a 1080
     * px wide reference: at 1080 px sPad is 20, and at 720 px it is 13.
     */
    void addLyricView3(String textString) {


        int sPad = (screenWidth * 20) / 1080;

        TextView tv = new TextView(this);
        lyricContainer2.addView(tv);
        // Clears the padding that onCreate set from the image height.
        lyricContainer2.setPadding(0, 0, 0, 0);

        int param;
        LinearLayout.LayoutParams params;
        if (MainActivity.fs == 1) {
            param = (screenWidth * 25) / 1080;
            tv.setTextSize(18);

            // The box is square at 41% of screen width, so 442 px on a 1080 px screen. The other
            // branch uses 45%, which gives 486 px.
            double width = screenWidth * 0.41;
            double hight = screenWidth * 0.41;

            params = new LinearLayout.LayoutParams((int) width, (int) hight);
        } else {

            tv.setTextSize(20);

            param = (screenWidth * 15) / 1080;

            double width = screenWidth * 0.45;
            double hight = screenWidth * 0.45;

            params = new LinearLayout.LayoutParams((int) width, (int) hight);
        }

        // With random placement off, the user's chosen corner overrides the current index.
        if (!random_b)
            currentIndex2 = defaultStyle;

        // Indexes pair up as n and n+4 for the same corner: 0 top-left, 1 top-right, 2
        // bottom-right, 3 bottom-left. Any other value leaves the container gravity as it was and
        // the margins at zero.
        switch (currentIndex2) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                params.setMargins(sPad, param, 0, 0);

                break;
            case 1:
            case 5:

                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                params.setMargins(0, param, sPad, 0);

                break;
            case 2:
            case 6:


                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                params.setMargins(0, 0, sPad, param);

                break;
            case 3:
            case 7:

                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                params.setMargins(sPad, 0, 0, param);
                break;
            default:
                break;
        }


        tv.setLayoutParams(params);


        tv.setTypeface(lyric_txt2.getTypeface());
        tv.setTextColor(lyric_txt2.getCurrentTextColor());
        tv.setBackgroundResource(R.drawable.textview_bg_red_sq);
        tv.setText(textString);
        tv.setGravity(Gravity.CENTER);


        tv.setPadding(sPad, sPad, sPad, sPad);


        // The cast needs the background resource to resolve to a shape drawable. Any other
        // drawable type throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().getCurrent();
        // Eight values, an x and a y radius for each of the four corners.
        drawable.setCornerRadii(new float[]{sPad, sPad, sPad, sPad, sPad, sPad, sPad, sPad});


        if (preferences.get_ALL_CAPS())
            tv.setAllCaps(true);
        else
            tv.setAllCaps(false);


        if (THEME_COLOR) {

            // Alpha 0.7 keeps the custom colour partly see-through over the image.
            drawable.setColor(applyAlpha(themeColor, .7F));

        }

    }

    /**
     * One step of the fade style. It shows the line at previousIndex, swaps the image, then zooms
     * bottomLayout from 5x to 1x while fading it up over 1.5 s.
     */
    void showLyricWithFade(int previousIndex) {

        Log.e("Position", previousIndex + "");
        Log.e("SavedImage", savedImageIndex + "");


        // A step still pending after pause or a restart stops here, so nothing is drawn over the
        // reset state.
        if (cancel) {
            resetState();
            return;
        }


        try {

            // An index past the last lyric line is caught, and the previous text stays. The image
            // lookups below are not guarded and need previousIndex within imagePaths, and within
            // thumbPaths when those are used.
            lyric_txt1.setText(lyricLines2[previousIndex]);

        } catch (Exception e) {
            e.toString();
        }

        currentIndex = previousIndex;

        hideView(topLayout);
        showView(bottomLayout);

        if (Utils.st != null && !Utils.st.equals("c")) {
            loadImage(imagePaths.get(previousIndex), mainImage);
            loadImage(thumbPaths.get(previousIndex), secondImage);
        } else {
            loadImage(imagePaths.get(previousIndex), mainImage);
        }

        // A 1 ms duration snaps both layouts to half size before the real animation, so every step
        // starts from the same state.
        ViewAnimator.animate(topLayout)
                .dp()
                .translationX(0f)
                .translationY(0f).scale(.5f).alpha(.3f)
                .duration(1)
                .andAnimate(bottomLayout)
                .dp()
                .translationX(0f)
                .translationY(0f).scale(.5f).alpha(.3f)
                .duration(1)
                .accelerate()
                .start();


        // Cancelled so the previous step's animation does not keep driving a layout while the new
        // one runs.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        mainImage.post(new Runnable() {
            public void run() {

                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();


                bottomLayout.bringToFront();
                currentAnimator = ViewAnimator.animate(bottomLayout)
                        .scale(5f, 1f)
                        .alpha(.3f, 1f)
                        .duration(1500)
                        .accelerate();


                currentAnimator.start();

                bitmapCache.clear();
                splitLines.clear();

                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                // After 400 ms the text is read from lyric_txt1 as it is then, so a newer step
                // that changed it in between wins.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String lyric = lyric_txt1.getText().toString();
                        addScalingText(lyric);
                    }
                }, 400);
            }
        });

    }

    /**
     * One step of the slide style. Indexes 0, 2, 4 and 6 load into imageLeft and move topLayout;
     * all others load into mainImage and move bottomLayout.
     */
    void showLyricWithSlide(int previousIndex) {
        Log.e("Position", previousIndex + "");
        Log.e("SavedImage", savedImageIndex + "");


        if (cancel) {
            resetState();
            return;
        }


        try {

            lyric_txt1.setText(lyricLines2[previousIndex]);

        } catch (Exception e) {
            e.toString();
        }

        currentIndex = previousIndex;

        showView(topLayout);
        showView(bottomLayout);

        if (Utils.st == null || Utils.st.equals("c")) {


            if (previousIndex == 0
                    || previousIndex == 2
                    || previousIndex == 4
                    || previousIndex == 6

            ) {

                loadImage(imagePaths.get(previousIndex), imageLeft);


            } else {


                loadImage(imagePaths.get(previousIndex), mainImage);

            }

        } else {

            if (previousIndex == 0
                    || previousIndex == 2
                    || previousIndex == 4
                    || previousIndex == 6

            ) {

                loadImage(imagePaths.get(previousIndex), imageLeft);
                loadImage(thumbPaths.get(previousIndex), altImage);

            } else {

                loadImage(imagePaths.get(previousIndex), mainImage);
                loadImage(thumbPaths.get(previousIndex), secondImage);

            }

        }

        ViewAnimator.animate(topLayout)
                .dp()
                .translationX(0f)
                .translationY(0f)
                .scale(.5f)
                .alpha(1f)
                .duration(1)
                .andAnimate(bottomLayout)
                .dp()
                .translationX(0f)
                .translationY(0f)
                .scale(.5f)
                .alpha(1f)
                .duration(1)
                .accelerate()
                .start();


        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        imageLeft.post(new Runnable() {
            public void run() {
                // Read inside post so the layouts have been measured. Each slide starts half a
                // layout away from its resting place.
                int halfHeight = (int) (topLayout.getHeight() / 2f);
                int halfWidth = (int) (topLayout.getWidth() / 2f);

                int halfHeight2 = (int) (bottomLayout.getHeight() / 2f);
                int halfWidth2 = (int) (bottomLayout.getWidth() / 2f);

                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();


                switch (previousIndex) {
                    // This case is empty and falls through, so 0 behaves like 4.
                    case 0:


                    // Slides in from the right and below over 1 s, then zooms from 1 to 1.3 over 5
                    // s, so about 6 s in all.
                    case 4:
                        topLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(topLayout)
                                .dp()
                                .translationX(halfWidth, 0)
                                .translationY(halfHeight, 0)
                                .duration(1000)
                                .thenAnimate(topLayout)
                                .scale(1f, 1.3f)
                                .duration(5000)
                                .accelerate();
                        break;

                    case 2:

                    case 6:


                        // Indexes 2 and 6 slide in from the left and above.
                        topLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(topLayout)
                                .dp()
                                .translationX(-halfWidth, 0)
                                .translationY(-halfHeight, 0)
                                .duration(1000)
                                .thenAnimate(topLayout)
                                .scale(1f, 1.3f)
                                .duration(5000)
                                .accelerate();

                        break;
                    case 1:


                    case 5:


                        // Indexes 1 and 5 slide in from the left and below.
                        bottomLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .dp()
                                .translationX(-halfWidth2, 0)
                                .translationY(halfHeight2, 0)
                                .duration(1000)
                                .thenAnimate(bottomLayout)
                                .scale(1f, 1.3f)
                                .duration(5000)
                                .accelerate();


                        break;


                    default:
                        // Indexes 3 and 7, and any index above 7, slide in from the right and
                        // above.
                        bottomLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .dp()
                                .translationX(halfWidth2, 0)
                                .translationY(-halfHeight2, 0)
                                .duration(1000)
                                .thenAnimate(bottomLayout)
                                .scale(1f, 1.3f)
                                .duration(5000)
                                .accelerate();


                        break;
                }

                currentAnimator.start();

                bitmapCache.clear();
                splitLines.clear();

                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();
                // As with the fade style, the lyric is read from lyric_txt1 when the delay ends,
                // not when the step starts.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String lyric = lyric_txt1.getText().toString();

                        addCircleLabel(lyric);
                    }
                }, 400);
            }
        });


    }


    Animation fadeAnimation;

    @Override
    protected void onResume() {
        // Restores the preview only after an output file, at least one image path and the lyric
        // array have all been set, so an early resume does nothing.
        if (outputFile != null && imagePaths.size()!= 0 && lyricLines2 != null) {

            RelativeLayout.LayoutParams tr = new RelativeLayout.LayoutParams((int)(screenWidth * 0.75), screenHeight);
            lyric_txt1.setLayoutParams(tr);
            lyric_txt2.setLayoutParams(tr);
            applyTheme2();
            showLyricsByTheme();

            if (preferences.get_ALL_CAPS()) {
                lyric_txt1.setAllCaps(true);
                lyric_txt2.setAllCaps(true);
            } else {
                lyric_txt1.setAllCaps(false);
                lyric_txt2.setAllCaps(false);
            }

            // Posted so applyTheme3 runs after the background layer has been laid out.
            backgroundLayer.post(new Runnable() {
                @Override
                public void run() {
                    if (!complete) {
                        cancel = false;

                        applyTheme3();
                    }
                }
            });

            // The progress dialog is shown again only if done was pressed and the run has not
            // finished.
            if (!complete && done_press) {
                showProgressDialog();
            }
        }

        super.onResume();
    }

    /**
     * Adds a full-size centered line to lyricContainer2, copying typeface and color from
     * lyric_txt2. Then it pins the container to the left half of the animated layer.
     */
    void addPlainLine(String text) {
        // Scales a 1080-wide design value to the screen. Multiplying before dividing keeps
        // precision: at 720 px this is 20*720/1080 = 13, while 20/1080*720 would be 0.
        int padding = 20 * screenWidth / 1080;

        TextView lyrics = new TextView(this);
        lyricContainer2.addView(lyrics);

        lyricContainer2.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if(MainActivity.fs  == 1){
            lyrics.setTextSize(18);
        }else {
            lyrics.setTextSize(20);
        }

        lyrics.setLayoutParams(param);
        lyrics.setTypeface(lyric_txt2.getTypeface());
        lyrics.setTextColor(lyric_txt2.getCurrentTextColor());
        lyrics.setText(text);
        lyrics.setGravity(Gravity.CENTER);
        lyrics.setPadding(padding, padding, padding, padding);

        if (preferences.get_ALL_CAPS()) {
            lyrics.setAllCaps(true);
        } else {
            lyrics.setAllCaps(false);
        }

        // Posted so animatedLayer's width and height are already measured rather than 0.
        animatedLayer.post(new Runnable() {
            @Override
            public void run() {
                int layerH = animatedLayer.getHeight();
                int layerW = animatedLayer.getWidth();
                // half the layer's width, aligned to the left edge
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layerW / 2, layerH);
                int color =  getResources().getColor(R.color.Theme8_1);
                if (THEME_COLOR) color = themeColor;
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                color = applyAlpha(color,0.7f);
                lyricContainer2.setBackgroundColor(color);
                lyricContainer2.setLayoutParams(lp);
            }
        });
    }

    /**
     * Shows lyric line index with a zoom-in entrance. index must be valid for imagePaths, and also
     * for thumbPaths when both images are loaded.
     */
    void showLyricScale(int index) {

        Log.e("Position", "" + index);
        Log.e("SavedImage", "" + savedImageIndex);

        if (cancel) {
            resetState();
            return;
        }

        // A missing or out-of-range lyric leaves the previous text in place instead of stopping
        // the preview.
        try {
            lyric_txt1.setText(lyricLines2[index]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = index;

        hideView(topLayout);
        showView(bottomLayout);

        // secondImage is loaded only when Utils.st is non-null and not "c". Otherwise only
        // mainImage changes.
        if(Utils.st != null && !Utils.st.equals("c")) {
            loadImage(imagePaths.get(index), mainImage);
            loadImage(thumbPaths.get(index), secondImage);
        }else {
            loadImage(imagePaths.get(index),mainImage);
        }

        // The 1 ms animation snaps both layers to half scale and 0.3 alpha with no offset, which
        // is the start state for the entrance.
        ViewAnimator.animate(topLayout)
                .dp().translationX(0).translationY(0)
                .scale(0.5f).alpha(0.3f)
                .duration(1)
                .andAnimate(bottomLayout)
                .dp().translationX(0).translationY(0)
                .scale(0.5f).alpha(0.3f)
                .duration(1)
                .accelerate()
                .start();

        // Stops the previous line's animation so it cannot keep running over the new one.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        mainImage.post(new Runnable() {
            @Override
            public void run() {
                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();
                bottomLayout.bringToFront();

                // Shrinks from 5x to normal size while fading from 0.3 to 1 over 1.5 s.
                currentAnimator = ViewAnimator
                        .animate(bottomLayout)
                        .scale(5.0f, 1.0f)
                        .alpha(0.3f, 1.0f)
                        .duration(1500)
                        .accelerate();

                currentAnimator.start();

                // Cleared before rebuilding, so lines from the previous lyric never mix in.
                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                // The 400 ms wait lets lyric_txt1 lay out its new text; getLayout() is null until
                // that happens.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // split the laid-out lyric into its displayed lines
                        Layout layout = lyric_txt1.getLayout();
                        String text = lyric_txt1.getText().toString();
                        int startOffset = 0, endOffset;

                        // Each piece runs from the previous line end to this one, so wrapped lines
                        // keep their trailing spaces. For example, "hello world" broken after
                        // "hello " gives "hello " and "world".
                        for (int i = 0; i < lyric_txt1.getLineCount(); i++) {
                            endOffset = layout.getLineEnd(i);
                            String lineText = text.substring(startOffset, endOffset);
                            startOffset = endOffset;
                            splitLines.add(lineText);
                        }

                        for (int i = 0; i < splitLines.size(); i++) {
                            addLyricLine2(splitLines.get(i), i);
                        }
                    }
                }, 400);
            }
        });
    }

    /**
     * Builds the line as an AutoResizeTextView, then swaps it for a rounded image of itself.
     * Corner radius and margins are scaled from a 1080-wide design.
     */
    void addRoundedLine(String text) {
        int corner = 30 * screenWidth / 1080;
        int margin = 25 * screenWidth / 1080;

        final AutoResizeTextView lyrics = new AutoResizeTextView(this);
        final LinearLayout.LayoutParams param;

        lyricContainer2.addView(lyrics);
        lyricContainer2.setPadding(0, 0, 0, 0);
        lyrics.setTextSize(100);

        // Row height is a fraction of the screen width. At 1080 px that is 291 px when
        // MainActivity.fs is 1 and 324 px otherwise.
        if (MainActivity.fs == 1) {
            param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(screenWidth * 0.27));
        } else {
            param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(screenWidth * 0.3));
        }

        // With random_b off, the fixed defaultStyle replaces whatever style index was chosen.
        if(!random_b) currentIndex2 = defaultStyle;

        // Styles come in pairs: 0/4 top-left, 1/5 top-right, 2/6 bottom-right, 3/7 bottom-left.
        // Any other value leaves gravity and margins unchanged.
        switch (currentIndex2) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                param.setMargins(margin, margin, margin, 0);
                break;
            case 1:
            case 5:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                param.setMargins(margin, margin, margin, 0);
                break;
            case 2:
            case 6:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                param.setMargins(margin, 0, margin, margin);
                break;
            case 3:
            case 7:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                param.setMargins(margin, 0, margin, margin);
                break;
        }

        lyrics.setLayoutParams(param);
        lyrics.setTypeface(lyric_txt2.getTypeface());
        lyrics.setTextColor(lyric_txt2.getCurrentTextColor());
        lyrics.setText(text);
        lyrics.setGravity(Gravity.CENTER);
        lyrics.setPadding(margin, margin, margin, margin);
        // Always upper case here, whatever the ALL_CAPS preference says.
        lyrics.setAllCaps(true);
        // Kept invisible because only the bitmap copy taken in the post below is meant to be seen.
        lyrics.setVisibility(View.INVISIBLE);

        // once measured, replace the text view by a rounded image of it
        lyrics.post(new Runnable() {
            @Override
            public void run() {
                Bitmap abit = createLyricBitmap(lyrics);
                // This removes every child of lyricContainer2, not only this line's text view.
                lyricContainer2.removeAllViews();
                RoundedImageView aroundedimg = new RoundedImageView(Preview1.this);
                aroundedimg.setImageBitmap(abit);
                lyricContainer2.addView(aroundedimg);
                aroundedimg.setCornerRadius(corner);
                aroundedimg.setLayoutParams(param);
            }
        });
    }

    /**
     * Same flow as showLyricScale, but the layer grows from zero while turning a full circle, and
     * the text is drawn by addCircleText.
     */
    void showLyricRotate2(int index) {

        Log.e("Position", "" + index);
        Log.e("SavedImage", "" + savedImageIndex);

        if (cancel) {
            resetState();
            return;
        }

        try {
            lyric_txt1.setText(lyricLines2[index]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = index;

        hideView(topLayout);
        showView(bottomLayout);
        if(Utils.st != null && !Utils.st.equals("c")) {
            loadImage(imagePaths.get(index), mainImage);
            loadImage(thumbPaths.get(index), secondImage);
        }else {
            loadImage(imagePaths.get(index),mainImage);
        }

        ViewAnimator.animate(topLayout)
                .dp().translationX(0).translationY(0)
                .scale(0.5f).alpha(0.3f)
                .duration(1)
                .andAnimate(bottomLayout)
                .dp().translationX(0).translationY(0)
                .scale(0.5f).alpha(0.3f)
                .duration(1)
                .accelerate()
                .start();

        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        mainImage.post(new Runnable() {
            @Override
            public void run() {

                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();
                bottomLayout.bringToFront();

                currentAnimator = ViewAnimator
                        .animate(bottomLayout)
                        .scale(0, 1.0f)
                        .alpha(0.3f, 1.0f)
                        .rotation(360f, 0f)
                        .duration(1500)
                        .accelerate();

                currentAnimator.start();

                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String aText = lyric_txt1.getText().toString();
                        addCircleText(aText);
                    }
                }, 400);
            }
        });
    }

    /**
     * Adds one bubble-backed line that slides in from the side its corner style sits on.
     */
    void addAnimatedLine2(String text, int position) {
        int padding = 15 * screenWidth / 1080;

        final TextView lyrics = new TextView(this);
        lyricContainer2.addView(lyrics);
        lyrics.setTypeface(lyric_txt2.getTypeface());
        lyrics.setTextColor(lyric_txt2.getCurrentTextColor());
        lyrics.setText(text);
        lyrics.setBackgroundResource(R.drawable.textview_bg_yellow);
        lyrics.setVisibility(View.INVISIBLE);

        if (preferences.get_ALL_CAPS()) {
            lyrics.setAllCaps(true);
        } else {
            lyrics.setAllCaps(false);
        }

        int margin;
        // Both branches use text size 20. Only the vertical margin differs: 25 or 15 design
        // pixels.
        if (MainActivity.fs == 1) {
            lyrics.setTextSize(20);
            margin = 25 * screenWidth / 1080;
        } else {
            lyrics.setTextSize(20);
            margin = 15 * screenWidth / 1080;
        }

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if(!random_b) currentIndex2 = defaultStyle;

        switch (currentIndex2) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                param.setMargins(padding, margin, 0, 0);
                break;
            case 1:
            case 5:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                param.setMargins(0, margin, padding, 0);
                break;
            case 2:
            case 6:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                param.setMargins(0, 0, padding, margin);
                break;
            case 3:
            case 7:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                param.setMargins(padding, 0, 0, margin);
                break;
        }

        lyrics.setLayoutParams(param);
        lyrics.setPadding(padding, padding, padding, padding);

        // textview_bg_yellow must resolve to a GradientDrawable, directly or as its current state,
        // or this cast throws.
        if (THEME_COLOR) {
            ((GradientDrawable) lyrics.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));
        }

        // each line slides in from its side, one after another
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lyrics.setVisibility(View.VISIBLE);
                // The left-edge styles 0, 3, 4 and 7 slide from the left, and the rest slide from
                // the right, matching the gravity chosen above.
                switch (currentIndex2) {
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                        slideLeftAnimation = AnimationUtils.loadAnimation(Preview1.this, R.anim.slide_from_left);
                        lyrics.startAnimation(slideLeftAnimation);
                        break;
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        slideRightAnimation = AnimationUtils.loadAnimation(Preview1.this, R.anim.slide_from_right);
                        lyrics.startAnimation(slideRightAnimation);
                        break;
                }
            }
        }, position * 200);
    }

    /**
     * Same flow as showLyricScale, but the layer drops from half its height above while growing
     * from zero. The text is drawn by addRedSquareText.
     */
    void showLyricSlide4(int index) {

        Log.e("Position", "" + index);
        Log.e("SavedImage", "" + savedImageIndex);

        if (cancel) {
            resetState();
            return;
        }

        try {
            lyric_txt1.setText(lyricLines2[index]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = index;

        hideView(topLayout);
        showView(bottomLayout);
        if(Utils.st != null && !Utils.st.equals("c")) {
            loadImage(imagePaths.get(index), mainImage);
            loadImage(thumbPaths.get(index), secondImage);
        }else {
            loadImage(imagePaths.get(index),mainImage);
        }

        ViewAnimator.animate(topLayout)
                .dp().translationX(0).translationY(0)
                .scale(0.5f).alpha(0.3f)
                .duration(1)
                .andAnimate(bottomLayout)
                .dp().translationX(0).translationY(0)
                .scale(0.5f).alpha(0.3f)
                .duration(1)
                .accelerate()
                .start();

        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        mainImage.post(new Runnable() {
            @Override
            public void run() {

                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();
                // Read inside the post so bottomLayout already has its measured height.
                int height = (int) (bottomLayout.getHeight() / 2f);
                bottomLayout.bringToFront();

                currentAnimator = ViewAnimator
                        .animate(bottomLayout)
                        .translationY(-height, 0)
                        .scale(0, 1.0f)
                        .alpha(0.3f, 1.0f)
                        .duration(1500)
                        .accelerate();

                currentAnimator.start();

                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        {
                            String aText = lyric_txt1.getText().toString();
                            addRedSquareText(aText);
                        }
                    }
                }, 400);
            }
        });
    }

    /**
     * Adds one line whose words alternate white and the lyric color, then slides and grows it in
     * from its corner side.
     */
    void addColoredText(String text) {
        int boldpadding = 15 * screenWidth / 1080;
        int padding = 40 * screenWidth / 1080;
        LinearLayout.LayoutParams param;
        TextView lyrics = new TextView(this);
        // Upper-cased before the HTML is built, so the font tags stay as written.
        if (preferences.get_ALL_CAPS()) text = text.toUpperCase();

        // Masking with 0xFFFFFF drops alpha, so 0xFF80FF00 becomes "#80FF00". A white text color
        // is replaced so the odd words still differ from the white even ones.
        String hex = String.format("#%06X", (0xFFFFFF & lyric_txt2.getCurrentTextColor()));
        if (hex.equals("#FFFFFF")) hex = "#fc5aff";

        // alternate white and text-colored words
        String htmlString = "";
        String[] words = text.split(" ");
        for (int i = 0; i < words.length; i++) {
            if (i % 2 == 0) {
                htmlString += " <font color=#ffffff>" + words[i] + "</font>";
            } else {
                htmlString += " <font color=" + hex + ">" + words[i] + "</font>";
            }
        }

        if (MainActivity.fs == 1) {
            lyrics.setTextSize(25);
            param = new LinearLayout.LayoutParams((int) (screenWidth * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lyrics.setTextSize(30);
            param = new LinearLayout.LayoutParams((int) (screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if(!random_b) currentIndex2 = defaultStyle;

        switch (currentIndex2) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                // The negative margin pushes the view past the container edge by twice
                // boldpadding, which is 30 px at 1080 wide.
                param.setMargins(0 - boldpadding * 2, boldpadding * 2, 0, 0);
                break;
            case 1:
            case 5:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                param.setMargins(0, boldpadding * 2, 0 - boldpadding * 2, 0);
                break;
            case 2:
            case 6:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                param.setMargins(0, boldpadding, 0 - boldpadding * 2, boldpadding * 2);
                break;
            case 3:
            case 7:
                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                param.setMargins(0 - boldpadding * 2, 0, 0, boldpadding * 2);
                break;
        }

        lyrics.setLayoutParams(param);
        lyrics.setGravity(Gravity.CENTER);
        lyrics.setTypeface(lyric_txt2.getTypeface());
        lyrics.setText(Html.fromHtml(htmlString));
        lyrics.setPadding(padding, padding, padding, padding);
        lyricContainer2.addView(lyrics);

        // textAnimator is shared by every line, so the previous slide is stopped before this one
        // is set up.
        if (textAnimator != null) textAnimator.cancel();
        lyrics.setVisibility(View.INVISIBLE);
        // Posted so getWidth() is measured. The slide then starts one full view width off to the
        // side.
        lyrics.post(new Runnable() {
            @Override
            public void run() {
                lyrics.setVisibility(View.VISIBLE);
                int width = lyrics.getWidth();
                switch (currentIndex2){
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                        textAnimator = ViewAnimator.animate(lyrics)
                                .translationX(-width, 0)
                                .scale(0f, 1.0f)
                                .duration(1500)
                                .accelerate();
                        break;
                    default:
                        textAnimator = ViewAnimator.animate(lyrics)
                                .translationX(width, 0)
                                .scale(0f, 1.0f)
                                .duration(1500)
                                .accelerate();
                        break;

                }
                textAnimator.start();
            }
        });
    }

    String[] lyrics;
    SeekBar progressBar;
    ImageView decorImage;
    LinearLayout decorLayer;
    View dividerView;
    Animation enterAnimation;
    Animation exitAnimation;

    void showLyricLine(final int index) {
        Log.e("Position", "" + index);
        Log.e("SavedImage", "" + savedImageIndex);

        // Once cancel is set, each line step resets state and returns without touching the views.
        if (cancel) {
            resetState();
            return;
        }

        // If index is past the end of lyricLines2, the exception is swallowed and lyric_txt1
        // keeps the previous line's text. The delayed step below reads that text back.
        try {
            lyric_txt1.setText(lyricLines2[index]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = index;

        hideView(topLayout);
        showView(bottomLayout);

        // When Utils.st is null or "c" only the main image is loaded. Otherwise thumbPaths needs
        // an entry at index as well.
        String st = Utils.st;
        if (st != null && !st.equals("c")) {
            loadImage(imagePaths.get(index), mainImage);
            loadImage(thumbPaths.get(index), secondImage);
        } else {
            loadImage(imagePaths.get(index), mainImage);
        }
        prepareLayouts(index);

        // Over 1 ms both layouts are reset to a fixed pose (no offset, half scale, 0.3 alpha)
        // before the new line's animation.
        ViewAnimator.animate(topLayout).dp().translationX(0f).translationY(0f).scale(0.5f)
                .alpha(0.3f).duration(1)
                .andAnimate(bottomLayout).dp().translationX(0f).translationY(0f).scale(0.5f)
                .alpha(0.3f).duration(1)
                .accelerate().start();

        // The previous line's animators are cancelled so they stop driving the same views once the
        // next line starts.
        if (currentAnimator != null) currentAnimator.cancel();
        if (containerAnimator != null) containerAnimator.cancel();

        // Posting to mainImage runs this after layout, so getHeight and getWidth return measured
        // sizes instead of zero.
        mainImage.post(new Runnable() {
            @Override
            public void run() {
                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();

                int height = bottomLayout.getHeight();
                int width = bottomLayout.getWidth();
                // The lyric box takes half the width and the full height, e.g. 1080 x 600 gives
                // 540 x 600.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2, height);
                bottomLayout.bringToFront();

                // Even positions slide in from the top on the left half, odd ones from the bottom on the right half
                switch (index) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .translationY(-height, 0)
                                .alpha(0.3f, 1f)
                                .duration(1500).accelerate();
                        containerAnimator = ViewAnimator.animate(lyricContainer)
                                .translationY(height, 0)
                                .duration(2000).accelerate();
                        break;
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        bottomLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .translationY(height, 0)
                                .alpha(0.3f, 1f)
                                .duration(1500).accelerate();
                        containerAnimator = ViewAnimator.animate(lyricContainer)
                                .translationY(-height, 0)
                                .duration(2000).accelerate();
                        break;
                }

                // The colour repeats every four positions: 0 and 4, 1 and 5, 2 and 6 get their own
                // colours. Every other position, 3 and 7 included, gets Theme8_4. THEME_COLOR
                // overrides all of them.
                int color = (index == 0 || index == 4) ? getResources().getColor(R.color.Theme8_1)
                        : (index == 1 || index == 5) ? getResources().getColor(R.color.Theme8_2)
                        : (index == 2 || index == 6) ? getResources().getColor(R.color.Theme8_3)
                        : getResources().getColor(R.color.Theme8_4);
                if (THEME_COLOR) {
                    color = themeColor;
                }
                lyricContainer.setBackgroundColor(applyAlpha(color, 0.7f));
                lyricContainer.setLayoutParams(layoutParams);

                // The animators start only after the new layout params are set, so they move the
                // box in its final half.
                currentAnimator.start();
                containerAnimator.start();
                // The previous line's cached bitmaps, split lines and child views are cleared
                // before the new line is built.
                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();
                // The text is read from lyric_txt1 when this runs, 400 ms later, not now. A
                // setText in between changes which line gets animated. The delay also lets the box
                // start sliding before its letters are added.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addAnimatedLyric(lyric_txt1.getText().toString());
                    }
                }, 400);
            }
        });
    }

    public void setComplete(final String outputPath) {
        if (progressText != null) {
            progressText.setText("100%");
        }
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
        // When cancel is set, a notification replaces the Save_Video screen. Otherwise the dialog
        // stays at 100% for one second before Save_Video opens with outputPath.
        if (cancel) {
            showNotification(Preview1.this, "Video Saved", videoName + ".mp4");
            finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                    Intent intent = new Intent(getApplicationContext(), Save_Video.class);
                    intent.putExtra("outpath", outputPath);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }
    }


    public void showNotification(Context context, String title, String message) {

        Intent intent = new Intent(context, Save_Video.class);
        // The notification carries Utils.video_url, not the outputPath given to setComplete.
        intent.putExtra("outpath", Utils.video_url);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);


        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int sdkInt = Build.VERSION.SDK_INT;
        Notification.Builder notification;
        if (sdkInt >= Build.VERSION_CODES.O) {

            String channel_id = "notification_id";
            CharSequence channel_name = "notification";
            int importance_level = NotificationManager.IMPORTANCE_HIGH;

            // On O and above a notification must have a channel. The channel is registered before
            // notify below, and registering the same id again does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_name, importance_level);
            notification = new Notification.Builder(context, channel_id)
                    .setSmallIcon(R.drawable.not_icon)
                    .setChannelId(channel_id)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);
            notification.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE
                    | Notification.FLAG_AUTO_CANCEL;

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }


        } else {

            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.not_icon)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);
            notification.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE
                    | Notification.FLAG_AUTO_CANCEL;
        }

        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.drawable.not_icon);
            notification.setColor(context.getResources().getColor(android.R.color.black));
        } else {

            notification.setSmallIcon(R.drawable.not_icon);
        }


        notification.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE
                | Notification.FLAG_AUTO_CANCEL;

        if (mNotificationManager != null) {
            // The id is the current time cut to an int, so each call usually posts a separate
            // notification instead of replacing the last one.
            mNotificationManager.notify((int) System.currentTimeMillis(),
                    notification.build());

        }

    }


    void addWordRow(String line) {
        // One horizontal row per line. Each character is added with its position, and an empty
        // line leaves an empty row.
        LinearLayout rowLayout = new LinearLayout(this);
        lyricContainer2.addView(rowLayout);
        lyricContainer2.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(linearParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.BOTTOM);

        for (int i = 0; i < line.length(); i++) {
            addSecondaryLetter(rowLayout, line.charAt(i), i);
        }
    }


    void showLyricLineFade2(final int index) {
        Log.e("Position", "" + index);
        Log.e("SavedImage", "" + savedImageIndex);

        if (cancel) {
            resetState();
            return;
        }

        try {
            lyric_txt1.setText(lyricLines2[index]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = index;

        hideView(topLayout);
        showView(bottomLayout);

        String st = Utils.st;
        if (st != null && !st.equals("c")) {
            loadImage(imagePaths.get(index), mainImage);
            loadImage(thumbPaths.get(index), secondImage);
        } else {
            loadImage(imagePaths.get(index), mainImage);
        }
        prepareLayouts(index);

        ViewAnimator.animate(topLayout).dp().translationX(0f).translationY(0f).scale(0.5f)
                .alpha(0.3f).duration(1)
                .andAnimate(bottomLayout).dp().translationX(0f).translationY(0f).scale(0.5f)
                .alpha(0.3f).duration(1)
                .accelerate().start();

        // Only currentAnimator is cancelled here. containerAnimator is left as the previous step set
        // it.
        if (currentAnimator != null) currentAnimator.cancel();

        mainImage.post(new Runnable() {
            @Override
            public void run() {
                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();

                int height = bottomLayout.getHeight();
                bottomLayout.bringToFront();

                // The layout spins back from a full turn and grows from zero while sliding down
                // from one layout height above.
                currentAnimator = ViewAnimator.animate(bottomLayout)
                        .translationY(-height, 0).rotation(360, 0).scale(0, 1).alpha(0.3f, 1f)
                        .duration(1500).accelerate();
                currentAnimator.start();
                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addRoundedLyric(lyric_txt1.getText().toString());
                    }
                }, 400);
            }
        });
    }

    void addTextLine(String line, int delayOffset) {
        final TextView lyricTextView = new TextView(this);
        final int delayIncrement = delayOffset * 200;

        lyricContainer2.addView(lyricTextView);
        lyricContainer2.setGravity(Gravity.CENTER);

        lyricTextView.setTypeface(lyric_txt2.getTypeface());
        lyricTextView.setTextColor(lyric_txt2.getCurrentTextColor());
        lyricTextView.setText(line);
        lyricTextView.setVisibility(View.INVISIBLE);

        if (preferences.get_ALL_CAPS()) {
            lyricTextView.setAllCaps(true);
        } else {
            lyricTextView.setAllCaps(false);
        }

        if (MainActivity.fs == 1) {
            lyricTextView.setTextSize(30);
        } else {
            lyricTextView.setTextSize(35);
        }

        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // When random_b is false the style index is pinned to defaultStyle. The sticker and
        // styled-word methods rely on the same rule.
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        lyricTextView.setLayoutParams(linearParams);

        // Only the latest line's animator is kept. Cancelling stops a running one when another
        // line is queued.
        if (textAnimator != null) {
            textAnimator.cancel();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lyricTextView.setVisibility(View.VISIBLE);
                int translateY = lyricTextView.getHeight() / 4;
                textAnimator = ViewAnimator.animate(lyricTextView)
                        .scaleY(0f, 1f)
                        .translationY(-translateY, 0)
                        .duration(600)
                        .accelerate();
                textAnimator.start();
            }
        }, delayIncrement);
    }

    void showProgressDialog() {
        saveDialog = new Dialog(Preview1.this);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView, which would otherwise throw.
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setContentView(R.layout.savepro_dialog);
        // The dialog cannot be dismissed by the user. Only setComplete dismisses it.
        saveDialog.setCancelable(false);

        LinearLayout dialogContainer = saveDialog.findViewById(R.id.mainLay);

        flNativeAds = saveDialog.findViewById(R.id.flNativeAds);
        nativeAdView = saveDialog.findViewById(R.id.ad_view);
        initNativeAdvanceAds(nativeAdView);

        int dialogWidth = getResources().getDisplayMetrics().widthPixels;
        int dialogHeight = getResources().getDisplayMetrics().heightPixels;
        // The dialog is scaled from a 1080 x 1920 design. A 720 x 1280 screen gives 600 x 873,
        // with the fraction dropped by integer division.
        dialogContainer.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth * 900 / 1080, dialogHeight * 1310 / 1920));


        TextView dialogTitle = saveDialog.findViewById(R.id.title);
        progressText = saveDialog.findViewById(R.id.txt_pro);
        dialogTitle.setTypeface(typeface);
        progressText.setTypeface(typeface);

        progressBar = saveDialog.findViewById(R.id.pro_seek);
        progressBar.setMax(100);

        // Progress is estimated from elapsed time and held at 99% until the save completes
        if (THEME == 0) {
            // Progress is elapsed time divided by the tick interval, capped at 99. At 400 ms per
            // tick, 10 s shows 25% and 99% arrives at about 39.6 s. The other branch counts
            // seconds, reaching 99% at 99 s. Both run for 140 s.
            countDownTimer = new CountDownTimer(140000, 400) {
                public void onFinish() {
                    // Utils.complete is checked so the timer does not pull the display back below
                    // the 100% set by setComplete.
                    if (!Utils.complete) {
                        progressText.setText("99%");
                        progressBar.setProgress(99);
                    }
                }

                public void onTick(long millisUntilFinished) {
                    long duration = millisUntilFinished;
                    duration = (140000 - duration) / 400;
                    if (duration <= 99 && !Utils.complete) {
                        progressText.setText(duration + "");
                        progressBar.setProgress(Integer.parseInt(progressText.getText().toString()));
                        progressText.setText(progressBar.getProgress() + "%");
                    }
                }
            }.start();
        } else {
            countDownTimer = new CountDownTimer(140000, 1000) {
                public void onFinish() {
                    if (!Utils.complete) {
                        progressText.setText("99%");
                        progressBar.setProgress(99);
                    }
                }

                public void onTick(long millisUntilFinished) {
                    long duration = millisUntilFinished;
                    duration = (140000 - duration) / 1000;
                    if (duration <= 99 && !Utils.complete) {
                        progressText.setText(duration + "");
                        progressBar.setProgress(Integer.parseInt(progressText.getText().toString()));
                        progressText.setText(progressBar.getProgress() + "%");
                    }
                }
            }.start();
        }

        saveDialog.show();

    }

    void addStickerWord(String line) {
        // Sizes are scaled against 1080. A w of 720 gives base 10 and padding 26, the fractions
        // dropped by integer division.
        int base = 15 * w / 1080;
        int padding = 40 * w / 1080;
        final SuperTextView stickerWord = new SuperTextView(Preview1.this);

        LinearLayout.LayoutParams stickerParams;
        if (MainActivity.fs == 1) {
            stickerWord.setTextSize(17);
            stickerParams = new LinearLayout.LayoutParams((int) (0.6 * w), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            stickerWord.setTextSize(20);
            stickerParams = new LinearLayout.LayoutParams((int) (0.7 * w), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }
        // Adjust position based on currentIndex2
        int style = currentIndex2;
        // Each style picks a corner: 0 and 4 top-left, 1 and 5 top-right, 2 and 6 bottom-right, 3
        // and 7 bottom-left. The negative margin pushes the sticker 2 * base past that edge. Any
        // other index leaves gravity and margins unchanged.
        if (style == 0 || style == 4) {
            lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
            stickerParams.setMargins(-base * 2, base * 2, 0, 0);
        } else if (style == 1 || style == 5) {
            lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
            stickerParams.setMargins(0, base * 2, -base * 2, 0);
        } else if (style == 2 || style == 6) {
            lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            stickerParams.setMargins(0, base, -base * 2, base * 2);
        } else if (style == 3 || style == 7) {
            lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            stickerParams.setMargins(-base * 2, 0, 0, base * 2);
        }

        stickerWord.setLayoutParams(stickerParams);
        stickerWord.setGravity(Gravity.CENTER);
        stickerWord.setTypeface(lyric_txt2.getTypeface());
        stickerWord.setTextColor(lyric_txt2.getCurrentTextColor());
        stickerWord.setText(line);
        stickerWord.setBackgroundResource(R.drawable.textview_bg_black);
        stickerWord.setDynamicStyle(SuperTextView.DynamicStyle.CHANGE_COLOR);
        stickerWord.setSelectedColor(getResources().getColor(R.color.font_Theme14));
        // line must be non-empty, since 2500 / 0 throws ArithmeticException. With 10 characters
        // each colour step lasts 250 ms.
        stickerWord.setDuration(2500 / line.length());
        stickerWord.start();

        if (preferences.get_ALL_CAPS()) {
            stickerWord.setAllCaps(true);
        } else {
            stickerWord.setAllCaps(false);
        }

        // The cast holds only while textview_bg_black resolves to a GradientDrawable. All eight
        // radii are base, so every corner is rounded equally.
        GradientDrawable background = (GradientDrawable) stickerWord.getBackground().getCurrent();
        float radius = base;
        background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        stickerWord.setPadding(padding, padding, padding, padding);

        lyricContainer2.addView(stickerWord);
        if (THEME_COLOR) {
            background.setColor(applyAlpha(themeColor, 0.7f));
        }
    }

    /**
     * 400 ms matches the delay before the next line's text is added.
     */
    void hideViewDelayed(final View view) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 400);
    }

    void addStyledWord(String line, int delayOffset) {
        int padding = 15 * w / 1080;
        final TextView styledWord = new TextView(Preview1.this);
        final int delayIncrement = delayOffset * 200;

        lyricContainer2.addView(styledWord);
        styledWord.setTypeface(lyric_txt2.getTypeface());
        styledWord.setTextColor(lyric_txt2.getCurrentTextColor());
        styledWord.setText(line);
        styledWord.setBackgroundResource(R.drawable.theme15_textview);
        styledWord.setVisibility(View.INVISIBLE);

        if (preferences.get_ALL_CAPS()) {
            styledWord.setAllCaps(true);
        } else {
            styledWord.setAllCaps(false);
        }

        // Both branches use size 20 and differ only in the margin from the container edge: 25 or
        // 15 per 1080 of w.
        int wordMargin;
        if (MainActivity.fs == 1) {
            styledWord.setTextSize(20);
            wordMargin = 25 * w / 1080;
        } else {
            styledWord.setTextSize(20);
            wordMargin = 15 * w / 1080;
        }

        LinearLayout.LayoutParams wordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        int style = currentIndex2;
        // Even styles sit top-right and slide in from the right. Odd styles sit bottom-left and
        // slide in from the left.
        if (style == 0 || style == 2 || style == 4 || style == 6) {
            lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
            wordParams.setMargins(0, wordMargin, padding, 0);
        } else {
            lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            wordParams.setMargins(padding, 0, 0, wordMargin);
        }
        styledWord.setLayoutParams(wordParams);
        styledWord.setPadding(padding, padding, padding, padding);

        if (THEME_COLOR) {
            ((GradientDrawable) styledWord.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                styledWord.setVisibility(View.VISIBLE);
                // currentIndex2 is read again when the word appears. If it changes during the
                // delay, the slide direction can differ from the corner chosen above.
                int style = currentIndex2;
                if (style == 0 || style == 2 || style == 4 || style == 6) {
                    slideRightAnimation = AnimationUtils.loadAnimation(Preview1.this, R.anim.slide_from_right);
                    styledWord.startAnimation(slideRightAnimation);
                } else {
                    slideLeftAnimation = AnimationUtils.loadAnimation(Preview1.this, R.anim.slide_from_left);
                    styledWord.startAnimation(slideLeftAnimation);
                }
            }
        }, delayIncrement);
    }


	Animation textAnim;

	// sizes are scaled from a 1080x1920 reference screen
	void setupLayout(){
		
		// Width scales by screenWidth/1080 and height by screenHeight/1920, so the 70x70 button is
		// square only on a 9:16 screen. On 1080x2340 it is 70x85.
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams((screenWidth*70)/1080, (screenHeight*70)/1920);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.setMargins((screenWidth*40)/1080, 0, 0, 0);
		backButton.setLayoutParams(params1);
		
		RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams((screenWidth*70)/1080, (screenHeight*70)/1920);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.setMargins(0, 0, (screenWidth*40)/1080, 0);
		doneButton.setLayoutParams(params2);
		
		
		if(MainActivity.fs==1){
			
			// The same params instance goes to both lyric views, so changing it later changes
			// both.
			RelativeLayout.LayoutParams paramsTxt=new RelativeLayout.LayoutParams((int)(screenWidth*0.75), screenHeight);
			lyric_txt1.setLayoutParams(paramsTxt);
			lyric_txt2.setLayoutParams(paramsTxt);
			
			RelativeLayout.LayoutParams paramsBack=new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			backgroundLayer.setLayoutParams(paramsBack);
			
			int pad=(screenHeight*125)/1920;
			lyricContainer.setPadding(0, pad, 0, pad);
		}
		else{
			// In the non-fs mode the text area and background are square, screenWidth on each
			// side.
			RelativeLayout.LayoutParams paramsTxt=new RelativeLayout.LayoutParams((int)(screenWidth*0.75), screenWidth);
			lyric_txt1.setLayoutParams(paramsTxt);
			lyric_txt2.setLayoutParams(paramsTxt);
			RelativeLayout.LayoutParams paramsBack=new RelativeLayout.LayoutParams(screenWidth, screenWidth);
			backgroundLayer.setLayoutParams(paramsBack);
		}
		
		lyric_txt1.setTextSize(20);
		lyric_txt2.setTextSize(20);
		
		
		
		RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams((screenWidth*150)/1080, (screenHeight*150)/1920);
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		playPauseButton.setLayoutParams(params3);
		
		// Both sides scale by screenWidth, so the 150:180 ratio holds on any aspect. On a 720-wide
		// screen this is 100x120.
		RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams((screenWidth*150)/1080, (screenWidth*180)/1080);
		params4.addRule(RelativeLayout.CENTER_IN_PARENT);
		styleButton.setLayoutParams(params4);
		
		// One params object is shared by five views; editing params4 affects all of them.
		themeButton.setLayoutParams(params4);
		capsButton.setLayoutParams(params4);
		
		positionButton.setLayoutParams(params4);
		changeSongButton.setLayoutParams(params4);
		

		if(MainActivity.fs==1){
			RelativeLayout.LayoutParams paramsContent=new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			backgroundLayout2.setLayoutParams(paramsContent);
		}
		else{
			RelativeLayout.LayoutParams paramsContent=new RelativeLayout.LayoutParams(screenWidth, screenWidth);
			// The square canvas is centred. In fs mode it fills the screen without centring.
			paramsContent.addRule(RelativeLayout.CENTER_IN_PARENT);
			backgroundLayout2.setLayoutParams(paramsContent);
			contentLayout.setLayoutParams(paramsContent);
		}
		
		
		// A zero height lets weight 8 decide the height from the parent's free space.
		LinearLayout.LayoutParams params5=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params5.weight=8f;
		contentLayout2.setLayoutParams(params5);


		RelativeLayout.LayoutParams params6=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ((screenWidth*130)/1080));
		params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(params6);

		RelativeLayout.LayoutParams params7=new RelativeLayout.LayoutParams((screenWidth*185)/1080, (screenWidth*115)/1080);
		params7.addRule(RelativeLayout.CENTER_IN_PARENT);
		topLeftButton.setLayoutParams(params7);
		topRightButton.setLayoutParams(params7);
		bottomLeftButton.setLayoutParams(params7);
		bottomRightButton.setLayoutParams(params7);
		randomButton.setLayoutParams(params7);
		
		
		
		
		RelativeLayout.LayoutParams params13=new RelativeLayout.LayoutParams((screenWidth*180)/1080, (screenWidth*150)/1080);
		params13.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params13.setMargins(0, (screenWidth*20)/1080, 0, 0);
		themeColorButton.setLayoutParams(params13);
		
		String st=Utils.st;
		
		// Only "c" switches these images to full-size centre-crop. Null or any other value keeps
		// their current params.
		if(st!=null){
			if(st.equals("c")){
				RelativeLayout.LayoutParams paramsImage=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				altImage2.setLayoutParams(paramsImage);
				overlayImage.setLayoutParams(paramsImage);
				imageLeft.setLayoutParams(paramsImage);
				mainImage.setLayoutParams(paramsImage);

				altImage2.setScaleType(ScaleType.CENTER_CROP);
				overlayImage.setScaleType(ScaleType.CENTER_CROP);
				imageLeft.setScaleType(ScaleType.CENTER_CROP);
				mainImage.setScaleType(ScaleType.CENTER_CROP);
			}
		}

	}
	void addSlideTextView(String text){

		LinearLayout.LayoutParams params2=null;
		TextView txt=new TextView(this);
		

		
		int mrg=(screenWidth*15)/1080;
		int padding=(screenWidth*40)/1080;

		if(MainActivity.fs==1){
			txt.setTextSize(17);
			params2=new LinearLayout.LayoutParams((int)(screenWidth*0.6), LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		else{
			txt.setTextSize(20);
			params2=new LinearLayout.LayoutParams((int)(screenWidth*0.7), LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// With random_b off, every bubble uses defaultStyle. Otherwise currentIndex2 is used as it
		// stands.
		if(!random_b){
			currentIndex2=defaultStyle;
		}

		// Styles i and i+4 pick the same corner. A value outside 0..7 leaves gravity, margins and
		// animation unset.
		if(currentIndex2==0||currentIndex2==4){

			lyricContainer2.setGravity(Gravity.TOP|Gravity.LEFT);
		}
		else if(currentIndex2==1||currentIndex2==5){
			lyricContainer2.setGravity(Gravity.TOP|Gravity.RIGHT);
		}
		else if(currentIndex2==2||currentIndex2==6){
			lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
		}
		else if(currentIndex2==3||currentIndex2==7){
			lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.LEFT);
		}

		if(currentIndex2==0||currentIndex2==4){
			txt.startAnimation(slideFromBotAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_from_bot));
			// Negative margins push the bubble past the container edge by 2*mrg. On a 1080-wide
			// screen that is 30px.
			params2.setMargins(-mrg*2, mrg*2, 0, 0);
		}
		else if(currentIndex2==1||currentIndex2==5){
			txt.startAnimation(slideFromBotAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_from_bot));
			params2.setMargins(0, mrg*2, -mrg*2, 0);
		}
		else if(currentIndex2==2||currentIndex2==6){
			
			txt.startAnimation(slideFromTopAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_top));
			params2.setMargins(0, mrg, -mrg*2, mrg*2);

		}else if(currentIndex2==3||currentIndex2==7){
			
			txt.startAnimation(slideFromTopAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_top));
			params2.setMargins(-mrg*2, 0,0, mrg*2);
		}
		txt.setLayoutParams(params2);
		
		txt.setGravity(Gravity.CENTER);
		txt.setTypeface(lyric_txt2.getTypeface());
		txt.setTextColor(lyric_txt2.getCurrentTextColor());

		txt.setText(text);

		
		txt.setBackgroundResource(R.drawable.textview_bg_black);
		if(preferences.get_ALL_CAPS()){
			txt.setAllCaps(true);
		}
		else{
			txt.setAllCaps(false);
		}
		// Needs the background set on the line above. getCurrent() picks the active layer if that
		// drawable has states, and the cast fails unless that layer is a GradientDrawable.
		GradientDrawable drawable=(GradientDrawable)txt.getBackground().getCurrent();
		// Eight values are x/y radius pairs for the four corners, all equal to mrg. On a 1080-wide
		// screen that is 15px.
		drawable.setCornerRadii(new float[]{mrg,mrg, mrg,mrg, mrg,mrg, mrg,mrg});
		txt.setPadding(padding,padding,padding,padding);
		lyricContainer2.addView(txt);

		// Overrides the background colour at 70% of the theme colour's alpha, after the view is
		// already added.
		if(THEME_COLOR){
			drawable.setColor(applyAlpha(themeColor,0.7f));
		}


	}

	void showLyricsByTheme(){
		
		// Cleared first so each call rebuilds the line list instead of appending to the last run.
		lyricLines.clear();
		lyricContainer2.bringToFront();
		// An empty or null lyricLines3 is caught here, and lyric_txt2 keeps its previous text.
		try{
			lyric_txt2.setText(lyricLines3[0]);
		}catch(Exception e){
			e.toString();
		}
		lyricContainer2.removeAllViews();
		
		// Restarts the corner style at 0 for each new set of lines.
		currentIndex2=0;

		// line-based themes wait for the layout, then split the text into its displayed lines
		if(THEME==0){
			// post() delays the split until lyric_txt2 has been laid out; before that getLayout()
			// can return null.
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout =  lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						// getLineEnd is exclusive and includes the break characters, so each piece
						// keeps its trailing space or newline. "ab cd" wrapped after "ab" gives
						// "ab " and "cd".
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						addRedLyric(lyricLines.get(i));
					}
				}
			});
		}
		else if(THEME==1){
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout = lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						addYellowLyric(lyricLines.get(i));
					}
				}
			});
		}
		else if(THEME==2){
			addTextView(lyric_txt2.getText().toString());
		}
		else if(THEME==3){
			addCornerLabel(lyric_txt2.getText().toString());
		}
		else if(THEME==4){
			addThemedLyric(lyric_txt2.getText().toString());
		}
		else if(THEME==5){
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout = lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						addSkyLabel(lyricLines.get(i));
					}
				}
			});
		}
		else if(THEME==6){
			addCircleLabel2(lyric_txt2.getText().toString());
		}
		else if(THEME==7){
			addLyricView3(lyric_txt2.getText().toString());
		}
		else if(THEME==8){
			addPlainLine(lyric_txt2.getText().toString());
		}
		else if(THEME==9){
			addRoundedLine(lyric_txt2.getText().toString());
		}
		else if(THEME==10){
			showLyricLine(lyric_txt2.getText().toString());
		}
		else if(THEME==11 || THEME==12){
			showTextOverlay(lyric_txt2.getText().toString());
		}else if(THEME==13){
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout = lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						showCaptionText(lyricLines.get(i));
					}
				}
			});
		}
		else if(THEME==14){
			addHeartTextView(lyric_txt2.getText().toString());
		}else if(THEME==15){
			lyric_txt2.post(new Runnable() {
				public void run() {
					Layout layout =  lyric_txt2.getLayout();
					String text = lyric_txt2.getText()
							.toString();
					int start = 0;
					int end;
					for (int i = 0; i < lyric_txt2.getLineCount(); i++) {
						end = layout.getLineEnd(i);
						String line = text.substring(start, end);
						start = end;
						lyricLines.add(line);
					}

					for(int i=0;i<lyricLines.size();i++){
						addThemeTextView(lyricLines.get(i));
					}
				}
			});
		}
	}
	
	void addCircleView(String text){
		
		LinearLayout.LayoutParams params=null;
		TextView txt=new TextView(this);
		// The view is added before its params are set; the later setLayoutParams takes effect on
		// the next layout pass.
		lyricContainer2.addView(txt);
		lyricContainer2.setPadding(0, 0, 0, 0);
		
		int mrg=(screenWidth*25)/1080;
		int padding=(screenWidth*60)/1080;
		
		if(MainActivity.fs==1){
			txt.setTextSize(17);
			 // A square bubble: 45% of the width in fs mode, half the width otherwise. On 1080
			 // wide that is 486 or 540.
			 params=new LinearLayout.LayoutParams((int)(screenWidth*0.45), (int)(screenWidth*0.45));
		}
		else{
			txt.setTextSize(20);
			 params=new LinearLayout.LayoutParams((screenWidth/2), (screenWidth/2));
		}
		
			
				if(!random_b){
					currentIndex2=defaultStyle;
				}
				
				if(currentIndex2==0||currentIndex2==4){
					lyricContainer2.setGravity(Gravity.TOP|Gravity.LEFT);
					
					// Each corner uses a matching circle drawable. The larger padding sits on the
					// side facing the centre, which keeps text toward the corner.
					txt.setBackgroundResource(R.drawable.circle_top_left);
					txt.setGravity(Gravity.TOP|Gravity.LEFT);
					txt.setPadding(mrg, mrg, padding, 0);
					
					txt.startAnimation(crossCome1Anim=AnimationUtils.loadAnimation(this, R.anim.cross_come1));
					
				}
				else if(currentIndex2==1||currentIndex2==5){
					lyricContainer2.setGravity(Gravity.TOP|Gravity.RIGHT);
					txt.setBackgroundResource(R.drawable.circle_top_right);
					txt.setGravity(Gravity.TOP|Gravity.RIGHT);
					txt.setPadding(padding, mrg, mrg, 0);
					txt.startAnimation(crossCome2Anim=AnimationUtils.loadAnimation(this, R.anim.cross_come2));
					
				}
				else if(currentIndex2==2||currentIndex2==6){
					lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
					txt.setBackgroundResource(R.drawable.circle_bottom_right);
					txt.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
					txt.setPadding(padding, 0, mrg, mrg);

					txt.startAnimation(crossImage4Anim=AnimationUtils.loadAnimation(this, R.anim.cross_come4));
				}else if(currentIndex2==3||currentIndex2==7){
					lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.LEFT);
					txt.setBackgroundResource(R.drawable.circle_bottom_left);
					txt.setGravity(Gravity.BOTTOM|Gravity.LEFT);
					txt.setPadding(mrg, 0, padding, mrg);

					txt.startAnimation(crossCome3Anim=AnimationUtils.loadAnimation(this, R.anim.cross_come3));
				}
			
		
		txt.setLayoutParams(params);
		
		txt.setTypeface(lyric_txt2.getTypeface());
		txt.setTextColor(lyric_txt2.getCurrentTextColor());

	
		txt.setText(text);
		

		if(preferences.get_ALL_CAPS()){
			txt.setAllCaps(true);
		}
		else{
			txt.setAllCaps(false);
		}
		
		
	}
	void playMusicAndLyrics(){
		try{
			// reset() returns the player to the idle state, the only state where setDataSource is
			// accepted.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(Sel_Lyrics.music_path);
			// Synchronous prepare; it blocks the calling thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
					// On completion the second theme is applied first, and the lyrics are rebuilt
					// 100 ms later.
					applyTheme2();
					Handler h=new Handler();
					h.postDelayed(new Runnable() {
						public void run() {
							showLyricsByTheme();
							
						}
					}, 100);
				}
			});
			
			// Skipped when any player call above throws, because the catch swallows the exception.
			lyricIndex=0;
			applyTheme();
		
		}catch(Exception e){
			e.toString();
		}
	}

	void addCenterZoomText(String text){

		LinearLayout.LayoutParams params=null;
		TextView txt=new TextView(this);
		lyricContainer2.addView(txt);
		lyricContainer2.setPadding(0, 0, 0, 0);
		
		int mrg=(screenWidth*20)/1080;
		
		if(MainActivity.fs==1){
			txt.setTextSize(19);
			 // Box is 0.55x0.37 of the width in fs mode, 0.6x0.4 otherwise; both use screenWidth.
			 params=new LinearLayout.LayoutParams((int)(screenWidth*0.55), (int)(screenWidth*0.37));
		}
		else{
			txt.setTextSize(22);
			 params=new LinearLayout.LayoutParams((int)(screenWidth*0.6), (int)(screenWidth*0.4));
		}
		
		
		if(!random_b){
			currentIndex2=defaultStyle;
		}
		// Margins inset the box by mrg from both edges of its corner, 20px on a 1080-wide screen.
		if(currentIndex2==0||currentIndex2==4){
			lyricContainer2.setGravity(Gravity.TOP|Gravity.LEFT);
			params.setMargins(mrg, mrg, 0, 0);
			
		}
		else if(currentIndex2==1||currentIndex2==5){
			lyricContainer2.setGravity(Gravity.TOP|Gravity.RIGHT);
			params.setMargins(0, mrg, mrg, 0);
		}
		else if(currentIndex2==2||currentIndex2==6){
			lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
			params.setMargins(0, 0, mrg, mrg);
		}else if(currentIndex2==3||currentIndex2==7){
			lyricContainer2.setGravity(Gravity.BOTTOM|Gravity.LEFT);
			params.setMargins(mrg, 0,0, mrg);
		}
		
	
		txt.setLayoutParams(params);
		txt.setTypeface(lyric_txt2.getTypeface());
		txt.setTextColor(lyric_txt2.getCurrentTextColor());

		txt.setBackgroundResource(R.drawable.textview_bg_theme4);


		txt.setText(text);
		txt.setGravity(Gravity.CENTER);
		txt.startAnimation(centerZoomAnim=AnimationUtils.loadAnimation(this, R.anim.center_zoom));
		
		if(preferences.get_ALL_CAPS()){
			txt.setAllCaps(true);
		}
		else{
			txt.setAllCaps(false);
		}
		
		
	}
	

    View dividerA, dividerB, dividerC, dividerD;


    /**
     * This saves one bitmap as the next numbered frame at JPEG quality 70. It is used by the THEME
     * 0 path, whose sequence ends after 8 images rather than 240 frames.
     */
    class SaveBitmap0 extends AsyncTask<String, String, String> {

        Bitmap bitmap;

        SaveBitmap0(Bitmap bitmap) {
            this.bitmap = bitmap;

        }


        @Override
        protected String doInBackground(String... arg0) {

            if (!isCancelled()) {
                Bitmap result = this.bitmap;

                String extStorageDirectory = Environment.getExternalStorageDirectory() + "/"
                        + getResources().getString(R.string.app_name);

                String fileName = "anim" + savedImageIndex + ".jpg";

                File myDir = new File(extStorageDirectory + File.separator + getString(R.string.temp_folder) + "/" + "temp");
                myDir.mkdirs();
                File file = new File(myDir, fileName);
                if (file.exists())
                    file.delete();

                try {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        result.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        out.flush();
                    }
                    result.recycle();
                    savedImageIndex++;

                } catch (Exception e) {

                    Log.e("Save : ", "Failed" + e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (THEME == 0) {
                // Eight saved images complete THEME 0. A count of 1 to 7 shows and saves the slide
                // with that number. A count of 0, meaning the first save failed, does nothing
                // further.
                if (savedImageIndex == 8) {
                    Log.e("SavedImage0", "complete");
                    complete = true;
                    if (done_press) {

                        // The two completion paths pass different strings to CreateVideo: "0.26"
                        // here and "8" for the 240-frame path.
                        new CreateVideo(Preview1.this, "0.26");
                    }
                } else if (savedImageIndex == 7) {

                    showSlideAndSave(7);

                } else if (savedImageIndex == 6) {
                    showSlideAndSave(6);

                } else if (savedImageIndex == 5) {
                    showSlideAndSave(5);

                } else if (savedImageIndex == 4) {
                    showSlideAndSave(4);

                } else if (savedImageIndex == 3) {
                    showSlideAndSave(3);

                } else if (savedImageIndex == 2) {
                    showSlideAndSave(2);

                } else if (savedImageIndex == 1) {
                    showSlideAndSave(1);
                }
            }
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            Log.e("SaveAsyc0", "Start");
            super.onPreExecute();

        }
    }

    class SaveBitmap extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... arg0) {
            // An empty cache writes nothing, so `savedImageIndex` stays unchanged and
            // `applyTheme3()` runs instead.
            if (bitmapCache.size() != 0) {
                for (int kk = 0; kk < bitmapCache.size(); kk++) {

                    if (!isCancelled()) {
                        try {
                            Bitmap result = bitmapCache.get(kk);

                            String extStorageDirectory = Environment.getExternalStorageDirectory() + "/"
                                    + getResources().getString(R.string.app_name);

                            // Frame files are numbered by `savedImageIndex`, which only advances
                            // after a successful write. A failed frame's name is reused by the
                            // next frame.
                            String fileName = "anim" + savedImageIndex + ".jpg";

                            File myDir = new File(extStorageDirectory + File.separator + getString(R.string.temp_folder) + "/" + "temp");
                            myDir.mkdirs();
                            File file = new File(myDir, fileName);
                            // A file left from an earlier run under the same name is removed
                            // before writing.
                            if (file.exists())
                                file.delete();


                            try (FileOutputStream out = new FileOutputStream(file)) {
                                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                            }
                            // The bitmap is recycled right after compressing and can't be drawn or
                            // saved again.
                            result.recycle();
                            savedImageIndex++;
                            // A slide ends at each 30th frame, even when a short batch or a
                            // failed write left the count off a multiple of ten.
                            if (savedImageIndex % 30 == 0)
                                break;


                        } catch (Exception e) {

                            Log.e("Save : ", "Failed" + e.toString());
                        }
                    }
                }

            } else {
                applyTheme3();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // 240 saved frames end the capture: 8 slides of 30 frames each. The video is only
            // started here if done was already pressed. Otherwise `complete` records that the
            // frames are ready.
            if (savedImageIndex == 240) {
                Log.e("SavedImage", "complete");
                complete = true;
                if (done_press) {
                    new CreateVideo(Preview1.this, "8");
                }

            } else if (savedImageIndex % 30 != 0) {
                if (currentAnimator != null)
                    currentAnimator.resume();

                if (currentAnimator2 != null)
                    currentAnimator2.resume();

                if (containerAnimator != null)
                    containerAnimator.resume();

                if (stickerText != null)
                    stickerText.resume();

                bitmapCache.clear();
                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();
                if (THEME == 13) {
                    // `canRun` makes the side layouts animate out only once per activity instance,
                    // not on every batch.
                    if (canRun) {
                        canRun = false;
                        animateSideLayoutsOut();
                    }
                }

            } else {
                // every 30 saved frames the current slide ends and the next one of the theme starts

                if (currentAnimator != null)
                    currentAnimator.cancel();

                if (currentAnimator2 != null)
                    currentAnimator2.cancel();

                if (containerAnimator != null)
                    containerAnimator.cancel();

                if (THEME == 1) {
                    animateSlide(savedImageIndex / 30);
                } else if (THEME == 2) {
                    showSlideAt(savedImageIndex / 30);
                } else if (THEME == 3) {
                    showLyricWithSlide(savedImageIndex / 30);
                } else if (THEME == 4) {
                    showLyricWithFade(savedImageIndex / 30);
                } else if (THEME == 5) {
                    showLyricScale(savedImageIndex / 30);
                } else if (THEME == 6) {
                    showLyricRotate2(savedImageIndex / 30);
                } else if (THEME == 7) {
                    showLyricSlide4(savedImageIndex / 30);
                } else if (THEME == 8) {

                    showLyricLine(savedImageIndex / 30);
                } else if (THEME == 9) {

                    showLyricLineFade2(savedImageIndex / 30);
                } else if (THEME == 10) {
                    animateZoomSlide(savedImageIndex / 30);
                } else if (THEME == 11) {
                    showFrame(savedImageIndex / 30);
                } else if (THEME == 12) {
                    showFrameRotated(savedImageIndex / 30);
                } else if (THEME == 13) {
                    showFrameWithLayers(savedImageIndex / 30);
                } else if (THEME == 14) {
                    showLyricAt2(savedImageIndex / 30);
                } else if (THEME == 15) {
                    showLyricLinesAt(savedImageIndex / 30);
                }

            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            Log.e("SaveAsyc", "Start");
            super.onPreExecute();
        }
    }

    class CopyBitmap extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... arg0) {

            // The cache is refilled from empty each batch. SaveBitmap recycles every bitmap it
            // writes, so old entries must not be reused.
            bitmapCache.clear();
            // Up to 10 snapshots of `backgroundLayer` are taken per batch. Null snapshots and
            // exceptions are skipped, so a batch can hold fewer than 10.
            for (int j = 0; j < 10; j++) {
                try {

                    Bitmap bitmap = getBitmapFromView(backgroundLayer);
                    if (bitmap != null) {
                        bitmapCache.add(bitmap);

                    }


                } catch (Exception e) {

                    Log.e("Bitmap :", "Fail " + e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The animations are paused while the frames are written, so nothing moves between
            // batches. SaveBitmap resumes them when the slide continues.
            if (currentAnimator != null)
                currentAnimator.pause();


            if (currentAnimator2 != null)
                currentAnimator2.pause();

            if (containerAnimator != null)
                containerAnimator.pause();

            if (stickerText != null)
                stickerText.pause();

            saveTask = new SaveBitmap();
            saveTask.execute();

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
    }

    /**
     * Colours the lyric box, decor layers and border views for the current THEME. `k` matters only
     * for THEME 8.
     */
    void prepareLayouts(int k) {
        // A THEME outside 0–15 leaves `color` at 0, which is fully transparent.
        int color = 0;
        if (THEME == 0) {
            color = getResources().getColor(R.color.Theme0);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_red);
        } else if (THEME == 1) {
            color = getResources().getColor(R.color.Theme1);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_yellow);

        } else if (THEME == 2) {
            color = getResources().getColor(R.color.Theme2);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_black);

        } else if (THEME == 3) {
            color = getResources().getColor(R.color.Theme3);

        } else if (THEME == 4) {
            color = getResources().getColor(R.color.Theme4);

        } else if (THEME == 5) {
            color = getResources().getColor(R.color.Theme5);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_sky);

        } else if (THEME == 6) {
            color = getResources().getColor(R.color.Theme6);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_circle);

        } else if (THEME == 7) {
            color = getResources().getColor(R.color.Theme7);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_red_sq);

        } else if (THEME == 8) {
            // THEME 8 cycles four background colours by slide. 0 and 4 use the first, 1 and 5 the
            // second, 2 and 6 the third, and 3, 7 and any other value the fourth.
            if (k == 0 || k == 4) {
                color = getResources().getColor(R.color.Theme8_1);
            } else if (k == 1 || k == 5) {
                color = getResources().getColor(R.color.Theme8_2);

            } else if (k == 2 || k == 6) {
                color = getResources().getColor(R.color.Theme8_3);

            } else {
                color = getResources().getColor(R.color.Theme8_4);

            }
            backgroundLayer.setBackgroundColor(color);

        } else if (THEME == 9) {
            color = getResources().getColor(R.color.Theme9_2);

        } else if (THEME == 10) {
            color = getResources().getColor(R.color.Theme10);

        } else if (THEME == 11) {
            color = getResources().getColor(R.color.Theme11);

        } else if (THEME == 12) {
            color = getResources().getColor(R.color.Theme12);

        } else if (THEME == 13) {
            color = getResources().getColor(R.color.Theme13);

        } else if (THEME == 14) {
            color = getResources().getColor(R.color.Theme14);

        } else if (THEME == 15) {
            color = getResources().getColor(R.color.Theme15);

        }
        // The lyric background's current drawable must be a GradientDrawable, or this cast throws.
        // Themes that set no drawable above keep whatever background `lyric_txt2` already had.
        if (lyric_txt2.getBackground() != null)
            ((GradientDrawable) lyric_txt2.getBackground().getCurrent()).setColor(applyAlpha(color, 0.7f));

        // The user colour is applied after the lyric box is tinted. The lyric box keeps the theme
        // colour, while the decor layers, borders and background take `themeColor`.
        if (THEME_COLOR) {
            color = themeColor;
            backgroundLayer.setBackgroundColor(color);
        }
        decorLayer1.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer2.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer3.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer4.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer5.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer6.setBackgroundColor(applyAlpha(color, 0.7f));

        decorLayer7.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer8.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer9.setBackgroundColor(applyAlpha(color, 0.7f));

        dividerL12.setBackgroundColor(Color.WHITE);
        dividerL23.setBackgroundColor(Color.WHITE);
        dividerL45.setBackgroundColor(Color.WHITE);
        dividerL56.setBackgroundColor(Color.WHITE);
        dividerL78.setBackgroundColor(Color.WHITE);
        dividerL89.setBackgroundColor(Color.WHITE);
        dividerL14.setBackgroundColor(Color.WHITE);
        dividerL47.setBackgroundColor(Color.WHITE);

        dividerA.setBackgroundColor(Color.WHITE);
        dividerB.setBackgroundColor(Color.WHITE);
        dividerC.setBackgroundColor(Color.WHITE);
        dividerD.setBackgroundColor(Color.WHITE);

        // With borders turned off, or in THEME 13, the frame views are made transparent instead of
        // using the theme colour.
        if (!preferences.get_BORDER() || THEME == 13)
            color = getResources().getColor(android.R.color.transparent);

        borderImage2.setBackgroundColor(color);
        borderImage1.setBackgroundColor(color);
        borderView21.setBackgroundColor(color);
        borderView22.setBackgroundColor(color);
        borderView23.setBackgroundColor(color);
        borderView24.setBackgroundColor(color);
        borderView11.setBackgroundColor(color);
        borderView12.setBackgroundColor(color);
        borderView13.setBackgroundColor(color);
        borderView14.setBackgroundColor(color);

    }

}
