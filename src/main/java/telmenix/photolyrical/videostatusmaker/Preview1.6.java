package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import java.io.File;
import java.util.ArrayList;

/**
 * Lyric preview screen that shows themed lyric lines over the selected images. The static fields
 * are shared by every instance.
 */
public class Preview1 extends Activity {

    public static int THEME;
    public static TextView lyric_txt1, lyric_txt2;
    public static int w;
    static ArrayList<Bitmap> bitmapCache = new ArrayList<Bitmap>();
    public static boolean complete = false;
    public static boolean random_b = true, THEME_COLOR = false;
    ArrayList<String> lyricLines = new ArrayList<String>();
    ArrayList<String> splitLines = new ArrayList<String>(),
            imagePaths = new ArrayList<String>(),
            thumbPaths = new ArrayList<String>();
    int auxValue, defaultStyle, currentIndex, currentIndex2;
    ImageView backImage, altImage2, overlayImage, imageLeft;
    ImageView borderImageB, borderImageC, backgroundImage, shadowImage;
    Handler handler = new Handler();
    Handler uiHandler = new Handler(), delayHandler = new Handler();
    ViewAnimator currentAnimator, currentAnimator2;
    RelativeLayout contentLayout, firstLayout, captionLayout, backgroundLayout, flipLayer1,
            animatedLayer;
    Animation animZoomIn;
    Animation animZoomOut,
            animBeatIn,
            animHeartIn,
            animGlowOut,
            animHeartOut;
    int themeColor = 0xff80ff00;
    MediaPlayer mediaPlayer;
    LinearLayout lyricContainer, lyricContainer2,
            lyricBox,
            bottomPanelE,
            panelF,
            panelG, panelH, panelI, panelJ, panelK, panelL, panelM, panelN;
    View borderViewA, borderViewB,
            borderViewC,
            borderViewD,
            borderViewE,
            borderViewF,
            borderViewG,
            borderViewH,
            dividerL1122,
            dividerL2233,
            dividerL4455,
            dividerL5566,
            dividerL7788,
            dividerL8899,
            dividerL1144,
            dividerL4477,
            dividerL2255,
            dividerL5588,
            dividerL3366,
            dividerL6699,
            overlayView;
    String[] lyricLines3;
    SuperTextView stickerText;
    CopyBitmap copyTask;
    SaveBitmap saveTask;
    AppPreferences preferences;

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
        bottomPanelE.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        backgroundLayout.removeAllViews();
        backgroundLayout.setBackgroundDrawable(null);
        captionLayout.setVisibility(View.GONE);
        flipLayer1.removeAllViews();
        try {
            lyricContainer = null;
            lyricContainer2 = null;
            lyricContainer = (LinearLayout) findViewById(R.id.add_text_lay);
            lyricContainer2 = (LinearLayout) findViewById(R.id.add_text_lay1);
            animatedLayer.clearAnimation();
            mediaPlayer.reset();
            // Cancels pending line slide-ins posted by addAnimatedLyricView.
            handler.removeCallbacksAndMessages(null);
            animatedLayer.bringToFront();
            animatedLayer.setVisibility(View.VISIBLE);
            backgroundImage.setImageResource(R.drawable.play2);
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
                bottomPanelE.setVisibility(View.VISIBLE);
            }
        } else if (THEME == 14) {
            col = getResources().getColor(R.color.Theme14);
            backgroundLayout.setVisibility(View.VISIBLE);
        } else if (THEME == 15) {
            col = getResources().getColor(R.color.Theme15);
            captionLayout.setVisibility(View.VISIBLE);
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
     * Shows lyric line index with the heart-out animation, then adds the text as one view per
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
        animatedLayer.startAnimation(animHeartOut);
        // Keeps the animation's end state after it finishes instead of snapping back.
        animHeartOut.setFillAfter(true);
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
     * Same flow as showLyricLineFade with the beat-in animation, but passes the whole text to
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
        animatedLayer.startAnimation(animBeatIn);
        animBeatIn.setFillAfter(true);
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
     * Same flow as showLyricLineFade with the glow-out animation; the whole text goes to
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
        animatedLayer.startAnimation(animGlowOut);
        animGlowOut.setFillAfter(true);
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
                int width = (int) ((lyricView.getWidth() / 2) * 1.0f);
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

}
