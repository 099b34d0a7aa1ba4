package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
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
import com.glidebitmappool.GlideBitmapPool;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Preview1 extends Activity {
    RelativeLayout topLayout, bottomLayout, backgroundLayer;
    LinearLayout bottomBar2;
    ImageView backButton, doneButton;
    public static TextView lyric_txt1, lyric_txt2;
    LinearLayout lyricContainer, lyricContainer2;
    public static int screenWidth, screenHeight;
    ArrayList<String> lyricLines = new ArrayList<>();
    ArrayList<String> splitLines = new ArrayList<>();
    File[] files = null;
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> thumbPaths = new ArrayList<>();
    int currentIndex, currentIndex2;
    Handler delayHandler = new Handler();
    /**
     * This flag is static and is checked at the start of each slide method. While it is true, each
     * call resets state instead of showing a slide.
     */
    public static boolean cancel = false;
    public static boolean random_b = true;
    Animation fadeInAnim, fadeOutAnim, zoomInAnim, zoomOutAnim, squareInAnim, squareOutAnim;
    ViewAnimator currentAnimator, fadeAnimator;
    RelativeLayout firstLayout, animatedLayer, overlayLayout;
    LinearLayout LL, panelF, panelG, panelH, panelI, panelJ, panelK, panelL, panelM, panelN;
    ImageView imageLeft, secondImage, altImage;
    int savedImageIndex, defaultStyle;

    ImageView backgroundImage, shadowImage;
    View borderViewH, overlayView;
    SuperTextView bt1;
    AppPreferences preferences;
    String[] lyricLines2;
    CopyBitmap copyTask;

    ImageView mainImage, overlayImage;

    /**
     * This cache is static, so every Preview1 instance shares and clears the same list.
     */
    static ArrayList<Bitmap> bitmapCache = new ArrayList<>();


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
        bottomBar2.bringToFront();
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
        updateLyricPanels(position);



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

}
