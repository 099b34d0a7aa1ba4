package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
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

public class Preview1 extends Activity {

    public static int w,h;
    public static TextView lyric_txt1;
    public static TextView lyric_txt2;
    View overlayView;
    RelativeLayout captionLayout;

    Handler delayHandler = new Handler();

    ImageView overlayImage, shadowImage;

    int currentIndex2;
    public static boolean cancel = false;
    boolean canRun = true;

    AppPreferences preferences;


    public static boolean random_b = true;

    ImageView secondImage, altImage;
    Animation animSlideRight, moveLeftAnim;

   Animation animStarOut;
    Animation animHeartIn, animHeartOut;

    ArrayList<String> lyricLines=new ArrayList<>();

   Animation fadeAnim;

    RelativeLayout overlayLayout;

    LinearLayout decorLayer1,decorLayer2,decorLayer3,decorLayer4,decorLayer5,decorLayer7,decorLayer8,bottomStripB,
           bottomStripC;
    SuperTextView stickerText;


    RelativeLayout bottomLayout, topLayout;

    ImageView backgroundImage;

    View bottomView;

    RelativeLayout backgroundLayout;

    LinearLayout bottomBar2;
    ImageView decorImage1;

   String[] lyricLines2;

   LinearLayout lyricContainer, lyricContainer2;

   int savedImageIndex;
   int currentIndex;

   ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> thumbPaths = new ArrayList<>();

    ImageView imageLeft, mainImage;

    static ArrayList<Bitmap> bitmapCache = new ArrayList<>();

    ArrayList<String> splitLines = new ArrayList<>();

    public static boolean THEME_COLOR = false;
    int themeColor = -8323328;
    int defaultStyle;

    Handler uiHandler = new Handler();
    CopyBitmap copyTask;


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
        captionLayout.bringToFront();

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
                                .thenAnimate(bottomLayout).scale(1.3f,1f).accelerate();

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

                ViewAnimator.animate(bottomStripB).dp()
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

                ViewAnimator.animate(bottomStripC).dp()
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
                bottomBar2.bringToFront();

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


    /**
     * Holds the chain started by the latest frame so the next frame can cancel it first.
     */
    ViewAnimator currentAnimator;

}
