package telmenix.photolyrical.videostatusmaker;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import telmenix.photolyrical.videostatusmaker.animtextclass.Typewriter;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import telmenix.photolyrical.videostatusmaker.sticker.AutoResizeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;

import com.glidebitmappool.GlideBitmapPool;

import java.io.InputStream;
import java.util.ArrayList;

public class Trail_Text1 extends AppCompatActivity {
    TextView lyricText;
    /**
     * Filled by onCreate from the asset split on "\n"; stays null if reading the asset throws.
     */
    String[] lyricLines;
    /**
     * Index of the line on screen; playLyricSequence raises it up to 7, so lyricLines needs at
     * least eight entries for showLyricLine to stay in range.
     */
    int currentLine;
    /**
     * Bound to the looper of the thread that constructs the activity; onDestroy clears every
     * callback posted to it.
     */
    Handler handler = new Handler();
    ArrayList<String> pendingTexts = new ArrayList<>();
    int screenWidth;
    /**
     * Set to the current line index by showLyricLine; values 0/4 mean top-left, 1/5 top-right, 2/6
     * bottom-right and 3/7 bottom-left.
     */
    int lyricPosition;
    ImageView userImageOne;
    ImageView userImageTwo;
    LinearLayout addTextLayout;
    /**
     * Animation of the current lyric panel, replaced on each line and paused or resumed by the
     * play/pause buttons.
     */
    ViewAnimator textAnimator;
    /**
     * Entry animation of userImageTwo, cancelled when a new line starts.
     */
    ViewAnimator imageAnimator;
    ColorPicker picker;
    ImageView playButton;

    ViewAnimator fadeAnimator;
    int textColor = -8323328;
    /**
     * Static, so it is shared by every instance of this activity; showLyricLine clears it for each
     * line.
     */
    static ArrayList<Bitmap> savedBitmaps = new ArrayList<>();
    RelativeLayout saveLayout;
    private SVBar svBar;
    private OpacityBar opacityBar;
    ImageView pauseButton;
    Typewriter typewriter;

    // Side blur effect
    public static Bitmap sideBlurt(Bitmap bitmap, int radius) {
        // Draws a rectangle inset by radius on every side with a blur mask, then draws the source
        // with SRC_IN so only pixels under that soft mask survive, fading the edges. The output is
        // taken from GlideBitmapPool with the source's size and config. For example, a 1000x800
        // source with radius 20 masks (20,20)–(980,780), blurred by 20 px.
        Bitmap output = GlideBitmapPool.getBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        Path path = new Path();
        path.moveTo(radius, radius);
        path.lineTo(canvas.getWidth() - radius, radius);
        path.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius);
        path.lineTo(radius, canvas.getHeight() - radius);
        path.lineTo(radius, radius);
        path.close();
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * The sizes scale from a 1080 px design width. On a 720 px screen the padding is 25*720/1080 =
     * 16 (integer division) and the panel is 432x288, that is 60% by 40% of the width.
     */
    void addLyricText(String text) {
        final int padding = (25 * screenWidth / 1080);
        final AutoResizeTextView autoResizeTextView = new AutoResizeTextView(this);
        // The text view is added but INVISIBLE, so it is still measured and laid out without
        // showing before it is rasterised.
        addTextLayout.addView(autoResizeTextView);
        addTextLayout.setPadding(0, 0, 0, 0);
        autoResizeTextView.setTextSize(100.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.4));
        // Adjust gravity based on lyric position
        if (lyricPosition == 0 || lyricPosition == 4) {
            addTextLayout.setGravity(Gravity.TOP | Gravity.LEFT);
            // Margins go on the same sides as the gravity, so the panel sits padding pixels away
            // from its corner; any position outside 0–7 keeps the old gravity and zero margins.
            layoutParams.setMargins(padding, padding, 0, 0);
        } else if (lyricPosition == 1 || lyricPosition == 5) {
            addTextLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
            layoutParams.setMargins(0, padding, padding, 0);
        } else if (lyricPosition == 2 || lyricPosition == 6) {
            addTextLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            layoutParams.setMargins(0, 0, padding, padding);
        } else if (lyricPosition == 3 || lyricPosition == 7) {
            addTextLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            layoutParams.setMargins(padding, 0, 0, padding);
        }
        autoResizeTextView.setLayoutParams(layoutParams);
        autoResizeTextView.setTypeface(lyricText.getTypeface());
        autoResizeTextView.setTextColor(lyricText.getCurrentTextColor());
        autoResizeTextView.setText(text);
        autoResizeTextView.setGravity(Gravity.CENTER);
        autoResizeTextView.setPadding(padding, padding, padding, padding);
        autoResizeTextView.setVisibility(View.INVISIBLE);
        // Posting defers the work until after layout, so the view has a real width and height when
        // viewToBitmap reads them.
        autoResizeTextView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap viewBitmap = viewToBitmap(autoResizeTextView);
                // The text view is swapped for its bitmap, so only the rounded image remains in
                // the layout.
                addTextLayout.removeAllViews();
                RoundedImageView roundedImageView = new RoundedImageView(Trail_Text1.this);
                roundedImageView.setImageBitmap(viewBitmap);
                addTextLayout.addView(roundedImageView);
                // Rounded corner radius based on screen width
                int cornerRadius = (30 * screenWidth / 1080);
                roundedImageView.setCornerRadius(cornerRadius);
                // Reusing the same params keeps the image in the same box and corner as the text
                // view it replaces.
                roundedImageView.setLayoutParams(layoutParams);
                // Left-corner positions start one bitmap width to the left and right-corner ones
                // one width to the right. Both scale from 0 to 1 and spin two full turns over 1.5
                // s.
                if (lyricPosition == 0 || lyricPosition == 3 || lyricPosition == 4 || lyricPosition == 7) {
                    textAnimator = ViewAnimator.animate(roundedImageView).translationX(-viewBitmap.getWidth(), 0.0f)
                            .scale(0, 1)
                            .rotation(0.0f, 720.0f)
                            .duration(1500L)
                            .accelerate();
                } else {
                    textAnimator = ViewAnimator.animate(roundedImageView).translationX(viewBitmap.getWidth(), 0.0f)
                            .scale(0, 1)
                            .rotation(0.0f, 720.0f)
                            .duration(1500L)
                            .accelerate();
                }
                textAnimator.start();
            }
        });
    }

    void setImageRes(int i, ImageView imageView) {
        imageView.setImageResource(i);
    }

    // Convert TextView to bitmap with transparency effect
    Bitmap viewToBitmap(TextView textView) {
        // Uses three pooled ARGB_8888 bitmaps of the view's size: the drawn text, a solid Theme9_1
        // fill, and the result. The fill is copied in, then the text is drawn with DST_OUT, so
        // opaque glyph pixels erase the colour. This leaves a coloured panel with see-through
        // letters, which is why the background is made transparent first.
        int height = textView.getHeight();
        int width = textView.getWidth();
        textView.setBackgroundColor(Color.TRANSPARENT);
        Bitmap textBitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(textBitmap);
        // Laying out at the origin makes the view draw from the bitmap's top-left corner rather
        // than its offset in the parent.
        textView.layout(0, 0, width, height);
        textView.draw(textCanvas);
        Bitmap colorBitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorBitmap.eraseColor(getResources().getColor(R.color.Theme9_1));
        Bitmap maskedBitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskedBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawBitmap(colorBitmap, 0.0f, 0.0f, null);
        maskCanvas.drawBitmap(textBitmap, 0.0f, 0.0f, maskPaint);
        maskPaint.setXfermode(null);
        return maskedBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trail_text);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        saveLayout = findViewById(R.id.savelay);
        userImageTwo = findViewById(R.id.user_image2);
        userImageOne = findViewById(R.id.user_image1);
        lyricText = findViewById(R.id.lyric_txt);
        addTextLayout = findViewById(R.id.add_text_lay);
        playButton = findViewById(R.id.play);
        pauseButton = findViewById(R.id.pause);

        // The lyric text is 75% of the screen width wide and one screen width tall, and saveLayout
        // is a square one screen width on each side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.75), screenWidth);
        lyricText.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        saveLayout.setLayoutParams(layoutParams2);
        // Setup text typing effect
        typewriter = new Typewriter(this);
        addTextLayout.addView(typewriter);
        addTextLayout.bringToFront();
        typewriter.setTextSize(33.0f);
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        typewriter.setLayoutParams(typeParams);
        typewriter.setGravity(Gravity.CENTER);
        int padding = (25 * screenWidth / 1080);
        typewriter.setPadding(padding, padding, padding, padding);
        String lyricsFilePath = "lyrics/Dekhte Dekhte -Sochta Hoon Ke Wo Kitne Masoom Thay Sochta Hoon Ke Wo Kitne Masoom Thay Kya Se Kya Ho Gaye Dekhte Dekhte.txt";
        try {
            // Reads the asset in one call sized by available() and decodes it with the platform
            // default charset.
            InputStream inputStream = getAssets().open(lyricsFilePath);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String lyrics = new String(buffer);
            typewriter.animateText(lyrics);
            typewriter.setCharacterDelay(100L);
            // Splitting on "\n" alone leaves a trailing "\r" on each line of a CRLF file.
            lyricLines = lyrics.split("\n");
        } catch (Exception e) {
            Log.e("Error_Save:", e.toString());
        }
        currentLine = 0;
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animators are null until the first line has shown, hence the checks; the
                // typewriter is created in onCreate before these listeners.
                if (imageAnimator != null)
                    imageAnimator.resume();
                if (textAnimator != null)
                    textAnimator.resume();
                typewriter.resumeAnim();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageAnimator != null)
                    imageAnimator.pause();
                if (textAnimator != null)
                    textAnimator.pause();
                typewriter.pauseAnim();
            }
        });
    }


    // Shows the lyric lines one after another, every 3.8 seconds
    void playLyricSequence() {
        showLyricLine(currentLine);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentLine < 7) {
                    currentLine++;
                    playLyricSequence();
                } else {
                    setImageRes(R.drawable.trail_img4, userImageTwo);
                    userImageTwo.bringToFront();
                }
            }
        }, 3800L);
    }

    void showLyricLine(int position) {
        // Storing position in lyricPosition is what later picks the corner and slide direction in
        // addLyricText and SlideInText.
        lyricText.setText(lyricLines[position]);
        lyricPosition = position;
        // Animate images back to start position
        ViewAnimator.animate(userImageOne).dp()
                .translationX(0.0f)
                .translationY(0.0f)
                .scale(0.5f)
                .alpha(1.0f)
                .duration(1L)
                .andAnimate(userImageTwo).dp()
                .translationX(0.0f)
                .translationY(0.0f)
                .scale(0.5f)
                .alpha(1.0f)
                .duration(1L)
                .accelerate()
                .start();
        // Cancelling the previous line's animations keeps them from overriding the fresh reset and
        // entry animation.
        if (imageAnimator != null)
            imageAnimator.cancel();
        if (fadeAnimator != null)
            fadeAnimator.cancel();
        addTextLayout.setBackgroundColor(Color.TRANSPARENT);
        userImageOne.setVisibility(View.GONE);
        setImageRes(R.drawable.trail_img2, userImageTwo);
        // Posting waits until userImageTwo is laid out with its new drawable, so getHeight is
        // valid. An 800 px tall image starts 400 px above its place.
        userImageTwo.post(new Runnable() {
            @Override
            public void run() {
                int imageOneWidth = userImageOne.getWidth();
                int imageOneHeight = userImageOne.getHeight();
                int imageTwoWidth = userImageTwo.getWidth();
                int moveDistance = (int) (userImageTwo.getHeight() / 2.0f);
                userImageTwo.bringToFront();
                imageAnimator = ViewAnimator.animate(userImageTwo).translationY(-moveDistance, 0.0f)
                        .rotation(360.0f, 0.0f).scale(0, 1)
                        .alpha(0.3f, 1.0f)
                        .duration(1500L)
                        .accelerate();
                imageAnimator.start();
                // Per-line collections are emptied before the new panel is built.
                savedBitmaps.clear();
                pendingTexts.clear();
                addTextLayout.bringToFront();
                addTextLayout.removeAllViews();

                // The 400 ms delay starts the text panel after the image entry begins;
                // addLyricText reads the line already put into lyricText.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addLyricText(lyricText.getText().toString());
                    }
                }, 400L);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending callbacks stops the lyric chain and any delayed addLyricText from
        // running after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows its TextView and slides it in from half its width. Positions 1/5 and 2/6 enter from
     * the right; 0/4, 3/7 and any other value enter from the left. The width is converted from px
     * to dp because dp() treats translations as dp, so 600 px at density 2 gives 150 dp, which is
     * 300 px.
     */
    static class SlideInText implements Runnable {
        Trail_Text1 owner;
        TextView textView;
        SlideInText(Trail_Text1 trail_Text1, TextView textView) {
            this.owner=trail_Text1;
            this.textView=textView;
        }
        @Override
        public void run() {
            this.textView.setVisibility(View.VISIBLE);
            int moveWidth = (int) (this.textView.getWidth() / 2.0f / owner.getResources().getDisplayMetrics().density);
            if (owner.lyricPosition == 0 || owner.lyricPosition == 4) {
                owner.textAnimator = ViewAnimator.animate(this.textView).dp().translationX(-moveWidth, 0.0f).duration(1500).accelerate();
            } else if (owner.lyricPosition == 1 || owner.lyricPosition == 5) {
                owner.textAnimator = ViewAnimator.animate(this.textView).dp().translationX(moveWidth, 0.0f).duration(1500).accelerate();
            } else if (owner.lyricPosition == 2 || owner.lyricPosition == 6) {
                owner.textAnimator = ViewAnimator.animate(this.textView).dp().translationX(moveWidth, 0.0f).duration(1500).accelerate();
            } else {
                owner.textAnimator = ViewAnimator.animate(this.textView).dp().translationX(-moveWidth, 0.0f).duration(1500).accelerate();
            }
            owner.textAnimator.start();
        }
    }

    /**
     * Dismisses the given dialog when its view is clicked.
     */
    static class CancelDialog implements View.OnClickListener {
        Dialog dialog;
        CancelDialog(Dialog dialog) {
            this.dialog=dialog;
        }
        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    /**
     * Copies the picker's colour into textColor and onto saveLayout's background. The background's
     * current drawable must be a GradientDrawable, or the cast throws ClassCastException.
     */
    static class ApplyPickedColor implements View.OnClickListener {
        Trail_Text1 owner;
        Dialog dialog;
        ApplyPickedColor(Trail_Text1 trail_Text1, Dialog dialog) {
            this.owner=trail_Text1;
            this.dialog=dialog;
        }
        @Override
        public void onClick(View view) {
            this.owner.textColor = this.owner.picker.getColor();
            GradientDrawable background = (GradientDrawable) this.owner.saveLayout.getBackground().getCurrent();
            background.setColor(this.owner.textColor);
            this.dialog.dismiss();
        }
    }

    /**
     * Dismisses the given dialog when its view is clicked, the same as CancelDialog.
     */
    static class CloseDialog implements View.OnClickListener {
        Dialog dialog;
        CloseDialog(Dialog dialog) {
            this.dialog=dialog;
        }
        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }
}
