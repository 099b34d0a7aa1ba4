package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import telmenix.photolyrical.videostatusmaker.sticker.AutoResizeTextView;
import telmenix.photolyrical.videostatusmaker.sticker.RoundedImageView;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import java.util.ArrayList;

/**
 * Preview screen that lays out one lyric line over its image with one of eight styles (0 to 7).
 * screenWidth must be set before any of these methods run, because every margin and size is scaled
 * from it. A value of 0 makes all of them 0. The static flags are shared by every instance.
 */
public class Preview1 extends Activity {

    public static int screenWidth;
    public static boolean cancel = false;
    public static boolean random_b = true;
    public static boolean THEME_COLOR = false;
    public static TextView lyric_txt2;
    Typeface typeface;

    SuperTextView stickerText;


    LinearLayout bottomBar2;

    LinearLayout lyricContainer2;
    ArrayList<String> lyricLines = new ArrayList<>();

    ViewAnimator fadeAnimator;
    ViewAnimator textAnimator;

    AppPreferences preferences;
    String[] lyricLines3;
    ArrayList<String> splitLines = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> thumbPaths = new ArrayList<>();
    Handler uiHandler = new Handler();
    Handler delayHandler = new Handler();
    RelativeLayout firstLayout, animatedLayer;
    ImageView backImage, overlayImage, frameImage, altImage2;
    RelativeLayout topLayout, contentLayout;
    LinearLayout bottomBar;
    ImageView imageLeft, imageRight;
    ImageView bgUserImage11;
    ImageView shadowImage;

    Animation moveLeftAnim, moveRightAnim, animZoomOut, animSlideLeft, animSlideRight, animZoomIn,
            animBounce, animRotate, animCloudOut;


    ViewAnimator currentAnimator, currentAnimator2;

    int currentIndex2;
    int savePosition;

    CountDownTimer countDownTimer;

    int themeColor = -8323328;

    int defaultStyle;

    View selectedView;

    MediaPlayer mediaPlayer;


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
            double d = screenWidth;
            Double.isNaN(d);
            linearParams = new LinearLayout.LayoutParams((int) (d * 0.41), (int) (d * 0.41));
        } else {
            space = screenWidth * 15 / 1080;
            lineTxt.setTextSize(20);
            double d2 = screenWidth;
            Double.isNaN(d2);
            linearParams = new LinearLayout.LayoutParams((int) (d2 * 0.45), (int) (d2 * 0.45));
        }
        // When random_b is off, defaultStyle overwrites currentIndex2 itself. Later code that
        // reads currentIndex2 therefore sees the default style too.
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }
        // Styles repeat in steps of four. 0/4 use gravity 51 (TOP|LEFT), 1/5 use 53 (TOP|RIGHT),
        // 2/6 use 85 (BOTTOM|RIGHT) and 3/7 use 83 (BOTTOM|LEFT). The margins go on the two edges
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
                                        lyricContainer2.setGravity(83);
                                        linearParams.setMargins(margin, 0, 0, space);
                                    }
                                } else {
                                    lyricContainer2.setGravity(85);
                                    linearParams.setMargins(0, 0, margin, space);
                                }
                            } else {
                                lyricContainer2.setGravity(53);
                                linearParams.setMargins(0, space, margin, 0);
                            }
                        } else {
                            lyricContainer2.setGravity(51);
                            linearParams.setMargins(margin, space, 0, 0);
                        }
                    } else {
                        lyricContainer2.setGravity(83);
                        linearParams.setMargins(margin, 0, 0, space);
                    }
                } else {
                    lyricContainer2.setGravity(85);
                    linearParams.setMargins(0, 0, margin, space);
                }
            } else {
                lyricContainer2.setGravity(53);
                linearParams.setMargins(0, space, margin, 0);
            }
        } else {
            lyricContainer2.setGravity(51);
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
        animCloudOut = AnimationUtils.loadAnimation(Preview1.this, R.anim.zoom_in_text);
        lineTxt.startAnimation(animCloudOut);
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
    void addAnimatedText(final String text2) {
        int margin = screenWidth * 20 / 1080;
        final TextView lineTxt = new TextView(Preview1.this);
        lyricContainer2.addView(lineTxt);
        lyricContainer2.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, -1);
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
        // Transitions repeat in steps of four: zoom-out, slide-left/bounce, zoom-in,
        // slide-right/rotate. The layer that ends on top is the one that is brought to front.
        if (i == 0) {
            firstLayout.startAnimation(animZoomOut);
            animatedLayer.startAnimation(moveRightAnim);
            hideViewDelayed(animatedLayer);
        } else if (i == 1) {
            animatedLayer.startAnimation(animSlideLeft);
            firstLayout.startAnimation(animBounce);
            animatedLayer.bringToFront();
            hideViewDelayed(firstLayout);
        } else if (i == 2) {
            firstLayout.startAnimation(animZoomIn);
            animatedLayer.startAnimation(moveLeftAnim);
            firstLayout.bringToFront();
            hideViewDelayed(animatedLayer);
        } else if (i == 3) {
            animatedLayer.startAnimation(animSlideRight);
            firstLayout.startAnimation(animRotate);
            animatedLayer.bringToFront();
            hideViewDelayed(firstLayout);
        } else if (i == 4) {
            firstLayout.startAnimation(animZoomOut);
            animatedLayer.startAnimation(moveRightAnim);
            firstLayout.bringToFront();
            hideViewDelayed(animatedLayer);
        } else if (i == 5) {
            animatedLayer.startAnimation(animSlideLeft);
            firstLayout.startAnimation(animBounce);
            animatedLayer.bringToFront();
            hideViewDelayed(firstLayout);
        } else if (i == 6) {
            firstLayout.startAnimation(animZoomIn);
            animatedLayer.startAnimation(moveLeftAnim);
            firstLayout.bringToFront();
            hideViewDelayed(animatedLayer);
        } else if (i == 7) {
            animatedLayer.startAnimation(animSlideRight);
            firstLayout.startAnimation(animRotate);
            animatedLayer.bringToFront();
            hideViewDelayed(firstLayout);
        }
        // fillAfter keeps these four at their end transform instead of snapping back when they
        // finish.
        animZoomOut.setFillAfter(true);
        animSlideLeft.setFillAfter(true);
        animSlideRight.setFillAfter(true);
        animZoomIn.setFillAfter(true);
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
    void addBitmapText(final String text2) {
        int margin = screenWidth * 25 / 1080;
        final AutoResizeTextView lineTxt = new AutoResizeTextView(Preview1.this);
        this.lyricContainer2.addView(lineTxt);
        this.lyricContainer2.setPadding(0, 0, 0, 0);
        lineTxt.setTextSize(100);
        // Full width, with the height scaled from screen width. A 1080-wide screen gives 291 px
        // with fs == 1 and 324 px otherwise.
        final LinearLayout.LayoutParams linearParams = MainActivity.fs == 1 ?
                new LinearLayout.LayoutParams(-1, (int) (screenWidth * 0.27)) :
                new LinearLayout.LayoutParams(-1, (int) (screenWidth * 0.3));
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
                                        this.lyricContainer2.setGravity(83);
                                        linearParams.setMargins(margin, 0, margin, margin);
                                    }
                                } else {
                                    this.lyricContainer2.setGravity(85);
                                    linearParams.setMargins(margin, 0, margin, margin);
                                }
                            } else {
                                this.lyricContainer2.setGravity(53);
                                linearParams.setMargins(margin, margin, margin, 0);
                            }
                        } else {
                            this.lyricContainer2.setGravity(51);
                            linearParams.setMargins(margin, margin, margin, 0);
                        }
                    } else {
                        this.lyricContainer2.setGravity(83);
                        linearParams.setMargins(margin, 0, margin, margin);
                    }
                } else {
                    this.lyricContainer2.setGravity(85);
                    linearParams.setMargins(margin, 0, margin, margin);
                }
            } else {
                this.lyricContainer2.setGravity(53);
                linearParams.setMargins(margin, margin, margin, 0);
            }
        } else {
            this.lyricContainer2.setGravity(51);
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
}
