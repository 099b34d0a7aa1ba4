package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

/**
 * Applies the theme at themeIndex like a grid tap, but skips the network check and the
 * interstitial. It then finishes the activity and dismisses the dialog.
 */
class Select_Theme$4 implements View.OnClickListener {
    int themeIndex;
    Dialog dialog;
    Select_Theme activity;

    @Override
    public void onClick(View view) {
        Preview1.THEME_COLOR = false;
        Preview1.complete = false;
        Preview1.THEME = this.themeIndex;

        // Indexes 4 and 5 get their own text colors; all others use white.
        if (this.themeIndex == 4) {
            Preview1.lyric_txt1.setTextColor(this.activity.getResources().getColor(R.color.font_Theme4));
            Preview1.lyric_txt2.setTextColor(this.activity.getResources().getColor(R.color.font_Theme4));
        } else if (this.themeIndex == 5) {
            Preview1.lyric_txt1.setTextColor(this.activity.getResources().getColor(R.color.font_Theme5));
            Preview1.lyric_txt2.setTextColor(this.activity.getResources().getColor(R.color.font_Theme5));
        } else {
            Preview1.lyric_txt1.setTextColor(Color.WHITE);
            Preview1.lyric_txt2.setTextColor(Color.WHITE);
        }

        Intent intent = new Intent(activity.getApplicationContext(), Preview1.class);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        dialog.dismiss();
    }
}
