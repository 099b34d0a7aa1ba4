package telmenix.photolyrical.videostatusmaker;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog; the dialog field must be assigned before any click.
 */
class Select_Theme$3 implements View.OnClickListener {
    Dialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
