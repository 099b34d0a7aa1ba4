package telmenix.photolyrical.videostatusmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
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
 * Activity that plays the lyric preview. Each theme has its own per-line routine that swaps the
 * images and animates the current lyric line. Static fields are shared with every other instance
 * and with any class that reads them, so a value set here outlives this screen.
 */
public class Preview1 extends Activity {

    /**
     * Selects the theme branch in applyTheme3 and the letter animation in addLetter and
     * addSecondaryLetter. Only 11 and 12 animate letters there.
     */
    public static int THEME;
    @SuppressLint("StaticFieldLeak")
    public static TextView lyric_txt1, lyric_txt2;
    public static int w;
    public static boolean cancel = false;
    /**
     * When false, the style index is forced to defaultStyle before layout, so every line uses the
     * same corner.
     */
    public static boolean random_b = true;
    /**
     * When true, themeColor replaces each theme's own background and box color.
     */
    public static boolean THEME_COLOR = false;
    RelativeLayout contentLayout, firstLayout, animatedLayer, flipLayer2, backgroundLayer, overlayLayout, floatLayer;
    LinearLayout lyricContainer, lyricContainer2, bottomBar2;
    ImageView backImage, overlayImage, backgroundImage, frameImage;
    View borderViewC, borderViewD, borderViewE, borderViewF, borderViewG;
    ArrayList<String> lyricLines = new ArrayList<>();
    ArrayList<String> splitLines = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> thumbPaths = new ArrayList<>();
    String[] lyricLines2, lyricLines3;
    Handler handler = new Handler();
    Handler uiHandler = new Handler();
    Handler delayHandler = new Handler();
    Animation animCloudIn, animCloudOut, animStarIn, animStarOut,
            animHeartIn, animHeartOut, animBeatIn, animBeatOut,
            animSquareIn, animSquareOut, animGlowOut, animOvalIn,
            animOvalOut, moveLeftAnim, moveRightAnim;
    int savedImageIndex;
    ViewAnimator currentAnimator, currentAnimator2, textAnimator, fadeAnimator, animatorSix;
    int defaultStyle;
    int currentIndex, currentIndex2;
    Typeface typeface;
    SuperTextView stickerText;
    String videoName;
    /**
     * Opaque ARGB value. It is used only while THEME_COLOR is true.
     */
    int themeColor = 0xff80ff00;
    MediaPlayer mediaPlayer;

    CopyBitmap copyTask;
    SaveBitmap saveTask;

    AppPreferences preferences;

    void showLyricRectangle(int index) {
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
        if (animatorSix != null) {
            animatorSix.cancel();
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

                    animatorSix = ViewAnimator.animate(lyricContainer2)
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

                    animatorSix = ViewAnimator.animate(lyricContainer2)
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
                animatorSix.start();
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

    void addColoredWords(String string) {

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

        double ddd1 = ((double) w);
        // The box is 70% of the screen width, e.g. 756 px at w=1080.
        double rOneQuarter = ddd1 * 0.70;
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams((int) rOneQuarter,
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
                float imageHeight = animatedLayer.getHeight() / 2.f;
                double ddd = Double.valueOf(imageHeight);
                int ddd1 = (int) ddd;
                animatedLayer.bringToFront();
                fadeAnimator = ViewAnimator.animate(animatedLayer)
                        .translationY(-ddd1, 0)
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

            bottomBar2.setVisibility(View.GONE);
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
                bottomBar2.setVisibility(View.VISIBLE);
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
            showFrameAt(0);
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

        double ddd1 = ((double) w);
        double rOneQuarter = ddd1 * 0.70;
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams((int) rOneQuarter,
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

}
