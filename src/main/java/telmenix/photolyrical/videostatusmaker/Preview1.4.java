package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Layout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.async.CreateVideo;
import telmenix.photolyrical.videostatusmaker.gallery.FolderActivity;
import telmenix.photolyrical.videostatusmaker.gallery.PhotosActivity;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import com.glidebitmappool.GlideBitmapPool;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import java.io.File;
import java.util.ArrayList;

public class Preview1 extends Activity {

    public static TextView lyric_txt2;
    public static boolean cancel = false;
    public static boolean complete = false;
    public static boolean done_press = false;
    public static boolean THEME_COLOR = false;
    public static int THEME;
    public static Activity mActivity;
    ArrayList<String> lyricLines = new ArrayList<>();
    ArrayList<String> splitLines = new ArrayList<>();
    RelativeLayout previewLayout;
    RelativeLayout contentLayout;
    int currentIndex;
    ViewAnimator currentAnimator;
    ViewAnimator nextAnimator;
    RelativeLayout firstLayout;
    String videoName;
    int currentIndex2;
    public static TextView title;
    Dialog progressDialog;
    /**
     * Opaque ARGB colour, used for theme 11 only when THEME_COLOR is true.
     */
    int themeColor = 0xff80ff00;
    Handler handler = new Handler();
    Handler uiHandler = new Handler();
    RelativeLayout animatedLayer;
    LinearLayout lyricContainer2;
    LinearLayout bottomBar;
    InterstitialAd interstitialAd;

    public static int screenWidth;

    String[] lyricLines3;

    CountDownTimer countDownTimer;

    ViewAnimator fadeAnimator;

    ImageView altImage2;

    ImageView overlayImage;

    ImageView backImage;

    ImageView bgUserImage11;

    ImageView bgImage;

    ImageView themeImage;

    ImageView themeImage2;

    ImageView previewImage;

    View borderView;

    View maskView;

    File[] files = null;

    ArrayList<String> imagePaths = new ArrayList<>();

    ArrayList<String> thumbPaths = new ArrayList<>();

    RelativeLayout captionLayout;

    View overlayView;

    SuperTextView stickerText;

    Animation animStarIn;

    Animation animStarOut;

    Animation animSquareIn;

    Animation animSquareOut;
    Animation animBounce;
    Animation animRotate;
    Animation animSlideRight;
    Animation animSlideLeft;
    Animation animZoomIn;
    Animation animZoomOut;

    Typeface typeface;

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

        text.setText("lyricvideo_" + Save_Video.setDateFormat(System.currentTimeMillis()));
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
        captionLayout.setVisibility(View.VISIBLE);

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
                captionLayout.bringToFront();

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

                firstLayout.startAnimation(animSlideRight);

                animatedLayer.startAnimation(animRotate);
                hideViewDelayed(animatedLayer);
            } else if (index == 1) {

                animatedLayer.startAnimation(animSlideRight);

                firstLayout.startAnimation(animRotate);
                animatedLayer.bringToFront();
                hideViewDelayed(firstLayout);
            } else if (index == 2) {
                firstLayout.startAnimation(animSlideLeft);

                animatedLayer.startAnimation(animBounce);
                firstLayout.bringToFront();
                hideViewDelayed(animatedLayer);
            } else if (index == 3) {
                animatedLayer.startAnimation(animSlideLeft);

                firstLayout.startAnimation(animBounce);
                animatedLayer.bringToFront();
                hideViewDelayed(firstLayout);
            } else if (index == 4) {
                firstLayout.startAnimation(animSlideRight);
                animatedLayer.startAnimation(animRotate);
                firstLayout.bringToFront();
                hideViewDelayed(animatedLayer);
            } else if (index == 5) {
                animatedLayer.startAnimation(animSlideRight);

                firstLayout.startAnimation(animRotate);
                animatedLayer.bringToFront();
                hideViewDelayed(firstLayout);
            } else if (index == 6) {
                firstLayout.startAnimation(animSlideLeft);

                animatedLayer.startAnimation(animBounce);
                firstLayout.bringToFront();
                hideViewDelayed(animatedLayer);
            } else if (index == 7) {
                animatedLayer.startAnimation(animSlideLeft);

                firstLayout.startAnimation(animBounce);
                animatedLayer.bringToFront();
                hideViewDelayed(firstLayout);
            }

            // These Animation objects are shared between lines, so the fill-after flag stays set
            // for every later run.
            animZoomOut.setFillAfter(true);
            animSlideLeft.setFillAfter(true);
            animSlideRight.setFillAfter(true);
            animZoomIn.setFillAfter(true);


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
            firstLayout.startAnimation(animStarOut);
            firstLayout.bringToFront();

        } else if (index == 1) {
            animatedLayer.startAnimation(animStarIn);
            animatedLayer.bringToFront();


        } else if (index == 2) {
            firstLayout.startAnimation(animSquareOut);
            firstLayout.bringToFront();

        } else if (index == 3) {
            animatedLayer.startAnimation(animSquareIn);

            animatedLayer.bringToFront();


        }
        else if (index == 4) {
            firstLayout.startAnimation(animStarOut);

            firstLayout.bringToFront();


        } else if (index == 5) {
            animatedLayer.startAnimation(animStarIn);

            animatedLayer.bringToFront();


        } else if (index == 6) {
            firstLayout.startAnimation(animSquareOut);
            firstLayout.bringToFront();


        } else if (index == 7) {
            animatedLayer.startAnimation(animSquareIn);

            animatedLayer.bringToFront();

        }

                animSquareOut.setFillAfter(true);

                animSquareIn.setFillAfter(true);

                animStarIn.setFillAfter(true);

                animStarOut.setFillAfter(true);


        lyricContainer2.bringToFront();

        lyricContainer2.removeAllViews();
        lyricLines.clear();
        // Unlike the other two modes, the circle text is built immediately rather than after a
        // delay.
        addCircleView(lyric_txt2.getText().toString());
    }

}
