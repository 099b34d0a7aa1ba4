package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import telmenix.photolyrical.videostatusmaker.sticker.SuperTextView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import java.util.ArrayList;

/**
 * Plays lyric lines over images with animated text and shows save progress. The static flags,
 * cancel among them, are shared with other classes and checked at each step.
 */
public class Preview1 extends Activity {

    public static TextView lyric_txt2, lyric_txt1, title;
    public static int w;
    public static int THEME;
    public static boolean THEME_COLOR = false;
    public static boolean random_b = true;
    public static boolean complete = false;

    public static UnifiedNativeAdView nativeAdView;
    public static FrameLayout flNativeAds;
    public static boolean cancel = false;
    static ArrayList<Bitmap> bitmapCache = new ArrayList<>();

    ArrayList<String> lyricLines = new ArrayList<>();
    ArrayList<String> splitLines = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> thumbPaths = new ArrayList<>();
    String[] lyrics;
    AppPreferences preferences;
    String videoName;

    Dialog saveDialog;
    TextView progressText;
    SeekBar progressBar;

    Typeface typeface;
    Handler handler = new Handler();
    Handler uiHandler = new Handler();
    Handler delayHandler = new Handler();
    CountDownTimer countDownTimer;

    RelativeLayout topLayout, bottomLayout, overlayLayout, contentLayout;
    RelativeLayout backgroundLayout, animatedLayer;
    LinearLayout lyricContainer, lyricContainer2, bottomBar;
    ImageView mainImage, secondImage, backgroundImage, frameImage, overlayImage, decorImage, logoImage;
    LinearLayout decorLayer;
    View dividerView;
    SuperTextView stickerText;
    SaveBitmap saveTask;
    CopyBitmap copyTask;
    Animation slideLeftAnimation;
    Animation slideRightAnimation;
    Animation enterAnimation;
    Animation exitAnimation;
    Animation animation;
    int themeColor = 0xff80ff00;

    int currentIndex;
    int currentIndex2;
    int savedImageIndex;
    int defaultStyle;

    ViewAnimator currentAnimator;
    ViewAnimator animatorThree;
    ViewAnimator textAnimator;

    // ================== CORE ==================

    void showLyricLine(final int index) {
        Log.e("Position", "" + index);
        Log.e("SavedImage", "" + savedImageIndex);

        // Once cancel is set, each line step resets state and returns without touching the views.
        if (cancel) {
            resetState();
            return;
        }

        // If lyrics is null or index is past its end, the exception is swallowed and lyric_txt1
        // keeps the previous line's text. The delayed step below reads that text back.
        try {
            lyric_txt1.setText(lyrics[index]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = index;

        hideView(topLayout);
        showView(bottomLayout);

        // When Utils.st is null or "c" only the main image is loaded. Otherwise thumbPaths needs
        // an entry at index as well.
        String theme = Utils.st;
        if (theme != null && !theme.equals("c")) {
            loadImage(imagePaths.get(index), mainImage);
            loadImage(thumbPaths.get(index), secondImage);
        } else {
            loadImage(imagePaths.get(index), mainImage);
        }
        prepareLayouts(index);

        // Over 1 ms both layouts are reset to a fixed pose (no offset, half scale, 0.3 alpha)
        // before the new line's animation.
        ViewAnimator.animate(topLayout).dp().translationX(0f).translationY(0f).scale(0.5f)
                .alpha(0.3f).duration(1)
                .andAnimate(bottomLayout).dp().translationX(0f).translationY(0f).scale(0.5f)
                .alpha(0.3f).duration(1)
                .accelerate().start();

        // The previous line's animators are cancelled so they stop driving the same views once the
        // next line starts.
        if (currentAnimator != null) currentAnimator.cancel();
        if (animatorThree != null) animatorThree.cancel();

        // Posting to mainImage runs this after layout, so getHeight and getWidth return measured
        // sizes instead of zero.
        mainImage.post(new Runnable() {
            @Override
            public void run() {
                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();

                int height = bottomLayout.getHeight();
                int width = bottomLayout.getWidth();
                // The lyric box takes half the width and the full height, e.g. 1080 x 600 gives
                // 540 x 600.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2, height);
                bottomLayout.bringToFront();

                // Even positions slide in from the top on the left half, odd ones from the bottom on the right half
                switch (index) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .translationY(-height, 0)
                                .alpha(0.3f, 1f)
                                .duration(1500).accelerate();
                        animatorThree = ViewAnimator.animate(lyricContainer)
                                .translationY(height, 0)
                                .duration(2000).accelerate();
                        break;
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        bottomLayout.bringToFront();
                        currentAnimator = ViewAnimator.animate(bottomLayout)
                                .translationY(height, 0)
                                .alpha(0.3f, 1f)
                                .duration(1500).accelerate();
                        animatorThree = ViewAnimator.animate(lyricContainer)
                                .translationY(-height, 0)
                                .duration(2000).accelerate();
                        break;
                }

                // The colour repeats every four positions: 0 and 4, 1 and 5, 2 and 6 get their own
                // colours. Every other position, 3 and 7 included, gets Theme8_4. THEME_COLOR
                // overrides all of them.
                int color = (index == 0 || index == 4) ? getResources().getColor(R.color.Theme8_1)
                        : (index == 1 || index == 5) ? getResources().getColor(R.color.Theme8_2)
                        : (index == 2 || index == 6) ? getResources().getColor(R.color.Theme8_3)
                        : getResources().getColor(R.color.Theme8_4);
                if (THEME_COLOR) {
                    color = themeColor;
                }
                lyricContainer.setBackgroundColor(applyAlpha(color, 0.7f));
                lyricContainer.setLayoutParams(layoutParams);

                // The animators start only after the new layout params are set, so they move the
                // box in its final half.
                currentAnimator.start();
                animatorThree.start();
                // The previous line's cached bitmaps, split lines and child views are cleared
                // before the new line is built.
                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();
                // The text is read from lyric_txt1 when this runs, 400 ms later, not now. A
                // setText in between changes which line gets animated. The delay also lets the box
                // start sliding before its letters are added.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addAnimatedLyric(lyric_txt1.getText().toString());
                    }
                }, 400);
            }
        });
    }

    public void setComplete(final String outputPath) {
        if (progressText != null) {
            progressText.setText("100%");
        }
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
        // When cancel is set, a notification replaces the Save_Video screen. Otherwise the dialog
        // stays at 100% for one second before Save_Video opens with outputPath.
        if (cancel) {
            showNotification(Preview1.this, "Video Saved", videoName + ".mp4");
            finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                    Intent intent = new Intent(getApplicationContext(), Save_Video.class);
                    intent.putExtra("outpath", outputPath);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }
    }


    public void showNotification(Context context, String title, String message) {

        Intent intent = new Intent(context, Save_Video.class);
        // The notification carries Utils.video_url, not the outputPath given to setComplete.
        intent.putExtra("outpath", Utils.video_url);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);


        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int sdkInt = Build.VERSION.SDK_INT;
        Notification.Builder notification;
        if (sdkInt >= Build.VERSION_CODES.O) {

            String channel_id = "notification_id";
            CharSequence channel_name = "notification";
            int importance_level = NotificationManager.IMPORTANCE_HIGH;

            // On O and above a notification must have a channel. The channel is registered before
            // notify below, and registering the same id again does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_name, importance_level);
            notification = new Notification.Builder(context, channel_id)
                    .setSmallIcon(R.drawable.not_icon)
                    .setChannelId(channel_id)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);
            notification.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE
                    | Notification.FLAG_AUTO_CANCEL;

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }


        } else {

            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.not_icon)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);
            notification.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE
                    | Notification.FLAG_AUTO_CANCEL;
        }

        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.drawable.not_icon);
            notification.setColor(context.getResources().getColor(android.R.color.black));
        } else {

            notification.setSmallIcon(R.drawable.not_icon);
        }


        notification.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE
                | Notification.FLAG_AUTO_CANCEL;

        if (mNotificationManager != null) {
            // The id is the current time cut to an int, so each call usually posts a separate
            // notification instead of replacing the last one.
            mNotificationManager.notify((int) System.currentTimeMillis(),
                    notification.build());

        }

    }


    // ================== ANIMATED LYRICS ==================

    void addWordRow(String line) {
        // One horizontal row per line. Each character is added with its position, and an empty
        // line leaves an empty row.
        LinearLayout rowLayout = new LinearLayout(this);
        lyricContainer2.addView(rowLayout);
        lyricContainer2.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(linearParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.BOTTOM);

        for (int i = 0; i < line.length(); i++) {
            addSecondaryLetter(rowLayout, line.charAt(i), i);
        }
    }


    void showLyricLineFade2(final int index) {
        Log.e("Position", "" + index);
        Log.e("SavedImage", "" + savedImageIndex);

        if (cancel) {
            resetState();
            return;
        }

        try {
            lyric_txt1.setText(lyrics[index]);
        } catch (Exception e) {
            e.toString();
        }

        currentIndex = index;

        hideView(topLayout);
        showView(bottomLayout);

        String theme = Utils.st;
        if (theme != null && !theme.equals("c")) {
            loadImage(imagePaths.get(index), mainImage);
            loadImage(thumbPaths.get(index), secondImage);
        } else {
            loadImage(imagePaths.get(index), mainImage);
        }
        prepareLayouts(index);

        ViewAnimator.animate(topLayout).dp().translationX(0f).translationY(0f).scale(0.5f)
                .alpha(0.3f).duration(1)
                .andAnimate(bottomLayout).dp().translationX(0f).translationY(0f).scale(0.5f)
                .alpha(0.3f).duration(1)
                .accelerate().start();

        // Only currentAnimator is cancelled here. animatorThree is left as the previous step set
        // it.
        if (currentAnimator != null) currentAnimator.cancel();

        mainImage.post(new Runnable() {
            @Override
            public void run() {
                copyTask = null;
                copyTask = new CopyBitmap();
                copyTask.execute();

                int height = bottomLayout.getHeight();
                bottomLayout.bringToFront();

                // The layout spins back from a full turn and grows from zero while sliding down
                // from one layout height above.
                currentAnimator = ViewAnimator.animate(bottomLayout)
                        .translationY(-height, 0).rotation(360, 0).scale(0, 1).alpha(0.3f, 1f)
                        .duration(1500).accelerate();
                currentAnimator.start();
                bitmapCache.clear();
                splitLines.clear();
                lyricContainer.bringToFront();
                lyricContainer.removeAllViews();

                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addRoundedLyric(lyric_txt1.getText().toString());
                    }
                }, 400);
            }
        });
    }

    void addTextLine(String line, int delayOffset) {
        final TextView lyricTextView = new TextView(this);
        final int delayIncrement = delayOffset * 200;

        lyricContainer2.addView(lyricTextView);
        lyricContainer2.setGravity(Gravity.CENTER);

        lyricTextView.setTypeface(lyric_txt2.getTypeface());
        lyricTextView.setTextColor(lyric_txt2.getCurrentTextColor());
        lyricTextView.setText(line);
        lyricTextView.setVisibility(View.INVISIBLE);

        if (preferences.get_ALL_CAPS()) {
            lyricTextView.setAllCaps(true);
        } else {
            lyricTextView.setAllCaps(false);
        }

        if (MainActivity.fs == 1) {
            lyricTextView.setTextSize(30);
        } else {
            lyricTextView.setTextSize(35);
        }

        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // When random_b is false the style index is pinned to defaultStyle. The sticker and
        // styled-word methods rely on the same rule.
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        lyricTextView.setLayoutParams(linearParams);

        // Only the latest line's animator is kept. Cancelling stops a running one when another
        // line is queued.
        if (textAnimator != null) {
            textAnimator.cancel();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lyricTextView.setVisibility(View.VISIBLE);
                int translateY = lyricTextView.getHeight() / 4;
                textAnimator = ViewAnimator.animate(lyricTextView)
                        .scaleY(0f, 1f)
                        .translationY(-translateY, 0)
                        .duration(600)
                        .accelerate();
                textAnimator.start();
            }
        }, delayIncrement);
    }

    void showProgressDialog() {
        saveDialog = new Dialog(Preview1.this);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView, which would otherwise throw.
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setContentView(R.layout.savepro_dialog);
        // The dialog cannot be dismissed by the user. Only setComplete dismisses it.
        saveDialog.setCancelable(false);

        LinearLayout dialogContainer = (LinearLayout) saveDialog.findViewById(R.id.mainLay);

        flNativeAds = (FrameLayout) saveDialog.findViewById(R.id.flNativeAds);
        nativeAdView = (UnifiedNativeAdView) saveDialog.findViewById(R.id.ad_view);
        initNativeAdvanceAds(nativeAdView);

        int dialogWidth = getResources().getDisplayMetrics().widthPixels;
        int dialogHeight = getResources().getDisplayMetrics().heightPixels;
        // The dialog is scaled from a 1080 x 1920 design. A 720 x 1280 screen gives 600 x 873,
        // with the fraction dropped by integer division.
        dialogContainer.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth * 900 / 1080, dialogHeight * 1310 / 1920));


        TextView dialogTitle = (TextView) saveDialog.findViewById(R.id.title);
        progressText = (TextView) saveDialog.findViewById(R.id.txt_pro);
        dialogTitle.setTypeface(typeface);
        progressText.setTypeface(typeface);

        progressBar = (SeekBar) saveDialog.findViewById(R.id.pro_seek);
        progressBar.setMax(100);

        // Progress is estimated from elapsed time and held at 99% until the save completes
        if (THEME == 0) {
            // Progress is elapsed time divided by the tick interval, capped at 99. At 400 ms per
            // tick, 10 s shows 25% and 99% arrives at about 39.6 s. The other branch counts
            // seconds, reaching 99% at 99 s. Both run for 140 s.
            countDownTimer = new CountDownTimer(140000, 400) {
                public void onFinish() {
                    // Utils.complete is checked so the timer does not pull the display back below
                    // the 100% set by setComplete.
                    if (!Utils.complete) {
                        progressText.setText("99%");
                        progressBar.setProgress(99);
                    }
                }

                public void onTick(long millisUntilFinished) {
                    long duration = millisUntilFinished;
                    duration = (140000 - duration) / 400;
                    if (duration <= 99 && !Utils.complete) {
                        progressText.setText(duration + "");
                        progressBar.setProgress(Integer.parseInt(progressText.getText().toString()));
                        progressText.setText(progressBar.getProgress() + "%");
                    }
                }
            }.start();
        } else {
            countDownTimer = new CountDownTimer(140000, 1000) {
                public void onFinish() {
                    if (!Utils.complete) {
                        progressText.setText("99%");
                        progressBar.setProgress(99);
                    }
                }

                public void onTick(long millisUntilFinished) {
                    long duration = millisUntilFinished;
                    duration = (140000 - duration) / 1000;
                    if (duration <= 99 && !Utils.complete) {
                        progressText.setText(duration + "");
                        progressBar.setProgress(Integer.parseInt(progressText.getText().toString()));
                        progressText.setText(progressBar.getProgress() + "%");
                    }
                }
            }.start();
        }

        saveDialog.show();

    }

    void addStickerWord(String line) {
        // Sizes are scaled against 1080. A w of 720 gives base 10 and padding 26, the fractions
        // dropped by integer division.
        int base = 15 * w / 1080;
        int padding = 40 * w / 1080;
        final SuperTextView stickerWord = new SuperTextView(Preview1.this);

        LinearLayout.LayoutParams stickerParams;
        if (MainActivity.fs == 1) {
            stickerWord.setTextSize(17);
            stickerParams = new LinearLayout.LayoutParams((int) (0.6 * w), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            stickerWord.setTextSize(20);
            stickerParams = new LinearLayout.LayoutParams((int) (0.7 * w), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }
        // Adjust position based on currentIndex2
        int theme = currentIndex2;
        // Each style picks a corner: 0 and 4 top-left, 1 and 5 top-right, 2 and 6 bottom-right, 3
        // and 7 bottom-left. The negative margin pushes the sticker 2 * base past that edge. Any
        // other index leaves gravity and margins unchanged.
        if (theme == 0 || theme == 4) {
            lyricContainer2.setGravity(Gravity.TOP | Gravity.LEFT);
            stickerParams.setMargins(-base * 2, base * 2, 0, 0);
        } else if (theme == 1 || theme == 5) {
            lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
            stickerParams.setMargins(0, base * 2, -base * 2, 0);
        } else if (theme == 2 || theme == 6) {
            lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            stickerParams.setMargins(0, base, -base * 2, base * 2);
        } else if (theme == 3 || theme == 7) {
            lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            stickerParams.setMargins(-base * 2, 0, 0, base * 2);
        }

        stickerWord.setLayoutParams(stickerParams);
        stickerWord.setGravity(Gravity.CENTER);
        stickerWord.setTypeface(lyric_txt2.getTypeface());
        stickerWord.setTextColor(lyric_txt2.getCurrentTextColor());
        stickerWord.setText(line);
        stickerWord.setBackgroundResource(R.drawable.textview_bg_black);
        stickerWord.setDynamicStyle(SuperTextView.DynamicStyle.CHANGE_COLOR);
        stickerWord.setSelectedColor(getResources().getColor(R.color.font_Theme14));
        // line must be non-empty, since 2500 / 0 throws ArithmeticException. With 10 characters
        // each colour step lasts 250 ms.
        stickerWord.setDuration(2500 / line.length());
        stickerWord.start();

        if (preferences.get_ALL_CAPS()) {
            stickerWord.setAllCaps(true);
        } else {
            stickerWord.setAllCaps(false);
        }

        // The cast holds only while textview_bg_black resolves to a GradientDrawable. All eight
        // radii are base, so every corner is rounded equally.
        GradientDrawable background = (GradientDrawable) stickerWord.getBackground().getCurrent();
        float radius = base;
        background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        stickerWord.setPadding(padding, padding, padding, padding);

        lyricContainer2.addView(stickerWord);
        if (THEME_COLOR) {
            background.setColor(applyAlpha(themeColor, 0.7f));
        }
    }

    /**
     * 400 ms matches the delay before the next line's text is added.
     */
    void hideViewDelayed(final View view) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 400);
    }

    void addStyledWord(String line, int delayOffset) {
        int padding = 15 * w / 1080;
        final TextView styledWord = new TextView(Preview1.this);
        final int delayIncrement = delayOffset * 200;

        lyricContainer2.addView(styledWord);
        styledWord.setTypeface(lyric_txt2.getTypeface());
        styledWord.setTextColor(lyric_txt2.getCurrentTextColor());
        styledWord.setText(line);
        styledWord.setBackgroundResource(R.drawable.theme15_textview);
        styledWord.setVisibility(View.INVISIBLE);

        if (preferences.get_ALL_CAPS()) {
            styledWord.setAllCaps(true);
        } else {
            styledWord.setAllCaps(false);
        }

        // Both branches use size 20 and differ only in the margin from the container edge: 25 or
        // 15 per 1080 of w.
        int wordMargin;
        if (MainActivity.fs == 1) {
            styledWord.setTextSize(20);
            wordMargin = 25 * w / 1080;
        } else {
            styledWord.setTextSize(20);
            wordMargin = 15 * w / 1080;
        }

        LinearLayout.LayoutParams wordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!random_b) {
            currentIndex2 = defaultStyle;
        }

        int theme = currentIndex2;
        // Even styles sit top-right and slide in from the right. Odd styles sit bottom-left and
        // slide in from the left.
        if (theme == 0 || theme == 2 || theme == 4 || theme == 6) {
            lyricContainer2.setGravity(Gravity.TOP | Gravity.RIGHT);
            wordParams.setMargins(0, wordMargin, padding, 0);
        } else {
            lyricContainer2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            wordParams.setMargins(padding, 0, 0, wordMargin);
        }
        styledWord.setLayoutParams(wordParams);
        styledWord.setPadding(padding, padding, padding, padding);

        if (THEME_COLOR) {
            ((GradientDrawable) styledWord.getBackground().getCurrent()).setColor(applyAlpha(themeColor, 0.7f));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                styledWord.setVisibility(View.VISIBLE);
                // currentIndex2 is read again when the word appears. If it changes during the
                // delay, the slide direction can differ from the corner chosen above.
                int theme = currentIndex2;
                if (theme == 0 || theme == 2 || theme == 4 || theme == 6) {
                    slideRightAnimation = AnimationUtils.loadAnimation(Preview1.this, R.anim.slide_from_right);
                    styledWord.startAnimation(slideRightAnimation);
                } else {
                    slideLeftAnimation = AnimationUtils.loadAnimation(Preview1.this, R.anim.slide_from_left);
                    styledWord.startAnimation(slideLeftAnimation);
                }
            }
        }, delayIncrement);
    }
}
