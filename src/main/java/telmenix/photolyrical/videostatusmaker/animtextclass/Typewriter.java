/*
 * TextView that reveals its text by posting a runnable on its own message queue. Each run shows
 * one more character and posts itself again after delay, until the whole text is shown.
 */
package telmenix.photolyrical.videostatusmaker.animtextclass;

import android.content.Context;
import android.widget.TextView;

/**
 * Types its text one character at a time. The delay is read at every tick, so it can be set after
 * animateText; pauseAnim and resumeAnim keep the position.
 */
public class Typewriter extends TextView {
    CharSequence text = "";
    int index;
    long delay = 150;
    Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // Re-posting stops once index reaches the length, so the runnable ends by itself.
            if (index < text.length()) {
                setText(text.subSequence(0, ++index));
                postDelayed(this, delay);
            }
        }
    };

    public Typewriter(Context context) {
        super(context);
    }

    public void animateText(CharSequence txt) {
        text = txt;
        index = 0;
        setText("");
        // Removes any pending run so an earlier animation cannot tick alongside the new one.
        pauseAnim();
        post(characterAdder);
    }

    public void setCharacterDelay(long millis) {
        delay = millis;
    }

    public void pauseAnim() {
        removeCallbacks(characterAdder);
    }

    public void resumeAnim() {
        pauseAnim();
        // The pending run is removed first so that resuming twice does not queue two runs and
        // double the speed.
        postDelayed(characterAdder, delay);
    }
}
