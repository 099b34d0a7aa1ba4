package telmenix.photolyrical.videostatusmaker;

import android.view.View;
import android.widget.TextView;

import telmenix.photolyrical.videostatusmaker.viewanimator.ViewAnimator;

    /**
     * Shows a text view and slides it in by half its width from the side its corner is on.
     */
    class Trail_Text1$5 implements Runnable {
        Trail_Text1 owner;
        TextView textView;
        Trail_Text1$5(Trail_Text1 trail_Text1, TextView textView) {
            this.owner=trail_Text1;
            this.textView=textView;
        }
        @Override
        public void run() {
            // Made visible before measuring and animating.
            this.textView.setVisibility(View.VISIBLE);
            // A 600-wide view starts 300 away from its final spot.
            int moveWidth = (int) (this.textView.getWidth() / 2.0f / owner.getResources().getDisplayMetrics().density);
            // Mirrors the left/right split in addLyricText. The else branch covers 3, 7 and any
            // other value.
            if (owner.lyricPosition == 0 || owner.lyricPosition == 4) {
                owner.textAnimator = ViewAnimator.animate(this.textView).dp().translationX((float) (-moveWidth), 0.0f).duration(1500).accelerate();
            } else if (owner.lyricPosition == 1 || owner.lyricPosition == 5) {
                owner.textAnimator = ViewAnimator.animate(this.textView).dp().translationX((float) moveWidth, 0.0f).duration(1500).accelerate();
            } else if (owner.lyricPosition == 2 || owner.lyricPosition == 6) {
                owner.textAnimator = ViewAnimator.animate(this.textView).dp().translationX((float) moveWidth, 0.0f).duration(1500).accelerate();
            } else {
                owner.textAnimator = ViewAnimator.animate(this.textView).dp().translationX((float) (-moveWidth), 0.0f).duration(1500).accelerate();
            }
            owner.textAnimator.start();
        }
    }
