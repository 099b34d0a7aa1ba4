/*
 * Lists the videos saved in one of two folders on external storage, shows them in a two-column
 * grid with an adaptive banner ad below, and lets the user preview, delete or share each one. Two
 * tab buttons choose the folder, and each tap goes through setmyadapter, which clears the static
 * videoPaths list, refills it from getFromSdcard, and attaches a new adapter. Positions that
 * preview, delete and share receive index into that same static list. So the list must be loaded
 * before any of them run, and a reload changes what every index refers to.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.MyUtils;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.UtilsFol.RVGridSpacing;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyWork extends Activity {
    /**
     * Static, so a single list is shared by every instance of this activity; setmyadapter clears
     * and refills it on each tab change.
     */
    public static ArrayList<String> videoPaths = new ArrayList();
    /**
     * Holds the index chosen in preview, set just before MyworkVideo is started.
     */
    public static int pos;
    ImageView backButton;
    TextView titleView;
    String appName;
    MyWorkAdapter adapter;
    RecyclerView recyclerView;
    File[] videoFiles = null;
    Typeface typeface;
    LinearLayout tabLayout;
    View tab1Button, tab2Button;
    private FrameLayout adContainerView;
    AdView adView;

    /**
     * The AdView is put into the container before its size is set, so getAdSize can read the
     * window's display. The unit id comes from SplashActivity and the request from ConsentSDK.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_myWork);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp. For example, 1080 px at density 2.625 gives 411
     * dp for the anchored adaptive banner.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The click callback forwards only the position to preview. A fresh adapter is built over the
     * refilled list on every call.
     */
    private void setmyadapter(Boolean lyricVideos) {
        videoPaths.clear();

        getFromSdcard(lyricVideos);

        adapter = new MyWorkAdapter(this, videoPaths, new MyWorkAdapter.OnMYClick() {
            @Override
            public void onClick(String path, int position) {
                preview(position);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Sizes are scaled from a 1080x1920 reference. On a 720x1280 screen the back button becomes
     * 46x46 px (720*70/1080 truncates to 46) with a 26 px left margin.
     */
    void layoutViews() {
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(w * 70 / 1080, h * 70 / 1920);
        paramsR.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsR.setMargins(w * 40 / 1080, 0, 0, 0);
        backButton.setLayoutParams(paramsR);

        LinearLayout.LayoutParams params = MyUtils.getParamsL(this, 828, 85);
        tabLayout.setLayoutParams(params);
    }

    /**
     * Shows a confirmation dialog. On YES it deletes the file at videoPaths[position].
     */
    public void delete(final int position) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Confirm Delete !");
        b.setMessage("Are you sure to delete Image??");
        b.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                File deleteFile = new File(MyWork.videoPaths.get(position));

                // The entry is removed from the list and the grid refreshed only when the file was
                // actually deleted, so the list stays in step with the folder.
                if (deleteFile.delete()) {
                    MyWork.videoPaths.remove(position);
                    Toast.makeText(MyWork.this, "File Deleted", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
            }
        });


        b.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        b.show();
    }

    /**
     * The true case reads the "Video" folder and the false case reads "Videos", both under the
     * app-name folder on external storage. Paths are appended to videoPaths, so the caller clears
     * the list first.
     */
    public void getFromSdcard(Boolean lyricVideos) {
        String folder;
        if (lyricVideos) {
            folder = "Video";
        } else {
            folder = "Videos";
        }
        File file = new File(Environment.getExternalStorageDirectory(), appName + "/" + folder);

        // If the folder does not exist or cannot be read, nothing is added and the list stays empty.
        if (file.isDirectory()) {
            videoFiles = file.listFiles();
            // listFiles returns null on an I/O error even for a directory; the list is then left
            // empty.
            if (videoFiles == null) return;
            // Sorts newest first by modification time. Equal timestamps compare as 0, so their
            // order is left to the sort.
            Arrays.sort(videoFiles, new Comparator() {
                public int compare(Object o1, Object o2) {
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            for (int i = 0; i < videoFiles.length; i++) {
                // Any entry whose name contains "temp" is removed from disk and never listed. Of
                // the remaining entries, only regular files are added, so subdirectories are
                // skipped.
                if (videoFiles[i].getName().contains("temp")) {
                    videoFiles[i].delete();
                } else {
                    if (videoFiles[i].isFile()) {
                        videoPaths.add(videoFiles[i].getAbsolutePath());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Resets Utils.isFromScreen before the default back handling finishes the activity.
        Utils.isFromScreen = 0;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mywork);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadBanner();
        appName = getResources().getString(R.string.app_name);

        tabLayout = findViewById(R.id.laytab);
        tab1Button = findViewById(R.id.btntab1);
        tab2Button = findViewById(R.id.btntab2);
        // Each tab swaps the tab strip background and reloads the grid from its own folder.
        tab1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.setBackgroundResource(R.drawable.tab1);
                setmyadapter(true);
            }
        });
        tab2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.setBackgroundResource(R.drawable.tab2);
                setmyadapter(false);
            }
        });
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                builder.detectFileUriExposure();
        } catch (Exception f) {
        }
        recyclerView = findViewById(R.id.recyclerView);
        int spanCount = 2;
        // Gap between grid cells, scaled from the 1080 px reference width. On a 720 px screen it
        // is 24 px (720*37/1080 truncates to 24).
        int spacing = (getResources().getDisplayMetrics().widthPixels * 37) / 1080;
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new RVGridSpacing(spanCount, spacing, includeEdge));
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));

        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens on the first tab. It also creates the adapter here, which onResume depends on
        // being non-null.
        setmyadapter(true);
        adapter.notifyDataSetChanged();

        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleView.setTypeface(typeface);

        layoutViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds the current list without rescanning the folder. Files added or removed
        // elsewhere while paused are not picked up until a tab is tapped.
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the selection through the static pos field rather than an intent extra.
     */
    public void preview(int position) {
        pos = position;
        startActivity(new Intent(getApplicationContext(), MyworkVideo.class));
    }

    public void share(int position) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("*/*");

        Uri uri = Uri.parse("file://" + new File(videoPaths.get(position)).getAbsolutePath());
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share Video"));
    }
}
