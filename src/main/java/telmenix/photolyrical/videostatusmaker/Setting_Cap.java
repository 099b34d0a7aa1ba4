/*
 * Seeds both switches from AppPreferences when the screen opens, so they show the stored values.
 * Only the Done handler writes anything back.
 */
package telmenix.photolyrical.videostatusmaker;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Caption settings: all caps and border. Done stores both, marks the preview for a rebuild and
 * returns RESULT_OK; back leaves them unchanged.
 */
public class Setting_Cap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_cap);
        final AppPreferences preferences = new AppPreferences(this);
        final Switch allCaps = findViewById(R.id.all_caps);
        final Switch border = findViewById(R.id.border);
        allCaps.setChecked(preferences.get_ALL_CAPS());
        border.setChecked(preferences.get_BORDER());
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.set_ALL_CAPS(allCaps.isChecked());
                preferences.set_BORDER(border.isChecked());
                // The preview flag is cleared only after both values have been stored.
                Preview1.complete = false;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
