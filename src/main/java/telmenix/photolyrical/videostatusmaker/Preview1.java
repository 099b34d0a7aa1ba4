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
import telmenix.photolyrical.videostatusmaker.holocolorpicker.ColorPicker;
import telmenix.photolyrical.videostatusmaker.holocolorpicker.OpacityBar;
import telmenix.photolyrical.videostatusmaker.holocolorpicker.SVBar;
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
    View divider13, divider12, divider11, divider23, divider22, divider21;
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

    RelativeLayout overlayLayout, backgroundLayout, captionLayout;
    RelativeLayout backgroundLayout2;
    RelativeLayout flipLayer1, flipLayer2, animatedLayer;
    LinearLayout lyricContainer3;
    LinearLayout bottomPanelE, panelF, panelG, panelH, panelI, panelJ, panelK, panelL, panelM, panelN;
    RelativeLayout contentLayout, contentLayout2;

    RelativeLayout firstLayout;
    RelativeLayout bottomLayout;
    RelativeLayout headerLayout;
    RelativeLayout centerLayout;
    RelativeLayout mainLayout;

    ImageView backButton, doneButton, centerButton, randomButton, capsButton;
    public static TextView title, lyric_txt1, lyric_txt2;
    TextView progressText;
    ImageView backgroundImage, shadowImage;
    ImageView mainImage, overlayImage;
    ImageView secondImage, altImage, altImage2, imageLeft, imageRight;
    ImageView imageGlow, borderImage, borderImageB, borderImageC;
    ImageView imageThemeSeven, imageThemeEight;
    ImageView iconImage1, bgUserImage11;
    ImageView decorImage1, decorImage2, decorImage3;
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
    Animation alphaAnim, animZoomIn, animZoomOut,
            animSlideRight, animBlink, animBounce,
            slideLeftAnimation, slideRightAnimation,
            moveLeftAnim, moveRightAnim, animRotate,
            animLyricOut, animBounce2, animCircleOut,
            animSquareIn, animSquareOut, animHeartIn,
            animHeartOut, animStarIn, animStarOut,
            animCloudIn, animBeatIn, animCloudOut,
            animGlowOut, animBeatOut, animFadeOut;

    AppPreferences preferences;

    ViewAnimator currentAnimator, currentAnimator2;
    ViewAnimator animatorThree, animatorFour, animatorFive, animatorSix;
    public static int THEME;
    public static boolean random_b = true;
    public static boolean THEME_COLOR = false;

    String videoName;

    View bottomView, bottomView2;
    LinearLayout bottomBar, bottomBar2, bottomStripB, bottomStripC;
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
                animCloudOut = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_in_text);
                tv.startAnimation(animCloudOut);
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
        animBeatOut = AnimationUtils.loadAnimation(this, R.anim.center_zoom_rotate);

        tv.startAnimation(animBeatOut);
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

        bottomPanelE.setVisibility(View.GONE);

        backgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setBackgroundDrawable(null);

        captionLayout.setVisibility(View.GONE);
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
            showLyricFade(lyricIndex);
            selectedColor = getResources().getColor(R.color.Theme2);
            lyric_txt1.setBackgroundResource(R.drawable.textview_bg_black);
        } else if (THEME == 3) {
            showLyricSlide2(lyricIndex);
            selectedColor = getResources().getColor(R.color.Theme3);
        } else if (THEME == 4) {
            showLyricSlide3(lyricIndex);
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
                showLyricPanels(lyricIndex);

                selectedColor = getResources().getColor(R.color.Theme11);
            } else if (THEME == 12) {
                showLyricRotate(lyricIndex);

                selectedColor = getResources().getColor(R.color.Theme12);
            } else if (THEME == 13) {

                showLyricRotate2(lyricIndex);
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
}
