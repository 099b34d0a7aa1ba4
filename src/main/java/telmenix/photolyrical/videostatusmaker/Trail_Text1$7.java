package telmenix.photolyrical.videostatusmaker;

import android.app.Dialog;
import android.view.View;

    /**
     * Closes the dialog without changing anything.
     */
    class Trail_Text1$7 implements View.OnClickListener {
        Dialog dialog;
        Trail_Text1$7(Dialog dialog) {
            this.dialog=dialog;
        }
        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }
