package telmenix.photolyrical.videostatusmaker;

import android.app.Dialog;
import android.view.View;

    /**
     * Only closes the dialog.
     */
    class Trail_Text1$9 implements View.OnClickListener {
        Dialog dialog;
        Trail_Text1$9(Dialog dialog) {
            this.dialog=dialog;
        }
        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }
