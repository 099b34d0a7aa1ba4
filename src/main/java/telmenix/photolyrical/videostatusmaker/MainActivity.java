/*
 * Starts a new video. The user's choice of full screen or square is kept in the static fs for
 * later screens. The temp folder of the previous video is then deleted, and the gallery opens.
 * mActivity holds this instance so other screens can reach it.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import telmenix.photolyrical.videostatusmaker.gallery.FolderActivity;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.MyUtils;

import java.io.File;

/**
 * Format choice for a new video: full screen (fs = 1) or square (fs = 0).
 */
public class MainActivity extends Activity implements View.OnClickListener {
    public static int fs;
    public static Activity mActivity;

    /**
     * All the work is delegated to MyUtils.deleteRecursive.
     */
    public static void deleteRecursive(File file) {
        MyUtils.deleteRecursive(file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;
        findViewById(R.id.full_screen).setOnClickListener(this);
        findViewById(R.id.square).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 1 for the full-screen button and 0 for any other view, which here can only be the square
        // button.
        fs = v.getId() == R.id.full_screen ? 1 : 0;
        // Arrange_Image takes every zim file of the temp folder, so the last video's files go first.
        deleteRecursive(new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.temp_folder)));
        startActivity(new Intent(this, FolderActivity.class));
    }
}
