package telmenix.photolyrical.videostatusmaker;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the dialog; the field must be assigned before a click arrives.
 */
class Select_Theme$5 implements View.OnClickListener {
    Dialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
