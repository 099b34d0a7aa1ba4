/*
 * Shows every file in the app's Videos folder on external storage as a two-column grid, and opens
 * VideoPreviewPage with a file's path when it is tapped. This is the folder ImagePickPage renders
 * into. onCreate only sets up the views and the back button. onResume rebuilds the file list and a
 * new adapter each time, so a video rendered while this screen was away shows up on return.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AdFol.Ad_MyVideoList;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.InterfaceFol.OnMyItemClick;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.UtilsFol.RVGridSpacing;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MyVideoList extends AppCompatActivity {
    Context context = this;
    ImageView backButton;
    RecyclerView recyclerView;
    File videosFolder;
    Ad_MyVideoList adapter;

    private void click() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void init() {
        backButton = findViewById(R.id.btnback);
        recyclerView = findViewById(R.id.recyclerView);
        // The gap scales with screen width against a 1080-pixel base. For example, 1080 px gives
        // 20, and 720 px gives 14400 / 1080 = 13 with integer division.
        int spacing = context.getResources().getDisplayMetrics().widthPixels * 20 / 1080;
        recyclerView.addItemDecoration(new RVGridSpacing(2, spacing, true));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.my_video_list);
        init();
        click();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mkdirs creates each missing level, so listFiles below has a folder to read when storage
        // access allows it.
        videosFolder = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name));
        videosFolder.mkdirs();
        videosFolder = new File(videosFolder, "Videos");
        videosFolder.mkdirs();
        // listFiles gives no guaranteed order, so the grid order is not sorted. It gives null when
        // the folder can't be listed (no storage permission, or it could not be made), and the
        // grid is then empty.
        File[] videos = videosFolder.listFiles();
        ArrayList<File> videosList = new ArrayList<>(Arrays.asList(videos == null ? new File[0] : videos));
        // Tapping an item passes its path to VideoPreviewPage, the same screen ImagePickPage opens
        // after a render.
        adapter = new Ad_MyVideoList(context, videosList, new OnMyItemClick() {
            @Override
            public void OnMyClick(String path, int selpos) {
                startActivity(new Intent(context, VideoPreviewPage.class).putExtra("path", path));
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
