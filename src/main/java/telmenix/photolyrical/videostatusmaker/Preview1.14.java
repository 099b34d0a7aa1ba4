package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.sticker.AutoResizeTextView;
import telmenix.photolyrical.videostatusmaker.sticker.RoundedImageView;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import java.io.File;
import java.util.ArrayList;

/**
 * Activity that previews the lyric video one lyric line and image at a time. The static flags,
 * bitmapCache, and lyric_txt1/lyric_txt2 are shared by every instance.
 */
public class Preview1 extends Activity {
    ArrayList<String> lyricLines = new ArrayList<>();
    String[] lyricLines2;
    String[] lyricLines3;
    ArrayList<String> splitLines = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> thumbPaths = new ArrayList<>();
    File outputFile;

    static ArrayList<Bitmap> bitmapCache = new ArrayList<>();

    public static int screenWidth;
    public static int screenHeight;
    Handler handler = new Handler();
    Handler uiHandler = new Handler();
    Handler delayHandler = new Handler();
    Dialog saveDialog;

    int currentIndex, currentIndex2;
    int themeColor = 0xFF80FF00;

    /**
     * showLyricScale, showLyricRotate2 and showLyricSlide4 read this first and call resetState()
     * instead of showing the next line. onResume sets it back to false only while complete is
     * false.
     */
    public static boolean cancel = false;
    public static boolean done_press = false;
    public static boolean complete = false;

    public static boolean random_b = true;
    int defaultStyle = 0;

    public static boolean THEME_COLOR = false;

    Animation fadeAnimation;
    Animation slideLeftAnimation;
    Animation slideRightAnimation;
    Animation alphaAnim;
    Animation animBlink, animLyricOut;

    RelativeLayout backgroundLayer;
    RelativeLayout animatedLayer;
    RelativeLayout contentLayout;
    RelativeLayout topLayout, overlayLayout, bottomLayout;
    LinearLayout lyricContainer;
    LinearLayout lyricContainer2;
    LinearLayout bottomBar2;
    ImageView mainImage, secondImage, imageLeft, imageRight, overlayImage, altImage2;
    ImageView centerButton;
    ImageView shadowImage, iconImage1;
    SuperTextView stickerText;
    View borderViewH, overlayView;
    AppPreferences preferences;

    public static TextView lyric_txt1;
    public static TextView lyric_txt2;

    CopyBitmap copyTask;
    ViewAnimator textAnimator, currentAnimator;

    int savedImageIndex;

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
        int adjustedPadding = padding;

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
        lyrics.setPadding(adjustedPadding, adjustedPadding, adjustedPadding, adjustedPadding);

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
            String exception = e.toString();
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
        int adjustedPadding = margin;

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
        lyrics.setPadding(adjustedPadding, adjustedPadding, adjustedPadding, adjustedPadding);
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
            String exception = e.toString();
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
    void addSlidingLine(String text, int position) {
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
            String exception = e.toString();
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
        int screenwidth = screenWidth;
        int boldpadding = 15 * screenwidth / 1080;
        int padding = 40 * screenwidth / 1080;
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
            param = new LinearLayout.LayoutParams((int) ((double) screenwidth * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lyrics.setTextSize(30);
            param = new LinearLayout.LayoutParams((int) ((double) screenwidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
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
}
