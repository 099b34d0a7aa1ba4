/*
 * Collects a line of text and a colour from a ColorPicker joined to its saturation/value bar. It
 * then renders the text into a transparent ARGB_8888 bitmap that fits the text exactly. The bitmap
 * is passed through the static Edit2.stickBit before RESULT_OK, so the caller must read that field
 * when it gets the result. Empty text only shows a toast and keeps the screen open.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * A typed text in the chosen colour; Done renders it to a transparent bitmap in Edit2.stickBit,
 * which Edit2 adds as a sticker.
 */
public class AddText extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final EditText text = findViewById(R.id.text);
        final ColorPicker picker = findViewById(R.id.picker);
        picker.addSVBar(findViewById(R.id.svbar));
        findViewById(R.id.done).setOnClickListener(v -> {
            String s = text.getText().toString();
            if (s.isEmpty()) {
                Toast.makeText(this, "Enter text", Toast.LENGTH_SHORT).show();
                return;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(picker.getColor());
            // The text size is one eighth of the screen width, e.g. 1080 / 8 = 135 px on a
            // 1080-px-wide screen.
            paint.setTextSize(getResources().getDisplayMetrics().widthPixels / 8f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The width is the measured advance and the height runs from ascent (negative) to
            // descent, both rounded up, so no glyph is clipped.
            Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(s)), (int) Math.ceil(fm.descent - fm.ascent), Bitmap.Config.ARGB_8888);
            // The baseline sits at -ascent, which puts the top of the tallest glyph at y = 0.
            new Canvas(bitmap).drawText(s, 0, -fm.ascent, paint);
            Edit2.stickBit = bitmap;
            setResult(RESULT_OK);
            finish();
        });
    }
}
