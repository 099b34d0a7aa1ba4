package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmenix.photolyrical.videostatusmaker.async.AddMusic;
import telmenix.photolyrical.videostatusmaker.sticker.AutoResizeTextView;
import telmenix.photolyrical.videostatusmaker.sticker.RoundedImageView;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Builds the lyric overlays and theme animations for the preview. Every pixel size is scaled from
 * a 1080 px wide reference using screenWidth. lyric_txt1 and lyric_txt2 must be set before any
 * lyric is added, since they supply the typeface and colour.
 */
public class Preview1 extends Activity {
    public static int screenWidth;
    public static TextView lyric_txt1, lyric_txt2;
    int themeColor = -8323328;
    boolean animateEnabled = true;
    boolean flipState2 = true;
    RelativeLayout flipLayer1, flipLayer2, floatLayer;
    int defaultStyle;

    Animation animation, animLyricOut, animBlink, animBounce2, animCircleOut, alphaAnim;
    ViewAnimator currentAnimator, currentAnimator2;
    public static boolean random_b = true; // true-animate lyrics in all corners
    public static boolean THEME_COLOR = false;
    RelativeLayout contentLayout;
    public static boolean cancel = false;
    int currentIndex, currentIndex2, lyricIndex;
    public static ProgressDialog progress;
    String videoName;
    Handler handler = new Handler();
    Handler uiHandler = new Handler();
    Handler delayHandler = new Handler();

    AppPreferences preferences;

    View overlayView, divider13, bottomView2;
    LinearLayout lyricContainer, lyricContainer2, bottomBar, bottomBar2;
    ArrayList<String> lyricLines = new ArrayList<String>();
    ArrayList<String> splitLines = new ArrayList<String>();

    ImageView backgroundImage;
    SuperTextView stickerText;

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


        final TextView finalTextView = textView;
        // The reveal is delayed by speed * 200 ms, e.g. speed 3 shows the line after 600 ms. It
        // stays invisible until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finalTextView.setVisibility(View.VISIBLE);
                currentAnimator2 = ViewAnimator
                        .animate(finalTextView)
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

        final TextView finalTextView = textView;
        // The reveal is staggered by lyricIndex * 200 ms. The view grows from nothing while
        // turning two full rotations.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finalTextView.setVisibility(View.VISIBLE);
                currentAnimator2 = ViewAnimator
                        .animate(finalTextView)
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

        final TextView finalTextView = textView;
        // post() defers the animation until after layout, so getWidth() below returns the measured
        // width rather than 0.
        finalTextView.post(new Runnable() {
            @Override
            public void run() {
                finalTextView.setVisibility(View.VISIBLE);
                int left = (int) (finalTextView.getWidth() / 2f);

                // left right animation
                switch (currentIndex) {
                    case 0:
                    case 4:
                        currentAnimator2 = ViewAnimator
                                .animate(finalTextView)
                                .translationX(-left, 0)
                                .scale(0, 1)
                                .duration(1500)
                                .accelerate();
                        break;
                    case 1:
                    case 5:
                        currentAnimator2 = ViewAnimator
                                .animate(finalTextView)
                                .translationX(left, 0)
                                .scale(0, 1)
                                .duration(1500)
                                .accelerate();
                        break;
                    case 2:
                    case 6:
                        currentAnimator2 = ViewAnimator
                                .animate(finalTextView)
                                .translationX(-left, 0)
                                .scale(0, 1)
                                .duration(1500)
                                .accelerate();
                        break;
                    case 3:
                    case 7:
                        currentAnimator2 = ViewAnimator
                                .animate(finalTextView)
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

        final TextView finalTextView = textView;
        // The runnable runs after the text view has been laid out, so the rendered text has real
        // dimensions when it is captured as a bitmap.
        finalTextView.post(new Runnable() {
            @Override
            public void run() {
                // replace the text view by a rounded image of its rendered text
                Bitmap bitmap = createLyricBitmap(finalTextView);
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

        final TextView finalTextView = textView;
        finalTextView.post(new Runnable() {
            @Override
            public void run() {
                finalTextView.setVisibility(View.VISIBLE);
                currentAnimator2 = ViewAnimator
                        .animate(finalTextView)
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
     * prepare() is synchronous and blocks until the audio source is ready. Any failure here is
     * printed and closes the progress dialog, so progress must already exist.
     */
    public void addMusic(String audioPath) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(this, Uri.parse(audioPath));
            mp.prepare();

            // The duration is truncated to whole seconds, e.g. 95,700 ms gives 95.
            int totalSeconds = (mp.getDuration() / 1000);

            // The output is <external storage>/<app_name>/Video/<videoName>.mp4.
            String destPath_Music = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
            File dir = new File(destPath_Music + "/Video");
            File dir1 = dir.getAbsoluteFile();
            final String _pathFinalVideo = dir1 + File.separator + videoName + ".mp4";

            new AddMusic(Preview1.this, "0", "" + totalSeconds, audioPath, "0", Sel_Lyrics.music_path, "" + totalSeconds, _pathFinalVideo);
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
        }
    }

}
