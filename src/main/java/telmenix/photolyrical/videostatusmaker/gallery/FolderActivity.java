/*
 * Lists every folder under external storage that directly holds JPEG or PNG files. onCreate clears
 * the static al_images, fills it with a synchronous recursive scan and gives it to the grid's
 * adapter. A tap passes the folder's index in that list as "value" to PhotosActivity. The image
 * loader is set up before the adapter needs thumbnails.
 */
package telmenix.photolyrical.videostatusmaker.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.GridView;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.adapter.Adapter_PhotosFolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Image folders of external storage, one cell each; a tap opens PhotosActivity on that folder.
 */
public class FolderActivity extends Activity {
    /**
     * Static, so the list outlives this activity; entries come in the scan's depth-first order.
     */
    public static ArrayList<Model_images> al_images = new ArrayList<>();
    public static Activity mActivity;

    /**
     * Sets up the global ImageLoader singleton with default options that cache images in memory
     * and on disc.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build());
    }

    // Walks the folder tree; a folder with images becomes one Model_images (the app's own folder is left out).
    void scanImages(File dir) {
        // listFiles is null for a folder that can't be read, which is then skipped.
        File[] files = dir.listFiles();
        if (files == null) return;
        // Sorting by path makes both the folder order and each folder's image order alphabetical.
        Arrays.sort(files);
        ArrayList<String> paths = new ArrayList<>();
        // Hidden entries are skipped. Names are lowercased before matching, so .JPG, .jpeg and
        // .Png all count, with at least one character before the dot.
        for (File file : files) {
            if (file.isHidden()) continue;
            // Subfolders are scanned before the parent is added, so a child folder comes before
            // its parent in al_images.
            if (file.isDirectory()) scanImages(file);
            else if (file.getName().toLowerCase().matches(".+\\.(jpe?g|png)")) paths.add(file.getAbsolutePath());
        }
        // Skips any folder whose path contains the app's name anywhere, which also covers every
        // folder beneath it.
        if (!paths.isEmpty() && !dir.getPath().contains(getString(R.string.app_name))) {
            Model_images folder = new Model_images();
            folder.setStr_folder(dir.getName());
            folder.setAl_imagepath(paths);
            al_images.add(folder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity = this;
        initImageLoader(this);
        al_images.clear();
        // The whole scan runs on the main thread before the grid is built.
        scanImages(Environment.getExternalStorageDirectory());
        // Adapter_PhotosFolder reads its view type count in setAdapter, so the list is complete here.
        GridView grid = findViewById(R.id.gv_folder);
        grid.setAdapter(new Adapter_PhotosFolder(this, al_images));
        // position indexes al_images, in the order the scan added folders.
        grid.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, PhotosActivity.class).putExtra("value", position)));
    }
}
