package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import com.glidebitmappool.GlideBitmapFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Preview1 extends Activity
{

    ImageView mainImage, secondImage, imageLeft, overlayImage, backgroundImage;
    ImageView altImage, altImage2, imageRight, shadowImage;
    RelativeLayout backgroundLayer, overlayLayout, topLayout, bottomLayout;
    LinearLayout bottomBar, bottomBar2;
    RelativeLayout contentLayout, contentLayout2;
    public static TextView lyric_txt1, lyric_txt2;
    ImageView decorImage1, decorImage2, decorImage3;

    /**
     * Static, so the values outlive an instance. onCreate resets done_press, complete and
     * random_b. The lyric step methods read cancel to stop the show.
     */
    public static boolean complete = false, random_b = true;
    public static boolean cancel = false;
    public static boolean done_press = false;

    /**
     * Request codes for startActivityForResult. capsButton also uses SEL_THEME, so the theme and
     * caps screens return under the same code. onActivityResult acts only on code 11.
     */
    public static int SEL_TYPEFACE = 999;
    public static int SEL_THEME = 888;
    int currentIndex, currentIndex2;
    int savedImageIndex;

    int defaultStyle;

    CopyBitmap copyTask;

    ImageView doneButton, iconImage1, centerButton, borderImage;
    ImageView randomButton, capsButton;
    ImageView imageGlow;

    LinearLayout lyricContainer, lyricContainer2;
    ViewAnimator currentAnimator, currentAnimator2;
    Animation animation, animBeatOut, animGlowOut, slideLeftAnimation, slideRightAnimation;

    ArrayList<String> lyricLines = new ArrayList<>();
    String lyricLines2[], lyricLines3[];
    ArrayList<String> splitLines = new ArrayList<>();
    /**
     * Static cache shared across instances. It is cleared on every lyric step and on pause.
     */
    static ArrayList<Bitmap> bitmapCache = new ArrayList<>();

    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> thumbPaths = new ArrayList<>();

    MediaPlayer mediaPlayer;
    Handler handler = new Handler();
    Handler uiHandler = new Handler();
    Handler delayHandler = new Handler();

    CountDownTimer countDownTimer;

    int themeColor = 0xFF80FF00;

    public static Activity mActivity;


    public static int screenWidth, screenHeight;

    SuperTextView stickerText;

    public static boolean THEME_COLOR = false;
    File outputFile;

    public static ProgressDialog progress;
    Dialog saveDialog;
    AppPreferences preferences;
    public static int THEME;

    ImageLoader imageLoader;


    /**
     * Teardown runs only once a lyric file has been read and images exist. The placement buttons
     * call this method directly to stop the running show before restarting it, so it must stay
     * callable while the activity is resumed.
     */
    @Override
    protected void onPause() {

        if (outputFile != null) {
            if (imagePaths.size() != 0 && lyricLines2 != null) {
                cancelAnimations();
                bitmapCache.clear();
                showView(imageLeft);
                showView(mainImage);
                showView(altImage2);
                showView(overlayImage);
                // Set before resetState so any step already posted to a handler sees the flag and
                // returns without touching the views.
                cancel = true;
                resetState();
                applyTheme2();
                if (!complete) {
                    if (done_press) {
                        if (saveDialog != null) {
                            saveDialog.dismiss();
                            // Assumes the timer was started whenever saveDialog is non-null; a
                            // null timer here throws.
                            countDownTimer.cancel();
                            saveDialog = null;
                        }

                    }
                }
            }
        }


        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {


            switch (requestCode) {

                // Request 11 comes only from borderImage, which opens Change_Lyrics. The file is
                // re-read so the edited lyrics replace both arrays.
                case 11:
                    if (Sel_Lyrics.txt_path != null)
                        outputFile = new File(Sel_Lyrics.txt_path);
                    if (outputFile != null) {
                        StringBuilder text = new StringBuilder();
                        try {
                            BufferedReader br = new BufferedReader(new FileReader(outputFile));
                            String line;

                            while ((line = br.readLine()) != null) {

                                text.append(line);
                                // The newline is re-added so split gives one entry per line. Split
                                // drops trailing empty entries, so blank lines at the end vanish,
                                // while an empty file yields a one-element array holding "".
                                text.append('\n');
                            }
                            br.close();
                        } catch (IOException e) {
                        }
                        // A read error is swallowed, and whatever was read before it is still
                        // split.
                        String read = text.toString();
                        // Two separate splits give two independent arrays, so changing an entry in
                        // one does not change the other.
                        lyricLines2 = read.split("\n");
                        lyricLines3 = read.split("\n");
                    }

                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {

        applyTheme2();
        resetState();

        super.onBackPressed();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.preview);


        // Must run before the listeners below, since they dereference the bound views.
        bindViews();

        loadInterstitial();

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mediaPlayer.isPlaying()) {
                    applyTheme2();
                    showLyricsByTheme();

                } else {
                    playMusicAndLyrics();
                    backgroundImage.setImageResource(R.drawable.pause2);

                }

            }
        });

        decorImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                decorImage2.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);

                cancel = false;
                resetState();
                applyTheme2();
                Intent myIntent = new Intent(getApplicationContext(), Select_Editor.class);
                startActivityForResult(myIntent, SEL_TYPEFACE);
            }
        });

        decorImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Themes 8, 11, 12, 13 and 15 offer no placement choice.
                if ((THEME == 8)
                        || (THEME == 11)
                        || (THEME == 12)
                        || (THEME == 13)
                        || (THEME == 15)
                ) {
                    Toast.makeText(Preview1.this, "Not For This Theme", Toast.LENGTH_SHORT).show();


                } else {
                    if (bottomBar.getVisibility() == View.GONE) {

                        decorImage2.setImageResource(R.drawable.position_pressed);
                        bottomBar.setVisibility(View.VISIBLE);
                    } else {
                        decorImage2.setImageResource(R.drawable.position_unpressed);
                        bottomBar.setVisibility(View.GONE);


                    }

                }
            }
        });
        decorImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                decorImage2.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);

                cancel = false;
                resetState();
                applyTheme2();

                Intent myIntent = new Intent(getApplicationContext(), Select_Theme.class);

                startActivityForResult(myIntent, SEL_THEME);

            }
        });

        iconImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Placement buttons set a fixed corner (0 to 3) and turn random placement off.
                // Calling onPause stops the running show before it restarts.
                defaultStyle = 0;
                random_b = false;
                onPause();
                decorImage2.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);
                startSlideshow();
                showLyricsByTheme();


            }
        });
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultStyle = 1;
                random_b = false;
                onPause();
                decorImage2.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);
                startSlideshow();
                showLyricsByTheme();


            }
        });
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                defaultStyle = 3;
                random_b = false;
                onPause();
                decorImage2.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);
                startSlideshow();
                showLyricsByTheme();

            }
        });
        shadowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                defaultStyle = 2;
                random_b = false;
                onPause();
                decorImage2.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);
                startSlideshow();
                showLyricsByTheme();


            }
        });
        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Restarts only when switching from a fixed corner back to random. Further presses
                // just close the bar.
                if (!random_b) {

                    random_b = true;

                    onPause();

                    startSlideshow();
                    showLyricsByTheme();

                }

                decorImage2.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);


            }
        });

        capsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                decorImage2.setImageResource(R.drawable.position_unpressed);
                bottomBar.setVisibility(View.GONE);

                cancel = false;
                resetState();
                applyTheme2();
                Intent myIntent = new Intent(getApplicationContext(), Setting_Cap.class);
                startActivityForResult(myIntent, SEL_THEME);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                applyTheme2();

                showLyricsByTheme();

                showSaveDialog();

            }
        });


        borderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(getApplicationContext(), Change_Lyrics.class);
                startActivityForResult(myIntent, 11);


            }
        });



        setupLayout();

        if (Sel_Lyrics.txt_path != null)
            outputFile = new File(Sel_Lyrics.txt_path);
        if (outputFile != null) {
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(outputFile));
                String line;

                while ((line = br.readLine()) != null) {

                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } catch (IOException e) {

            }
            String read = text.toString();
            lyricLines2 = read.split("\n");
            lyricLines3 = read.split("\n");
            if (MainActivity.fs == 1) {

                progress.show();
                // Posted so it runs after the first layout pass, when the container has its real
                // size. The zero check still covers a container that measured empty.
                contentLayout2.post(new Runnable() {
                    @Override
                    public void run() {


                        int height = contentLayout2.getHeight();
                        int width = contentLayout2.getWidth();
                        // Needs imagePaths to hold at least eight entries, because index 7 is
                        // loaded below. Fewer throws here, unlike the else branch, which catches
                        // it.
                        Bitmap imageBitmap = GlideBitmapFactory.decodeFile(imagePaths.get(0));

                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, screenWidth, screenHeight, true);


                        if (height != 0 && width != 0)
                            resizedBitmap = bitmapResize(resizedBitmap, height, width);


                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                resizedBitmap.getWidth(), resizedBitmap.getHeight());
                        params1.addRule(RelativeLayout.CENTER_IN_PARENT);

                        contentLayout.setLayoutParams(params1);
                        loadImage(imagePaths.get(7), mainImage);

                        applyTheme2();

                        // Padding scales with the image height against a 1920 reference: 1920
                        // gives 125, and 960 gives 62.
                        int mar = (resizedBitmap.getHeight() * 125) / 1920;

                        lyricContainer2.setPadding(0, mar, 0, mar);

                        // The 100 ms delay lets the new layout params take effect before the
                        // progress dialog closes and the overlay is resized.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                progress.dismiss();

                                if (Utils.st != null && !Utils.st.equals("c") && MainActivity.fs == 1)
                                    ViewResize(overlayImage, contentLayout, imagePaths.get(7));

                                showLyricsByTheme();

                            }
                        }, 100);


                    }
                });


            } else {


                try {
                    loadImage(imagePaths.get(7), mainImage);
                    loadImage(imagePaths.get(7), overlayImage);
                } catch (Exception e) {
                    e.toString();
                }


            }

        } else {
            Toast.makeText(mActivity, "Something went Wrong Please Try Again...", Toast.LENGTH_SHORT).show();

        }

        // The static flags are reset for each new session because a previous instance may have
        // left them set.
        backgroundImage.setImageResource(R.drawable.pause2);

        done_press = false;
        complete = false;
        random_b = true;

        // Themes 4 and 5 force a fixed lyric colour. Other themes keep the layout's colour.
        switch (THEME) {
            case 4:
                lyric_txt1.setTextColor(this.getResources().getColor(R.color.font_Theme4));
                lyric_txt2.setTextColor(this.getResources().getColor(R.color.font_Theme4));
                break;
            case 5:
                lyric_txt1.setTextColor(this.getResources().getColor(R.color.font_Theme5));
                lyric_txt2.setTextColor(this.getResources().getColor(R.color.font_Theme5));
                break;
            default:
                break;
        }

        imageGlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The colour picker is refused on themes 3 and 4.
                if ((THEME == 3)
                        || (THEME == 4)
                ) {
                    Toast.makeText(Preview1.this, "Not For This Theme", Toast.LENGTH_SHORT).show();
                } else {


                    if (mediaPlayer.isPlaying()) {
                        applyTheme2();
                        showLyricsByTheme();

                    }

                    showColorPickerDialog();
                }
            }
        });

        // The custom box colour starts off for each session and is applied only once this flag is
        // set.
        THEME_COLOR = false;

    }


    /**
     * Adds a square lyric box to lyricContainer2 at one of four corners. Sizes scale from a 1080
     * px wide reference: at 1080 px sPad is 20, and at 720 px it is 13.
     */
    void addLyricView3(String textString) {


        int sPad = (screenWidth * 20) / 1080;

        TextView tv = new TextView(this);
        lyricContainer2.addView(tv);
        // Clears the padding that onCreate set from the image height.
        lyricContainer2.setPadding(0, 0, 0, 0);

        int param;
        LinearLayout.LayoutParams params;
        if (MainActivity.fs == 1) {
            param = (screenWidth * 25) / 1080;
            tv.setTextSize(18);

            // The box is square at 41% of screen width, so 442 px on a 1080 px screen. The other
            // branch uses 45%, which gives 486 px.
            double width = screenWidth * 0.41;
            double hight = screenWidth * 0.41;

            params = new LinearLayout.LayoutParams((int) width, (int) hight);
        } else {

            tv.setTextSize(20);

            param = (screenWidth * 15) / 1080;

            double width = screenWidth * 0.45;
            double hight = screenWidth * 0.45;

            params = new LinearLayout.LayoutParams((int) width, (int) hight);
        }

        // With random placement off, the user's chosen corner overrides the current index.
        if (!random_b)
            currentIndex2 = defaultStyle;

        // Indexes pair up as n and n+4 for the same corner: 0 top-left, 1 top-right, 2
        // bottom-right, 3 bottom-left. Any other value leaves the container gravity as it was and
        // the margins at zero.
        switch (currentIndex2) {
            case 0:
            case 4:
                lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
                params.setMargins(sPad, param, 0, 0);

                break;
            case 1:
            case 5:

                lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
                params.setMargins(0, param, sPad, 0);

                break;
            case 2:
            case 6:


                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                params.setMargins(0, 0, sPad, param);

                break;
            case 3:
            case 7:

                lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                params.setMargins(sPad, 0, 0, param);
                break;
            default:
                break;
        }


        tv.setLayoutParams(params);


        tv.setTypeface(lyric_txt2.getTypeface());
        tv.setTextColor(lyric_txt2.getCurrentTextColor());
        tv.setBackgroundResource(R.drawable.textview_bg_red_sq);
        tv.setText(textString);
        tv.setGravity(Gravity.CENTER);


        tv.setPadding(sPad, sPad, sPad, sPad);


        // The cast needs the background resource to resolve to a shape drawable. Any other
        // drawable type throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().getCurrent();
        // Eight values, an x and a y radius for each of the four corners.
        drawable.setCornerRadii(new float[]{sPad, sPad, sPad, sPad, sPad, sPad, sPad, sPad});


        if (preferences.get_ALL_CAPS())
            tv.setAllCaps(true);
        else
            tv.setAllCaps(false);


        if (THEME_COLOR) {

            // Alpha 0.7 keeps the custom colour partly see-through over the image.
            drawable.setColor(applyAlpha(themeColor, .7F));

        }

    }

    /**
     * One step of the fade style. It shows the line at previousIndex, swaps the image, then zooms
     * bottomLayout from 5x to 1x while fading it up over 1.5 s.
     */
    void showLyricWithFade(int previousIndex) {

        Log.e("Position", previousIndex + "");
        Log.e("SavedImage", savedImageIndex + "");


        // A step still pending after pause or a restart stops here, so nothing is drawn over the
        // reset state.
        if (cancel) {
            resetState();
            return;
        }


        try {

            // An index past the last lyric line is caught, and the previous text stays. The image
            // lookups below are not guarded and need previousIndex within imagePaths, and within
            // thumbPaths when those are used.
            lyric_txt1.setText(lyricLines2[previousIndex]);

        } catch (Exception e) {
            e.toString();
        }

        currentIndex = previousIndex;

        hideView(topLayout);
        showView(bottomLayout);

        if (Utils.st != null && !Utils.st.equals("c")) {
            loadImage(imagePaths.get(previousIndex), mainImage);
            loadImage(thumbPaths.get(previousIndex), secondImage);
        } else {
            loadImage(imagePaths.get(previousIndex), mainImage);
        }

        // A 1 ms duration snaps both layouts to half size before the real animation, so every step
        // starts from the same state.
        ViewAnimator.animate(topLayout)
                .dp()
                .translationX(0f)
                .translationY(0f).scale(.5f).alpha(.3f)
                .duration(1)
                .andAnimate(bottomLayout)
                .dp()
                .translationX(0f)
                .translationY(0f).scale(.5f).alpha(.3f)
                .duration(1)
                .accelerate()
                .start();


        // Cancelled so the previous step's animation does not keep driving a layout while the new
        // one runs.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        mainImage.post(new Runnable() {
            public void run() {

                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();


                bottomLayout.bringToFront();
                currentAnimator = ViewAnimator.animate(bottomLayout)
                        .scale(5f, 1f)
                        .alpha(.3f, 1f)
                        .duration(1500)
                        .accelerate();


                currentAnimator.start();

                bitmapCache.clear();
                splitLines.clear();

                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                // After 400 ms the text is read from lyric_txt1 as it is then, so a newer step
                // that changed it in between wins.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String lyric = lyric_txt1.getText().toString();
                        addScalingText(lyric);
                    }
                }, 400);
            }
        });

    }

    /**
     * One step of the slide style. Indexes 0, 2, 4 and 6 load into imageLeft and move topLayout;
     * all others load into mainImage and move bottomLayout.
     */
    void showLyricWithSlide(int previousIndex) {
        Log.e("Position", previousIndex + "");
        Log.e("SavedImage", savedImageIndex + "");


        if (cancel) {
            resetState();
            return;
        }


        try {

            lyric_txt1.setText(lyricLines2[previousIndex]);

        } catch (Exception e) {
            e.toString();
        }

        currentIndex = previousIndex;

        showView(topLayout);
        showView(bottomLayout);

        if (Utils.st == null || Utils.st.equals("c")) {


            if (previousIndex == 0
                    || previousIndex == 2
                    || previousIndex == 4
                    || previousIndex == 6

            ) {

                loadImage(imagePaths.get(previousIndex), imageLeft);


            } else {


                loadImage(imagePaths.get(previousIndex), mainImage);

            }

        } else {

            if (previousIndex == 0
                    || previousIndex == 2
                    || previousIndex == 4
                    || previousIndex == 6

            ) {

                loadImage(imagePaths.get(previousIndex), imageLeft);
                loadImage(thumbPaths.get(previousIndex), altImage);

            } else {

                loadImage(imagePaths.get(previousIndex), mainImage);
                loadImage(thumbPaths.get(previousIndex), secondImage);

            }

        }

        ViewAnimator.animate(topLayout)
                .dp()
                .translationX(0f)
                .translationY(0f)
                .scale(.5f)
                .alpha(1f)
                .duration(1)
                .andAnimate(bottomLayout)
                .dp()
                .translationX(0f)
                .translationY(0f)
                .scale(.5f)
                .alpha(1f)
                .duration(1)
                .accelerate()
                .start();


        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        imageLeft.post(new Runnable() {
            public void run() {
                // Read inside post so the layouts have been measured. Each slide starts half a
                // layout away from its resting place.
                int halfHeight = (int) (topLayout.getHeight() / 2f);
                int halfWidth = (int) (topLayout.getWidth() / 2f);

                int halfHeight2 = (int) (bottomLayout.getHeight() / 2f);
                int halfWidth2 = (int) (bottomLayout.getWidth() / 2f);

                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();


                switch (previousIndex) {
                    // This case is empty and falls through, so 0 behaves like 4.
                    case 0:


                    // Slides in from the right and below over 1 s, then zooms from 1 to 1.3 over 5
                    // s, so about 6 s in all.
                    case 4:
                        topLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(topLayout)
                                .dp()
                                .translationX(halfWidth, 0)
                                .translationY(halfHeight, 0)
                                .duration(1000)
                                .thenAnimate(topLayout)
                                .scale(1f, 1.3f)
                                .duration(5000)
                                .accelerate();
                        break;

                    case 2:

                    case 6:


                        // Indexes 2 and 6 slide in from the left and above.
                        topLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(topLayout)
                                .dp()
                                .translationX(-halfWidth, 0)
                                .translationY(-halfHeight, 0)
                                .duration(1000)
                                .thenAnimate(topLayout)
                                .scale(1f, 1.3f)
                                .duration(5000)
                                .accelerate();

                        break;
                    case 1:


                    case 5:


                        // Indexes 1 and 5 slide in from the left and below.
                        bottomLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .dp()
                                .translationX(-halfWidth2, 0)
                                .translationY(halfHeight2, 0)
                                .duration(1000)
                                .thenAnimate(bottomLayout)
                                .scale(1f, 1.3f)
                                .duration(5000)
                                .accelerate();


                        break;


                    default:
                        // Indexes 3 and 7, and any index above 7, slide in from the right and
                        // above.
                        bottomLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .dp()
                                .translationX(halfWidth2, 0)
                                .translationY(-halfHeight2, 0)
                                .duration(1000)
                                .thenAnimate(bottomLayout)
                                .scale(1f, 1.3f)
                                .duration(5000)
                                .accelerate();


                        break;
                }

                currentAnimator.start();

                bitmapCache.clear();
                splitLines.clear();

                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();
                // As with the fade style, the lyric is read from lyric_txt1 when the delay ends,
                // not when the step starts.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String lyric = lyric_txt1.getText().toString();

                        addCircleLabel(lyric);
                    }
                }, 400);
            }
        });


    }
}
