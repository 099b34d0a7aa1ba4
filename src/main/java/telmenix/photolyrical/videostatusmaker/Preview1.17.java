package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.async.CreateVideo;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Preview1 extends Activity {

    ArrayList<String> splitLines = new ArrayList<>();
    Handler uiHandler = new Handler();

    AppPreferences preferences;
    /**
     * This default user colour is opaque (alpha FF). It is only used when THEME_COLOR is true.
     */
    int themeColor = 0xFF80FF00;
    public static boolean done_press = false;
    public static boolean complete = false, cancel = false;
    String videoName;
    CopyBitmap copyTask;
    SaveBitmap saveTask;

    ViewAnimator animatorThree;
    ViewAnimator currentAnimator2;
    ViewAnimator currentAnimator;
    /**
     * The cache is static, so it is shared by every Preview1 instance and filled and emptied by
     * the capture tasks.
     */
    static ArrayList<Bitmap> bitmapCache = new ArrayList<>();

    public static int THEME = 0;
    int savedImageIndex = 0;
    public static boolean THEME_COLOR = false;


    RelativeLayout backgroundLayer;
    ImageView backgroundImage;
    ImageView shadowImage;
    SuperTextView stickerText;
    public static TextView lyric_txt2;

    Animation animation;
    LinearLayout decorLayer1, decorLayer2, decorLayer3, decorLayer4, decorLayer5, bottomStripB;
    View dividerA, dividerB, dividerC, dividerD;

    Animation animSquareIn, animStarIn, animHeartIn, animCloudIn, animBeatIn;
    Animation animSquareOut, animStarOut, animHeartOut, animCloudOut, animBeatOut;
    Animation animGlowOut;


    LinearLayout decorLayer7, decorLayer8, bottomStripC;
    View dividerL23, dividerL45, dividerL56, dividerL78, dividerL89, dividerL14, dividerL47;
    RelativeLayout animatedLayer;
    View overlayView;

    String[] lyricLines2;

    ImageView imageThemeEight, imageThemeSeven;
    View divider21, divider22, divider23, bottomView, divider11, divider12, divider13, bottomView2;
    boolean canRun = true;

    LinearLayout lyricContainer;
    String[] lyricLines3;


    /**
     * This saves one bitmap as the next numbered frame at JPEG quality 70. It is used by the THEME
     * 0 path, whose sequence ends after 8 images rather than 240 frames.
     */
    class SaveBitmap0 extends AsyncTask<String, String, String> {

        Bitmap bitmap;

        SaveBitmap0(Bitmap bitmap) {
            this.bitmap = bitmap;

        }


        @Override
        protected String doInBackground(String... arg0) {

            if (!isCancelled()) {
                Bitmap result = this.bitmap;

                String extStorageDirectory = Environment.getExternalStorageDirectory() + "/"
                        + getResources().getString(R.string.app_name);

                String fileName = "anim" + savedImageIndex + ".jpg";

                File myDir = new File(extStorageDirectory + File.separator + getString(R.string.temp_folder) + "/" + "temp");
                myDir.mkdirs();
                File file = new File(myDir, fileName);
                if (file.exists())
                    file.delete();

                try {
                    FileOutputStream out = new FileOutputStream(file);
                    result.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                    out.close();
                    result.recycle();
                    savedImageIndex++;

                } catch (Exception e) {

                    Log.e("Save : ", "Failed" + e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (THEME == 0) {
                // Eight saved images complete THEME 0. A count of 1 to 7 shows and saves the slide
                // with that number. A count of 0, meaning the first save failed, does nothing
                // further.
                if (savedImageIndex == 8) {
                    Log.e("SavedImage0", "complete");
                    complete = true;
                    if (done_press) {

                        // The two completion paths pass different strings to CreateVideo: "0.26"
                        // here and "8" for the 240-frame path.
                        new CreateVideo(Preview1.this, "0.26");
                    }
                } else if (savedImageIndex == 7) {

                    showSlideAndSave(7);

                } else if (savedImageIndex == 6) {
                    showSlideAndSave(6);

                } else if (savedImageIndex == 5) {
                    showSlideAndSave(5);

                } else if (savedImageIndex == 4) {
                    showSlideAndSave(4);

                } else if (savedImageIndex == 3) {
                    showSlideAndSave(3);

                } else if (savedImageIndex == 2) {
                    showSlideAndSave(2);

                } else if (savedImageIndex == 1) {
                    showSlideAndSave(1);
                }
            }
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            Log.e("SaveAsyc0", "Start");
            super.onPreExecute();

        }
    }

    class SaveBitmap extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... arg0) {
            // An empty cache writes nothing, so `savedImageIndex` stays unchanged and
            // `applyTheme3()` runs instead.
            if (bitmapCache.size() != 0) {
                for (int kk = 0; kk < bitmapCache.size(); kk++) {

                    if (!isCancelled()) {
                        try {
                            Bitmap result = bitmapCache.get(kk);

                            String extStorageDirectory = Environment.getExternalStorageDirectory() + "/"
                                    + getResources().getString(R.string.app_name);

                            // Frame files are numbered by `savedImageIndex`, which only advances
                            // after a successful write. A failed frame's name is reused by the
                            // next frame.
                            String fileName = "anim" + savedImageIndex + ".jpg";

                            File myDir = new File(extStorageDirectory + File.separator + getString(R.string.temp_folder) + "/" + "temp");
                            myDir.mkdirs();
                            File file = new File(myDir, fileName);
                            // A file left from an earlier run under the same name is removed
                            // before writing.
                            if (file.exists())
                                file.delete();


                            FileOutputStream out = new FileOutputStream(file);
                            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                            out.close();
                            // The bitmap is recycled right after compressing and can't be drawn or
                            // saved again.
                            result.recycle();
                            savedImageIndex++;


                        } catch (Exception e) {

                            Log.e("Save : ", "Failed" + e.toString());
                        }
                    }
                }

            } else {
                applyTheme3();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // 240 saved frames end the capture: 8 slides of 30 frames each. The video is only
            // started here if done was already pressed. Otherwise `complete` records that the
            // frames are ready.
            if (savedImageIndex == 240) {
                Log.e("SavedImage", "complete");
                complete = true;
                if (done_press) {
                    new CreateVideo(Preview1.this, "8");
                }

            } else if (savedImageIndex % 30 != 0) {
                if (currentAnimator != null)
                    currentAnimator.resume();

                if (currentAnimator2 != null)
                    currentAnimator2.resume();

                if (animatorThree != null)
                    animatorThree.resume();

                if (stickerText != null)
                    stickerText.resume();

                bitmapCache.clear();
                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();
                if (THEME == 13) {
                    // `canRun` makes the side layouts animate out only once per activity instance,
                    // not on every batch.
                    if (canRun) {
                        canRun = false;
                        animateSideLayoutsOut();
                    }
                }

            } else {
                // every 30 saved frames the current slide ends and the next one of the theme starts

                if (currentAnimator != null)
                    currentAnimator.cancel();

                if (currentAnimator2 != null)
                    currentAnimator2.cancel();

                if (animatorThree != null)
                    animatorThree.cancel();

                if (THEME == 1) {
                    animateSlide(savedImageIndex / 30);
                } else if (THEME == 2) {
                    showSlideAt(savedImageIndex / 30);
                } else if (THEME == 3) {
                    showLyricWithSlide(savedImageIndex / 30);
                } else if (THEME == 4) {
                    showLyricWithFade(savedImageIndex / 30);
                } else if (THEME == 5) {
                    showLyricScale(savedImageIndex / 30);
                } else if (THEME == 6) {
                    showLyricRotate2(savedImageIndex / 30);
                } else if (THEME == 7) {
                    showLyricSlide4(savedImageIndex / 30);
                } else if (THEME == 8) {

                    showLyricLine(savedImageIndex / 30);
                } else if (THEME == 9) {

                    showLyricLineFade2(savedImageIndex / 30);
                } else if (THEME == 10) {
                    animateZoomSlide(savedImageIndex / 30);
                } else if (THEME == 11) {
                    showFrame(savedImageIndex / 30);
                } else if (THEME == 12) {
                    showFrameRotated(savedImageIndex / 30);
                } else if (THEME == 13) {
                    showFrameWithLayers(savedImageIndex / 30);
                } else if (THEME == 14) {
                    showLyricAt2(savedImageIndex / 30);
                } else if (THEME == 15) {
                    showLyricLinesAt(savedImageIndex / 30);
                }

            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            Log.e("SaveAsyc", "Start");
            super.onPreExecute();
        }
    }

    class CopyBitmap extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... arg0) {

            // The cache is refilled from empty each batch. SaveBitmap recycles every bitmap it
            // writes, so old entries must not be reused.
            bitmapCache.clear();
            // Up to 10 snapshots of `backgroundLayer` are taken per batch. Null snapshots and
            // exceptions are skipped, so a batch can hold fewer than 10.
            for (int j = 0; j < 10; j++) {
                try {

                    Bitmap bitmap = getBitmapFromView(backgroundLayer);
                    if (bitmap != null) {
                        bitmapCache.add(bitmap);

                    }


                } catch (Exception e) {

                    Log.e("Bitmap :", "Fail " + e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The animations are paused while the frames are written, so nothing moves between
            // batches. SaveBitmap resumes them when the slide continues.
            if (currentAnimator != null)
                currentAnimator.pause();


            if (currentAnimator2 != null)
                currentAnimator2.pause();

            if (animatorThree != null)
                animatorThree.pause();

            if (stickerText != null)
                stickerText.pause();

            saveTask = new SaveBitmap();
            saveTask.execute();

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
    }


    View borderViewH;

    /**
     * Colours the lyric box, decor layers and border views for the current THEME. `k` matters only
     * for THEME 8.
     */
    void applyThemeColors(int k) {
        // A THEME outside 0–15 leaves `color` at 0, which is fully transparent.
        int color = 0;
        if (THEME == 0) {
            color = getResources().getColor(R.color.Theme0);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_red);
        } else if (THEME == 1) {
            color = getResources().getColor(R.color.Theme1);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_yellow);

        } else if (THEME == 2) {
            color = getResources().getColor(R.color.Theme2);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_black);

        } else if (THEME == 3) {
            color = getResources().getColor(R.color.Theme3);

        } else if (THEME == 4) {
            color = getResources().getColor(R.color.Theme4);

        } else if (THEME == 5) {
            color = getResources().getColor(R.color.Theme5);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_sky);

        } else if (THEME == 6) {
            color = getResources().getColor(R.color.Theme6);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_circle);

        } else if (THEME == 7) {
            color = getResources().getColor(R.color.Theme7);
            lyric_txt2.setBackgroundResource(R.drawable.textview_bg_red_sq);

        } else if (THEME == 8) {
            // THEME 8 cycles four background colours by slide. 0 and 4 use the first, 1 and 5 the
            // second, 2 and 6 the third, and 3, 7 and any other value the fourth.
            if (k == 0 || k == 4) {
                color = getResources().getColor(R.color.Theme8_1);
            } else if (k == 1 || k == 5) {
                color = getResources().getColor(R.color.Theme8_2);

            } else if (k == 2 || k == 6) {
                color = getResources().getColor(R.color.Theme8_3);

            } else {
                color = getResources().getColor(R.color.Theme8_4);

            }
            backgroundLayer.setBackgroundColor(color);

        } else if (THEME == 9) {
            color = getResources().getColor(R.color.Theme9_2);

        } else if (THEME == 10) {
            color = getResources().getColor(R.color.Theme10);

        } else if (THEME == 11) {
            color = getResources().getColor(R.color.Theme11);

        } else if (THEME == 12) {
            color = getResources().getColor(R.color.Theme12);

        } else if (THEME == 13) {
            color = getResources().getColor(R.color.Theme13);

        } else if (THEME == 14) {
            color = getResources().getColor(R.color.Theme14);

        } else if (THEME == 15) {
            color = getResources().getColor(R.color.Theme15);

        }
        // The lyric background's current drawable must be a GradientDrawable, or this cast throws.
        // Themes that set no drawable above keep whatever background `lyric_txt2` already had.
        if (lyric_txt2.getBackground() != null)
            ((GradientDrawable) lyric_txt2.getBackground().getCurrent()).setColor(applyAlpha(color, 0.7f));

        // The user colour is applied after the lyric box is tinted. The lyric box keeps the theme
        // colour, while the decor layers, borders and background take `themeColor`.
        if (THEME_COLOR) {
            color = themeColor;
            backgroundLayer.setBackgroundColor(color);
        }
        decorLayer1.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer2.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer3.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer4.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer5.setBackgroundColor(applyAlpha(color, 0.7f));
        bottomStripB.setBackgroundColor(applyAlpha(color, 0.7f));

        decorLayer7.setBackgroundColor(applyAlpha(color, 0.7f));
        decorLayer8.setBackgroundColor(applyAlpha(color, 0.7f));
        bottomStripC.setBackgroundColor(applyAlpha(color, 0.7f));

        overlayView.setBackgroundColor(Color.WHITE);
        dividerL23.setBackgroundColor(Color.WHITE);
        dividerL45.setBackgroundColor(Color.WHITE);
        dividerL56.setBackgroundColor(Color.WHITE);
        dividerL78.setBackgroundColor(Color.WHITE);
        dividerL89.setBackgroundColor(Color.WHITE);
        dividerL14.setBackgroundColor(Color.WHITE);
        dividerL47.setBackgroundColor(Color.WHITE);

        dividerA.setBackgroundColor(Color.WHITE);
        dividerB.setBackgroundColor(Color.WHITE);
        dividerC.setBackgroundColor(Color.WHITE);
        dividerD.setBackgroundColor(Color.WHITE);

        // With borders turned off, or in THEME 13, the frame views are made transparent instead of
        // using the theme colour.
        if (!preferences.get_BORDER() || THEME == 13)
            color = getResources().getColor(android.R.color.transparent);

        imageThemeEight.setBackgroundColor(color);
        imageThemeSeven.setBackgroundColor(color);
        divider21.setBackgroundColor(color);
        divider22.setBackgroundColor(color);
        divider23.setBackgroundColor(color);
        bottomView.setBackgroundColor(color);
        divider11.setBackgroundColor(color);
        divider12.setBackgroundColor(color);
        divider13.setBackgroundColor(color);
        bottomView2.setBackgroundColor(color);

    }

}
