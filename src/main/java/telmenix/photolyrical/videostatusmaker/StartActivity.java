/*
 * Home screen with four buttons, all routed to one click handler that maps the view id to the
 * screen to open.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.VideoSelectPage;

/**
 * The home screen: each button opens one section of the app.
 */
public class StartActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.btn_mywork).setOnClickListener(this);
        findViewById(R.id.btn_template).setOnClickListener(this);
        findViewById(R.id.btn_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // create opens MainActivity, my work opens MyWork, template opens VideoSelectPage, and any
        // other id, here only the policy button, opens Policy. This screen is not finished, so it
        // stays beneath.
        Class<?> screen = id == R.id.btn_create ? MainActivity.class : id == R.id.btn_mywork ? MyWork.class
                : id == R.id.btn_template ? VideoSelectPage.class : Policy.class;
        startActivity(new Intent(this, screen));
    }
}
