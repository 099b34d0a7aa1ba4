package telmenix.photolyrical.videostatusmaker;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

    /**
     * Applies the picked color to textColor and to the save area's background.
     */
    class Trail_Text1$8 implements View.OnClickListener {
        Trail_Text1 owner;
        Dialog dialog;
        Trail_Text1$8(Trail_Text1 trail_Text1, Dialog dialog) {
            this.owner=trail_Text1;
            this.dialog=dialog;
        }
        @Override
        public void onClick(View view) {
            this.owner.textColor = this.owner.picker.getColor();
            // The cast throws unless the background's current drawable is a GradientDrawable.
            GradientDrawable background = (GradientDrawable) this.owner.saveLayout.getBackground().getCurrent();
            background.setColor(this.owner.textColor);
            this.dialog.dismiss();
        }
    }
