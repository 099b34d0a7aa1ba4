/*
 * Sweeps a colour span across the text. start builds a linear ValueAnimator from 0 to the text
 * length, and each frame sets the text again with the first N characters coloured. Set the colour
 * and duration before start; pause and resume act on that animator.
 */
package telmenix.photolyrical.videostatusmaker.sticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/** A TextView whose characters turn to the selected colour one by one, one per duration ms. */
public class SuperTextView extends TextView {

    public enum DynamicStyle { CHANGE_COLOR }

    private int selectedColor, duration;
    private ValueAnimator sweep;

    public SuperTextView(Context context) {
        super(context);
    }

    public void setDynamicStyle(DynamicStyle style) {
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void start() {
        // The text is captured once, so the setText calls made by the animation don't change what
        // is swept.
        final String text = getText().toString();
        sweep = ValueAnimator.ofInt(0, text.length());
        // Total time is duration times length: 20 characters at 100 ms take 2 seconds.
        sweep.setDuration((long) duration * text.length());
        sweep.setInterpolator(new LinearInterpolator());
        sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SpannableString s = new SpannableString(text);
                // The span end grows from 0, nothing coloured, to the full length, all coloured.
                s.setSpan(new ForegroundColorSpan(selectedColor), 0, (int) animation.getAnimatedValue(), 0);
                setText(s);
            }
        });
        sweep.start();
    }

    public void pause() {
        if (sweep != null) sweep.pause();
    }

    public void resume() {
        if (sweep != null) sweep.resume();
    }
}
