/*
 * Uniform auto-size between 1sp and 100sp in 1sp steps picks the largest size that still fits.
 */
package telmenix.photolyrical.videostatusmaker.sticker;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/** A TextView that shrinks its text from 100sp until it fits its box. */
public class AutoResizeTextView extends AppCompatTextView {

    public AutoResizeTextView(Context context) {
        super(context);
        // Only this constructor exists, so the view is built in code.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 1, 100, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
