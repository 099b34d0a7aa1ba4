package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import java.util.ArrayList;

/**
 * Activity that plays lyric slides. Each showSlidesAtN variant shows one slide's image and lyric
 * line, and each addXxx builder adds one styled lyric view to lyricContainer2.
 */
public class Preview1 extends Activity {
    /**
     * Static, so it is shared by every instance of this activity. It is cleared at the start of
     * every slide.
     */
    static ArrayList<Bitmap> bitmapCache = new ArrayList();
    public static boolean cancel = false;
    public static TextView lyric_txt1;
    public static TextView lyric_txt2;
    /**
     * When false, every box builder ignores currentIndex2 and uses defaultStyle.
     */
    public static boolean random_b = true;
    public static int screenWidth;
    public static boolean THEME_COLOR = false;
    Animation animBeatIn;
    Animation animBeatOut;
    Animation animBounce;
    Animation animCloudIn;
    Animation animCloudOut;
    Animation animFade;
    Animation animRotate;
    ImageView altImage;
    LinearLayout bottomBar2;
    RelativeLayout bottomLayout;
    int currentIndex;
    int currentIndex2;
    ViewAnimator currentAnimator;
    ViewAnimator currentAnimator2;
    View firstDivider;
    View secondDivider;
    ImageView backgroundImage;
    ImageView borderImage;
    ImageView capsButton;
    int savedImageIndex;
    ImageView decorImage2;
    ImageView decorImage3;
    int defaultStyle;
    Handler delayHandler = new Handler();
    RelativeLayout floatLayer;
    ImageView imageLeft;
    LinearLayout lyricContainer;
    LinearLayout lyricContainer2;
    String[] lyricLines2;
    ArrayList<String> imagePaths = new ArrayList();
    ArrayList<String> thumbPaths = new ArrayList();
    ArrayList<String> lyricLines = new ArrayList();
    ImageView mainImage;
    ImageView overlayImage;
    RelativeLayout overlayLayout;
    View overlayView;
    AppPreferences preferences;
    ArrayList<String> splitLines = new ArrayList();
    ImageView shadowImage;
    ImageView secondImage;
    int themeColor = -8323328;
    SuperTextView stickerText;
    RelativeLayout topLayout;
    CopyBitmap copyTask;
    Handler uiHandler = new Handler();

    /**
     * Appends one square corner-shaped lyric box to lyricContainer2. Nothing here removes earlier
     * boxes, so callers must clear the container.
     */
    void addCornerBox(String lyricText) {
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
                // Gravity 51 is TOP|LEFT, 53 is TOP|RIGHT, 85 is BOTTOM|RIGHT and 83 is
                // BOTTOM|LEFT.
                Preview1.this.lyricContainer2.setGravity(51);
                textView.setBackgroundResource(R.drawable.circle_top_left);
                textView.setGravity(51);
                // The larger margin value goes on the side facing the screen centre, and zero on
                // the side away from the corner.
                textView.setPadding(padding, padding, margin, 0);
                break;
            case 1:
            case 5:
                Preview1.this.lyricContainer2.setGravity(53);
                textView.setBackgroundResource(R.drawable.circle_top_right);
                textView.setGravity(53);
                textView.setPadding(margin, padding, padding, 0);
                break;
            case 2:
            case 6:
                Preview1.this.lyricContainer2.setGravity(85);
                textView.setBackgroundResource(R.drawable.circle_bottom_right);
                textView.setGravity(85);
                textView.setPadding(margin, 0, padding, padding);
                break;
            case 3:
            case 7:
                Preview1.this.lyricContainer2.setGravity(83);
                textView.setBackgroundResource(R.drawable.circle_bottom_left);
                textView.setGravity(83);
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
    void showSlidesAt2(final int slideIndex) {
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
                    copyTask.execute(new String[0]);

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
    void addThemeBox(String lyricText) {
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
                Preview1.this.lyricContainer2.setGravity(51);
                layoutParams.setMargins(padding, padding, 0, 0);
                break;
            case 1:
            case 5:
                Preview1.this.lyricContainer2.setGravity(53);
                layoutParams.setMargins(0, padding, padding, 0);
                break;
            case 2:
            case 6:
                Preview1.this.lyricContainer2.setGravity(85);
                layoutParams.setMargins(0, 0, padding, padding);
                break;
            case 3:
            case 7:
                Preview1.this.lyricContainer2.setGravity(83);
                layoutParams.setMargins(padding, 0, 0, padding);
                break;
        }

        textView.setLayoutParams(layoutParams);
        textView.setTypeface(lyric_txt2.getTypeface());
        textView.setTextColor(lyric_txt2.getCurrentTextColor());
        textView.setBackgroundResource(R.drawable.textview_bg_theme4);
        textView.setText(lyricText);
        textView.setGravity(17);

        if (this.preferences.get_ALL_CAPS()) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }
    }

    /**
     * Like showSlidesAt2, but splits the lyric into its wrapped lines and adds one box per line.
     */
    void showSlidesAt3(final int slideIndex) {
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
                    copyTask.execute(new String[0]);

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

        // -2 is WRAP_CONTENT for both dimensions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);

        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        switch (currentIndex2) {
            case 0:
            case 4:
                Preview1.this.lyricContainer2.setGravity(51);
                layoutParams.setMargins(padding, topPadding, 0, 0);
                break;
            case 1:
            case 5:
                Preview1.this.lyricContainer2.setGravity(53);
                layoutParams.setMargins(0, topPadding, padding, 0);
                break;
            case 2:
            case 6:
                Preview1.this.lyricContainer2.setGravity(85);
                layoutParams.setMargins(0, 0, padding, topPadding);
                break;
            case 3:
            case 7:
                Preview1.this.lyricContainer2.setGravity(83);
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
    void showSlidesAt4(final int slideIndex) {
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
                    copyTask.execute(new String[0]);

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
                Preview1.this.lyricContainer2.setGravity(51);
                layoutParams.setMargins(padding, topPadding, 0, 0);
                break;
            case 1:
            case 5:
                Preview1.this.lyricContainer2.setGravity(53);
                layoutParams.setMargins(0, topPadding, padding, 0);
                break;
            case 2:
            case 6:
                Preview1.this.lyricContainer2.setGravity(85);
                layoutParams.setMargins(0, 0, padding, topPadding);
                break;
            case 3:
            case 7:
                Preview1.this.lyricContainer2.setGravity(83);
                layoutParams.setMargins(padding, 0, 0, topPadding);
                break;
        }

        textView.setLayoutParams(layoutParams);
        textView.setTypeface(lyric_txt2.getTypeface());
        textView.setTextColor(lyric_txt2.getCurrentTextColor());
        textView.setBackgroundResource(R.drawable.textview_bg_circle);
        textView.setText(lyricText);
        textView.setGravity(17);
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
}
