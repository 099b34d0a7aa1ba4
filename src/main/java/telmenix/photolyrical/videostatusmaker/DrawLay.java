/*
 * Gives a square drawing pad as wide as the screen, backed by a transparent ARGB_8888 bitmap that
 * strokes are painted into directly. Each touch event draws a line from the previous point to the
 * current one. The colour is taken from the picker when a stroke begins. Done passes the bitmap
 * through the static Edit2.drawBit and returns RESULT_OK.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * Free drawing with a finger on a transparent square the size of Edit2's square; Done hands it to
 * Edit2.drawBit.
 */
public class DrawLay extends Activity {
    /**
     * The end of the previous segment; it is reset on ACTION_DOWN so a new stroke does not join
     * the last one.
     */
    float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_lay);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int size = getResources().getDisplayMetrics().widthPixels;
        final Bitmap drawing = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(drawing);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke is a sixtieth of the width, e.g. 18 px on a 1080-px screen. Round caps close
        // the gaps between short segments.
        paint.setStrokeWidth(size / 60f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        final ColorPicker picker = findViewById(R.id.picker);
        picker.addSVBar(findViewById(R.id.svbar));
        final ImageView pad = findViewById(R.id.pad);
        pad.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        pad.setImageBitmap(drawing);
        pad.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // The colour is read once per stroke, so a picker change applies from the next
                // touch down.
                paint.setColor(picker.getColor());
                lastX = e.getX();
                lastY = e.getY();
            }
            canvas.drawLine(lastX, lastY, e.getX(), e.getY(), paint);
            lastX = e.getX();
            lastY = e.getY();
            // The bitmap changed in place, so the view has to be told to redraw.
            pad.invalidate();
            // Returning true claims the gesture, so the following move events keep arriving here.
            return true;
        });
        findViewById(R.id.done).setOnClickListener(v -> {
            Edit2.drawBit = drawing;
            setResult(RESULT_OK);
            finish();
        });
    }
}
