/*
 * Runs a photo editing screen that works on the shared bitmap held in Utils.selected_Bitmap and
 * ends by storing a capture of the edited square in Utils.save. The rotate and flip buttons
 * replace that shared bitmap at once. The brightness, saturation and edge-fade sliders instead
 * render previews from it into currentBitmap, and only a panel's done button copies the preview
 * back. Frame and effect overlays are loaded from asset folders that onCreate lists. Drawings and
 * stickers come back from other activities through the static drawBit and stickBit fields. The
 * done button clears sticker edit state, snapshots saveLayout and finishes with RESULT_OK.
 */
package telmenix.photolyrical.videostatusmaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.adapter.Effect_Adapter;
import telmenix.photolyrical.videostatusmaker.adapter.ImageFrame_Adapter;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.UtilsFol.FastBlur;
import telmenix.photolyrical.videostatusmaker.sticker.StickerView;

import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Utils.selected_Bitmap must already hold a bitmap when this activity is created, because onCreate
 * reads its width and height to build the blurred background.
 */
public class Edit2 extends AppCompatActivity
{

    /**
     * These request codes route results in onActivityResult. The text screen is started with
     * stickerRequestCode as well, so its result is handled exactly like a new sticker.
     */
    int drawRequestCode=1111;
    int stickerRequestCode=2222;

    /**
     * Both are read in onActivityResult after a RESULT_OK. Nothing in this class assigns them, so
     * they must be set before the launched screen returns.
     */
    public static Bitmap drawBit;
    public static Bitmap stickBit;

    TextView title;
    RelativeLayout saveLayout;

    ImageView back;
    ImageView done;

    FrameLayout frame;

    ImageView frameButton;
    ImageView effectButton;
    ImageView stickerButton;
    ImageView textButton;
    ImageView rotateButton;
    ImageView flipButton;
    ImageView paintButton;
    ImageView flipUdButton;
    ImageView brightButton;
    ImageView saturationButton;
    ImageView sharpButton;

    RecyclerView effectList;
    RecyclerView frameList;

    RecyclerView.LayoutManager frameLayoutManager;
    RecyclerView.LayoutManager effectLayoutManager;

    ImageFrame_Adapter frameAdapter;
    Effect_Adapter effectAdapter;
    /**
     * These are file names listed from the image_frame and effect asset folders. setFrame and
     * setEffect index into them by position, and position 0 means no overlay.
     */
    String[] frameAssets;
    String[] effectAssets;

    ImageView userImage;
    ImageView frameImage;
    ImageView effectImage;
    ImageView drawImage;

    int screenWidth;
    int screenHeight;
    Typeface typeface;

    LinearLayout brightLayout;
    LinearLayout saturationLayout;
    LinearLayout darkLayout;

    SeekBar brightSeek;
    SeekBar saturationSeek;
    SeekBar darkSeek;

    ImageView brightDone;
    ImageView saturationDone;
    ImageView darkDone;

    /**
     * This offset is added to each color channel, ranging from -200 to 200 through the slider.
     * contrast is never changed in this class, so the channel scale stays 1.0 and only the offset
     * varies.
     */
    float brightness=0f;
    float contrast=1.0f;
    /**
     * Holds the latest slider preview. Each of the three panel done buttons copies it into
     * Utils.selected_Bitmap.
     */
    Bitmap currentBitmap;

    /**
     * The sticker currently in edit mode, null until the first sticker is added. stickerViews
     * keeps every sticker still on the frame, in insertion order unless onTop moves one to the
     * end.
     */
    StickerView currentSticker;
    ArrayList<View> stickerViews=new ArrayList<>();

    /**
     * preScale(-1, 1) mirrors x. createBitmap with a matrix shifts the result back to the origin,
     * so the output has the same size as the input, mirrored left to right.
     */
    public static Bitmap LRBitmap(Bitmap original)
    {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * The rotation is about the origin, and createBitmap sizes the output to the rotated bounds.
     * For example, an 800x600 bitmap turned 90 degrees comes back as 600x800.
     */
    public static  Bitmap RotateBitmap(Bitmap original,float degree)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Mirrors along y, producing a same-size bitmap flipped top to bottom.
     */
    public static Bitmap UDBitmap(Bitmap original)
    {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Builds a sticker from the static stickBit and wires its callbacks to stickerViews and the
     * frame. Adding it last to the frame makes it draw above earlier stickers and overlays. The
     * new sticker then becomes the one being edited.
     */
    private void addStickerView()
    {
        final  StickerView sticker=new StickerView(this);
        sticker.SetStickBitmap(stickBit);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting must drop the sticker from both the list and the frame, or the list
                // would keep a view that is no longer shown.
                stickerViews.remove(sticker);
                frame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode from the sticker held in currentSticker to the one that reported
                // the edit, so only one sticker shows its edit state.
                currentSticker.setInEdit(false);
                currentSticker=stickerView;
                stickerView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of stickerViews. If it is already last, the list is
                // left untouched.
                int position=stickerViews.indexOf(stickerView);
                if (position==stickerViews.size()-1){
                    return;
                }
                StickerView stickerTemp=(StickerView)stickerViews.remove(position);
                stickerViews.add(stickerViews.size(),stickerTemp);
            }
        });

        // Each sticker view is given the full size of the frame.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame.addView(sticker,params);
        stickerViews.add(sticker);
        setCurrentEdit(sticker);

    }

    /**
     * Turns off edit mode on the previous sticker, if there is one, before marking the given
     * sticker as the one being edited.
     */
    private void setCurrentEdit(StickerView stickerView)
    {
        if (currentSticker!=null)
        {
            currentSticker.setInEdit(false);
        }
        currentSticker=stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Fades the bitmap's edges by drawing a blurred, inset rectangle as an alpha mask and then
     * painting src only where that mask has alpha. The output comes from GlideBitmapPool with
     * src's size and config. For example, on a 1000x1000 image with r1 = 20, the rectangle runs
     * from (20,20) to (980,980), and its edge is softened by a blur of radius 20.
     */
    public static Bitmap sideBlurt(Bitmap src, int r1) {
        float r = r1;
        Bitmap output = GlideBitmapPool.getBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL));
        Path p = new Path();

        // The path is inset by r on every side, so a larger r both shrinks the visible area and
        // widens the soft border.
        p.moveTo(r, r);
        p.lineTo(canvas.getWidth() - r1, r);
        p.lineTo(canvas.getWidth() - r1, canvas.getHeight() - r1);
        p.lineTo(r, canvas.getHeight() - r1);
        p.lineTo(r, r);
        p.close();
        canvas.drawPath(p, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha. Drawing the
        // bitmap after the mask therefore clips it to the blurred shape. In the reverse order, the
        // bitmap would simply be covered.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0f, 0f, paint);
        return output;
    }

    /**
     * Redraws the bitmap through a saturation color matrix into a new ARGB_8888 bitmap. A sat of 0
     * gives grayscale, 1 leaves the colors unchanged, and 2 doubles the saturation.
     */
    private Bitmap updateSat(Bitmap bitmap, float sat)
    {
        Bitmap final_bitmap=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(final_bitmap);
        Paint paint=new Paint();
        ColorMatrix colorMatrix=new ColorMatrix();
        colorMatrix.setSaturation(sat);
        ColorMatrixColorFilter filter=new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap,0,0,paint);
        return final_bitmap;
    }

    /**
     * Wires every button and slider. It must run after the views are found in onCreate and after
     * the sliders' initial progress is set, so that setting progress does not trigger a preview.
     */
    void setListeners()
    {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sticker edit mode first keeps the sticker edit state out of the
                // captured image.
                userImage.performClick();
                // Turning the drawing cache off and back on discards any earlier cache, so
                // buildDrawingCache renders the current state of saveLayout.
                saveLayout.setDrawingCacheEnabled(false);
                saveLayout.setDrawingCacheEnabled(true);
                saveLayout.buildDrawingCache();
                Utils.save = saveLayout.getDrawingCache();
                setResult(RESULT_OK);
                finish();
            }
        });

        brightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Progress ranges from 0 to 400 and is centered at 200. Progress 250 gives +50 per
                // channel, 200 gives no change, and 0 gives -200.
                brightness=progress-200;
                // Each move renders from Utils.selected_Bitmap rather than from the last preview,
                // so slider moves replace each other instead of stacking until brightDone commits
                // the preview.
                currentBitmap=applyBrightnessContrast(Utils.selected_Bitmap,contrast,brightness);
                userImage.setImageBitmap(currentBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        saturationSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

                // Progress from 0 to 200 maps to a saturation of 0.0 to 2.0. The initial 100 gives
                // 1.0, which leaves the colors unchanged.
                currentBitmap=updateSat(Utils.selected_Bitmap,progress/100f);
                userImage.setImageBitmap(currentBitmap);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        darkSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

                // At progress 0 no new preview is rendered, and userImage keeps whatever it showed
                // last.
                if (progress>0)
                {
                    currentBitmap=sideBlurt(Utils.selected_Bitmap,progress);
                    userImage.setImageBitmap(currentBitmap);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // Each panel button follows the same pattern. It resets the toggle icons, hides the other
        // lists and slider panels, then toggles its own panel. Because the reset runs first,
        // closing a panel leaves its icon in the unpressed state.
        brightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrameButtons();
                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                saturationLayout.setVisibility(View.GONE);
                darkLayout.setVisibility(View.GONE);

                if (brightLayout.getVisibility() == View.GONE)
                {
                    brightLayout.setVisibility(View.VISIBLE);
                    brightButton.setImageResource(R.drawable.brightness_pressed);
                } else {
                    brightLayout.setVisibility(View.GONE);
                }
            }
        });

        saturationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrameButtons();
                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                brightLayout.setVisibility(View.GONE);
                darkLayout.setVisibility(View.GONE);

                if (saturationLayout.getVisibility() == View.GONE)
                {
                    saturationLayout.setVisibility(View.VISIBLE);
                    saturationButton.setImageResource(R.drawable.saturation_pressed);
                } else {
                    saturationLayout.setVisibility(View.GONE);
                }
            }
        });

        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrameButtons();
                effectList.setVisibility(View.GONE);
                brightLayout.setVisibility(View.GONE);
                saturationLayout.setVisibility(View.GONE);
                darkLayout.setVisibility(View.GONE);

                if (frameList.getVisibility() == View.GONE)
                {
                    frameList.setVisibility(View.VISIBLE);
                    frameButton.setImageResource(R.drawable.frames_pressed);
                } else {
                    frameList.setVisibility(View.GONE);
                }
            }
        });

        sharpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrameButtons();
                effectList.setVisibility(View.GONE);
                brightLayout.setVisibility(View.GONE);
                saturationLayout.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);

                if (darkLayout.getVisibility() == View.GONE)
                {
                    darkLayout.setVisibility(View.VISIBLE);
                    sharpButton.setImageResource(R.drawable.blend_pressed);
                } else {
                    darkLayout.setVisibility(View.GONE);
                }
            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrameButtons();
                frameList.setVisibility(View.GONE);
                brightLayout.setVisibility(View.GONE);
                saturationLayout.setVisibility(View.GONE);
                darkLayout.setVisibility(View.GONE);

                if (effectList.getVisibility() == View.GONE) {
                    effectList.setVisibility(View.VISIBLE);
                    effectButton.setImageResource(R.drawable.effect_pressed);
                } else {
                    effectList.setVisibility(View.GONE);
                }
            }
        });

        // This commits the brightness preview as the new base bitmap. Later moves of any slider
        // then start from the adjusted image.
        brightDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrameButtons();
                Utils.selected_Bitmap=currentBitmap;
                brightLayout.setVisibility(View.GONE);
            }
        });

        saturationDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrameButtons();
                Utils.selected_Bitmap=currentBitmap;
                saturationLayout.setVisibility(View.GONE);
            }
        });

        darkDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrameButtons();
                Utils.selected_Bitmap=currentBitmap;
                darkLayout.setVisibility(View.GONE);
            }
        });

        // Tapping the photo turns off edit mode on the active sticker. The done button reuses this
        // through performClick.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSticker!=null)
                {
                    currentSticker.setInEdit(false);
                }
            }
        });

        paintButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                resetFrameButtons();
                // The drawing screen's result arrives in onActivityResult under drawRequestCode.
                startActivityForResult(new Intent(getApplicationContext(), DrawLay.class),drawRequestCode);
            }
        });
        rotateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                resetFrameButtons();
                // Unlike the sliders, rotate and the flips write straight into
                // Utils.selected_Bitmap, so each press builds on the previous one. Four presses
                // bring the image back to its start orientation.
                Bitmap temBit=Edit2.RotateBitmap(Utils.selected_Bitmap, 90);
                Utils.selected_Bitmap=temBit;
                userImage.setImageBitmap(temBit);

            }
        });
        flipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                resetFrameButtons();
                Bitmap temBit=Edit2.LRBitmap(Utils.selected_Bitmap);
                Utils.selected_Bitmap=temBit;
                userImage.setImageBitmap(temBit);
            }
        });
        flipUdButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                resetFrameButtons();
                Bitmap temBit=Edit2.UDBitmap(Utils.selected_Bitmap);
                Utils.selected_Bitmap=temBit;
                userImage.setImageBitmap(temBit);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                resetFrameButtons();
                startActivityForResult(new Intent(getApplicationContext(), Select_Sticker.class),stickerRequestCode);
            }
        });

        textButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                resetFrameButtons();
                // This uses stickerRequestCode, so added text comes back through stickBit and is
                // placed as a sticker.
                startActivityForResult(new Intent(getApplicationContext(), AddText.class),stickerRequestCode);
            }
        });
    }

    /**
     * The 4x5 color matrix scales R, G and B by contrast, adds brightness to each, and leaves
     * alpha unchanged. Results are clamped to 0 to 255. For example, with contrast 1 and
     * brightness 50, a red value of 100 becomes 150, and 230 clamps to 255.
     */
    Bitmap applyBrightnessContrast(Bitmap originalBitmap, float contrast, float brightness)
    {
        ColorMatrix contrastMatrix = new ColorMatrix(new float[]
                {
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0
                });

        // The result has the same size and config as the input and is taken from the Glide bitmap
        // pool instead of being created directly.
        Bitmap resultBitmap = GlideBitmapPool.getBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(contrastMatrix));
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        return resultBitmap;
    }


    /**
     * Scales the image to cover a targetWidth by targetHeight area, centers it, crops the
     * overflow, and passes the result to FastBlur.doBlur with 25 and true.
     */
    Bitmap blurredBackground(Context context, Bitmap image, int targetWidth, int targetHeight) 
    {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();

        // When the sizes already match, the image is returned unchanged and unblurred.
        if (sourceWidth == targetWidth && sourceHeight == targetHeight) {
            return image;
        }

        // Taking the larger of the two ratios makes the image cover both dimensions. For example,
        // an 800x600 source with a 1080x1080 target gives a scale of max(1.35, 1.8) = 1.8. That
        // yields 1440x1080 with dx = -180 and dy = 0, so 180 pixels are cropped on each side.
        float scale = Math.max((float)targetWidth / (float)sourceWidth, (float)targetHeight / (float)sourceHeight);

        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float dx = (targetWidth - scaledWidth) / 2;
        float dy = (targetHeight - scaledHeight) / 2;

        RectF dstRect = new RectF(dx, dy, scaledWidth + dx, scaledHeight + dy);

        Bitmap scaledBitmap = GlideBitmapPool.getBitmap(targetWidth, targetHeight, image.getConfig());
        Canvas canvas = new Canvas(scaledBitmap);
        
        canvas.drawBitmap(image, null, dstRect, null);

        return FastBlur.doBlur(context,scaledBitmap, 25, true);
    }

    /**
     * Sizes the controls from a 1080x1920 reference layout, scaling widths by the screen width and
     * heights by the screen height.
     */
    void layoutViews() {

        // Multiplying before the integer division keeps precision. On a 720x1280 screen,
        // 70*720/1080 gives 46 and 70*1280/1920 gives 46. Dividing first would give 70*(720/1080)
        // = 0.
        RelativeLayout.LayoutParams params1_ = new RelativeLayout.LayoutParams(70 * screenWidth / 1080, 70 * screenHeight / 1920);
        params1_.addRule(RelativeLayout.CENTER_VERTICAL);
        params1_.setMargins(40 * screenWidth / 1080, 0, 0, 0);
        back.setLayoutParams(params1_);

        RelativeLayout.LayoutParams params2_ = new RelativeLayout.LayoutParams(70 * screenWidth / 1080, 70 * screenHeight / 1920);
        params2_.addRule(RelativeLayout.CENTER_VERTICAL);
        params2_.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2_.setMargins(0, 0, 40 * screenWidth / 1080, 0);
        done.setLayoutParams(params2_);

        // One params object is shared by all eleven tool buttons, so they all get the same size
        // and left margin.
        LinearLayout.LayoutParams params3_ = new LinearLayout.LayoutParams(178 * screenWidth / 1080, 134 * screenHeight / 1920);
        params3_.setMargins(40 * screenWidth / 1080, 0, 0, 0);
        frameButton.setLayoutParams(params3_);
        effectButton.setLayoutParams(params3_);
        stickerButton.setLayoutParams(params3_);
        textButton.setLayoutParams(params3_);
        rotateButton.setLayoutParams(params3_);
        flipButton.setLayoutParams(params3_);
        paintButton.setLayoutParams(params3_);
        flipUdButton.setLayoutParams(params3_);
        brightButton.setLayoutParams(params3_);
        saturationButton.setLayoutParams(params3_);
        sharpButton.setLayoutParams(params3_);

        RelativeLayout.LayoutParams params4_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150 * screenHeight / 1920);
        brightLayout.setLayoutParams(params4_);
        saturationLayout.setLayoutParams(params4_);
        darkLayout.setLayoutParams(params4_);

        RelativeLayout.LayoutParams param4_ = new RelativeLayout.LayoutParams(141 * screenWidth / 1080, 150 * screenHeight / 1920);
        param4_.setMargins(15 * screenWidth / 1080, 0, 0, 0);
        brightDone.setLayoutParams(param4_);
        saturationDone.setLayoutParams(param4_);
        darkDone.setLayoutParams(param4_);

        // The thumb is scaled by the same screen-to-reference ratios as the other controls. For
        // example, on a 1080x1920 screen it keeps its decoded size.
        Bitmap thumbOriginal = GlideBitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        Bitmap thumbScaled = Bitmap.createScaledBitmap(thumbOriginal, 
        thumbOriginal.getWidth() * screenWidth / 1080, thumbOriginal.getHeight() * screenHeight / 1920, true);
        
        // each seek bar gets its own drawable so thumb states stay separate
        brightSeek.setThumb(new BitmapDrawable(getResources(), thumbScaled));
        saturationSeek.setThumb(new BitmapDrawable(getResources(), thumbScaled));
        darkSeek.setThumb(new BitmapDrawable(getResources(), thumbScaled));
    }

    /**
     * Only these five buttons have pressed icons. The other tool buttons do not show a toggle
     * state.
     */
    void resetFrameButtons()
    {
        frameButton.setImageResource(R.drawable.frames_unpressed);
        effectButton.setImageResource(R.drawable.effect_unpressed);
        brightButton.setImageResource(R.drawable.brightness_unpressed);
        saturationButton.setImageResource(R.drawable.saturation_unpressed);
        sharpButton.setImageResource(R.drawable.blend_unpressed);
    }

    /**
     * The two request codes are checked independently, and results other than RESULT_OK are
     * ignored. A drawing replaces drawImage's bitmap with drawBit, while a sticker or text result
     * adds a new sticker view on top.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent)
    {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (requestCode==drawRequestCode && resultCode==RESULT_OK){
            drawImage.setImageBitmap(drawBit);
        }

        if (requestCode==stickerRequestCode && resultCode==RESULT_OK){
            addStickerView();
        }
    }

    /**
     * Sets up the screen in a fixed order. It finds the views, sets the slider ranges, lists the
     * overlay assets, and shows the photo over a blurred, screen-wide square background. Only then
     * does it attach listeners and scale the controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit2);

        // Screen width and height are read once here. layoutViews and the square saveLayout size
        // depend on them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        screenWidth=getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels;

        title=findViewById(R.id.title);
        back=findViewById(R.id.back);
        done=findViewById(R.id.done);
        frame=findViewById(R.id.frame);
        saveLayout=findViewById(R.id.savelay);

        userImage=findViewById(R.id.user_image);
        frameImage=findViewById(R.id.frame_img);
        effectImage=findViewById(R.id.effect_img);
        drawImage=findViewById(R.id.draw_img);

        frameList=findViewById(R.id.frame_list);
        effectList=findViewById(R.id.effect_list);

        frameButton=findViewById(R.id.frame_btn);
        effectButton=findViewById(R.id.effect_btn);
        stickerButton=findViewById(R.id.sticker_btn);
        textButton=findViewById(R.id.text_btn);
        rotateButton=findViewById(R.id.rotate_btn);
        flipButton=findViewById(R.id.flip_btn);
        paintButton=findViewById(R.id.paint_btn);
        flipUdButton=findViewById(R.id.flip_ud_btn);
        brightButton=findViewById(R.id.bright_btn);
        saturationButton=findViewById(R.id.saturation_btn);
        sharpButton=findViewById(R.id.sharp_btn);

        brightSeek=findViewById(R.id.bright_seek);
        saturationSeek=findViewById(R.id.saturation_seek);
        darkSeek=findViewById(R.id.dark_seek);

        brightLayout=findViewById(R.id.bright_lay);
        saturationLayout=findViewById(R.id.saturation_lay);
        darkLayout=findViewById(R.id.dark_lay);

        brightDone=findViewById(R.id.bright_done);
        saturationDone=findViewById(R.id.saturation_done);
        darkDone=findViewById(R.id.dark_done);

        typeface=Typeface.createFromAsset(getAssets(),"Montserrat-Regular_0.otf");
        title.setTypeface(typeface);

        // Brightness ranges from 0 to 400 centered at 200, saturation from 0 to 200 centered at
        // 100, and the fade from 0 to 100 starting at 0. These values are set before setListeners,
        // so no preview is rendered at startup.
        brightSeek.setMax(400);
        brightSeek.setProgress(200);

        saturationSeek.setMax(200);
        saturationSeek.setProgress(100);

        darkSeek.setMax(100);
        darkSeek.setProgress(0);

        // If listing or adapter setup throws, the error is only printed. The lists are then left
        // without adapters, and frameAssets or effectAssets may stay null.
        try {
            frameAssets=getResources().getAssets().list("image_frame");
            effectAssets=getResources().getAssets().list("effect");

            frameAdapter=new ImageFrame_Adapter(this,frameAssets);
            frameList.setAdapter(frameAdapter);
            frameLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
            frameList.setLayoutManager(frameLayoutManager);

            effectAdapter=new Effect_Adapter(this,effectAssets,Utils.selected_Bitmap);
            effectList.setAdapter(effectAdapter);
            effectLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
            effectList.setLayoutManager(effectLayoutManager);

        } catch (Exception e) {
            e.printStackTrace();
        }

        userImage.setImageBitmap(Utils.selected_Bitmap);
        currentBitmap=Utils.selected_Bitmap;
        // The background is blurred to a screenWidth by screenWidth square, matching the square
        // given to saveLayout just below.
        Bitmap bg=blurredBackground(this, currentBitmap,screenWidth,screenWidth);
        Drawable dw = new BitmapDrawable(getResources(), bg);
        userImage.setBackgroundDrawable(dw);

        // saveLayout is made a square as wide as the screen and centered. The done button captures
        // exactly this area.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(screenWidth,screenWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        saveLayout.setLayoutParams(params);

        // setListeners runs after the initial slider progress values are set, which keeps the
        // startup preview from firing. layoutViews only changes sizes and does not depend on the
        // listeners.
        setListeners();
        layoutViews();

    }

    /**
     * Position 0 clears the effect overlay. Any other position loads effectAssets at that index
     * from the effect asset folder as a drawable and shows it in effectImage.
     */
    public void setEffect(int position)
    {
        if (position==0)
        {
            effectImage.setImageDrawable(null);
        } else {
            // try-with-resources closes the asset stream. If opening or decoding fails, the error
            // is swallowed and effectImage keeps its previous drawable.
            try (InputStream in = getAssets().open("effect/" + effectAssets[position])) {
                Drawable img = Drawable.createFromStream(in, null);
                effectImage.setImageDrawable(img);
            } catch (Exception e) {
            }
        }
    }

    /**
     * This mirrors setEffect for frames. Position 0 removes the frame, and any other position
     * loads frameAssets at that index from image_frame into frameImage. Failures leave the current
     * frame in place.
     */
    public void setFrame(int position)
    {
        if (position==0)
        {
            frameImage.setImageDrawable(null);
        } else {
            try (InputStream in = getAssets().open("image_frame/" + frameAssets[position])) {
                Drawable img = Drawable.createFromStream(in, null);
                frameImage.setImageDrawable(img);
            } catch (Exception e) {
            }
        }
    }
}
