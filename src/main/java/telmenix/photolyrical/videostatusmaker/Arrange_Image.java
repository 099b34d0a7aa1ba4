/*
 * Gathers the photos whose names contain "zim" from a temp folder under external storage, shows
 * them in a drag-to-reorder grid and, when Done is tapped, prepares the files for the next screen.
 * The work runs in a fixed chain. getFromSdcard fills photoPaths and blurPaths before the adapter
 * is built. ResizePhotos then writes a resized fN.jpg for each photo and renames those files to
 * dN.jpg in the grid's current order. After a delay, Createblur writes a small blurred blur_N.jpg
 * from each dN.jpg and opens Preview1 or Sel_Lyrics. The two tasks share one progress dialog, and
 * the static GalleryAdapter.st, switched by the mode icons, is copied into Utils.st when Done is
 * tapped.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import telmenix.photolyrical.videostatusmaker.adapter.GalleryAdapter;
import telmenix.photolyrical.videostatusmaker.gridview.DynamicGridView;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.UtilsFol.FastBlur;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Arrange_Image extends Activity {
    DynamicGridView gridView;
    List<Object> items;
    GalleryAdapter galleryAdapter;
    /**
     * Source paths in sorted name order; the entry at index i is written out as f(i+1).jpg by
     * ResizePhotos.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * Target names d1.jpg..dN.jpg, filled alongside photoPaths; they receive the renamed files and
     * are the inputs Createblur reads.
     */
    ArrayList<String> blurPaths = new ArrayList<String>();
    String folderName;
    TextView titleView;
    Typeface titleFont;
    /**
     * Assigned the current instance in onCreate so other classes can reach this screen statically.
     */
    public static Activity mActivity;
    ImageView backButton,doneButton;
    /**
     * Stays null when the temp folder does not exist.
     */
    File[] sdcardFiles = null;

    ImageView regularIcon,cropIcon,changeCropIcon;
    private FrameLayout adContainerView;
    AdView adView;
    private InterstitialAd interstitialAd;

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units for the adaptive banner, e.g. 1080 px at
        // density 3.0 gives 360; the cast drops any fraction.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    ImageLoader imageLoader;

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disc, and each target view is reset before a new load
        // so a recycled cell does not keep its old picture.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).build();
        imageLoader.init(config);
    }
    private void loadBanner() {
        // Create an ad request.
        adContainerView = findViewById(R.id.ad_view_container);
        // The banner is built in code and added to the container from the layout, so this needs
        // setContentView to have run first.
        adView = new AdView(Arrange_Image.this);
        adView.setAdUnitId(SplashActivity.banner_arrayImage);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The ad request comes from ConsentSDK rather than a plain builder.
        adView.loadAd(ConsentSDK.getAdRequest(Arrange_Image.this));
    }
    /**
     * Center-crops the source by scaling it by the larger ratio so it covers width x height, then
     * blurs with radius 25. Example: 100x200 into 360x640 gives scales 3.6 and 3.2, so the image
     * is drawn at 360x720 with top -40, cutting 40 px off the top and bottom. A source already at
     * the exact size is only blurred.
     */
    Bitmap fitAndBlur(Context context, Bitmap source, int width, int height) {
        int inWidth = source.getWidth();
        int inHeight = source.getHeight();
        if (inWidth == width && inHeight == height) {
            return FastBlur.doBlur(context, source, 25, false);
        }

        float widthScale = (float) width / inWidth;
        float heightScale = (float) height / inHeight;
        float maxScale = Math.max(widthScale, heightScale);

        float scaledWidth = maxScale * inWidth;
        float scaledHeight = maxScale * inHeight;
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap targetBitmap = GlideBitmapPool.getBitmap(width, height,source.getConfig());
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(source, null, targetRect, null);
        return FastBlur.doBlur(context, targetBitmap,25, true);
    }
     int screenWidth,screenHeight;
        /**
         * Sizes the toolbar controls as fractions of a 1080x1920 design scaled to the real screen,
         * so it must run after the views are found.
         */
        void layoutControls(){
            int widthPixels=getResources().getDisplayMetrics().widthPixels;
            int heightPixels=getResources().getDisplayMetrics().heightPixels;

            // Example: on a 720x1280 screen, 720*70/1080 gives 46 and 1280*70/1920 gives 46, since
            // integer division truncates 46.67.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(widthPixels*70/1080,heightPixels*70/1920);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(widthPixels*40/1080,0,0,0);
            backButton.setLayoutParams(layoutParams);

            layoutParams=new RelativeLayout.LayoutParams(widthPixels*70/1080,heightPixels*70/1920);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0,0,widthPixels*40/1080,0);
            doneButton.setLayoutParams(layoutParams);

            // regularIcon and cropIcon share one LayoutParams object, so both are sized 350x101
            // design units and centred identically.
            layoutParams=new RelativeLayout.LayoutParams(widthPixels*350/1080,heightPixels*101/1920);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            regularIcon.setLayoutParams(layoutParams);
            cropIcon.setLayoutParams(layoutParams);

            // Placed just left of the view with id done and inset by the same 40-unit margin as
            // the done button.
            layoutParams=new RelativeLayout.LayoutParams(widthPixels*90/1080,heightPixels*90/1920);
            layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.done);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(0,0,widthPixels*40/1080,0);
            changeCropIcon.setLayoutParams(layoutParams);
        }
    ProgressDialog progressDialog;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call and before loadBanner, which looks up the ad
        // container.
        setContentView(R.layout.arrenge_list);
        initImageLoader();
        loadBanner();
        screenWidth=getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity=this;
        // Each new screen starts in the "r" mode; the icon handlers below switch between "r" and
        // "c" and redraw the grid.
        GalleryAdapter.st="r";
        // One non-cancelable dialog is shared by ResizePhotos and Createblur and is dismissed only
        // after the next activity is started.
        progressDialog=new ProgressDialog(Arrange_Image.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        folderName = getResources().getString(R.string.app_name);
        changeCropIcon = findViewById(R.id.change_cn);
        cropIcon= findViewById(R.id.c_crop);
        regularIcon = findViewById(R.id.regular);

        titleView = findViewById(R.id.title);
        titleView.setTextSize(18);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        titleFont = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleView.setTypeface(titleFont);

        gridView = findViewById(R.id.arrange_grid);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no photos found nothing is written; otherwise the current mode is copied
                // into Utils.st before the resize chain starts.
                if (photoPaths.size() != 0) {
                    Utils.st=GalleryAdapter.st;
                    new ResizePhotos().execute();
                }
                else {
                    Toast.makeText(Arrange_Image.this, "Photos not Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Fills photoPaths before the adapter is created, because the adapter is handed that list.
        getFromSdcard();

        galleryAdapter = new GalleryAdapter(this, photoPaths, 2);
        gridView.setAdapter(galleryAdapter);
        // A long press enters edit mode at the pressed cell so it can be dragged; the drop
        // listener below leaves edit mode.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                gridView.startEditMode(position);
                return true;
            }
        });

        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {

            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {

                // Drag moves are only logged; the final order is read from
                // galleryAdapter.getItems() when ResizePhotos finishes.
                Log.e("Old pos : ", oldPosition + "");
                Log.e("New pos : ", newPosition + "");
            }
        });
        regularIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryAdapter.st="r";
                galleryAdapter.notifyDataSetChanged();
            }
        });
        cropIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryAdapter.st="c";
                galleryAdapter.notifyDataSetChanged();
            }
        });
        changeCropIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the mode by clicking the matching icon, which sets GalleryAdapter.st and
                // refreshes the grid, then swaps this icon's image.
                if ( GalleryAdapter.st.equals("c")){
                    regularIcon.performClick();
                    changeCropIcon.setImageResource(R.drawable.image_crop_click);

                }else{
                    cropIcon.performClick();
                    changeCropIcon.setImageResource(R.drawable.image_regular_click);
                }
            }
        });
        gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                gridView.stopEditMode();
            }
        });
        layoutControls();

    }
    // Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio.
    public Bitmap bitmapResize(Bitmap bitmap,int maxWidth,int maxHeight){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Landscape or square: width is fixed at maxWidth first. Example: 4000x3000 into 1080x1920
        // gives scaledHeight 3000*1080/4000 = 810, under 1920, so the result is 1080x810.
        if (width>=height){
            int scaledHeight = height * maxWidth / width;
            if (scaledHeight>maxHeight){
                // Height would overflow, so height is pinned to maxHeight and width is shrunk by
                // the same ratio.
                maxWidth = maxWidth * maxHeight / scaledHeight;
            } else {
                maxHeight = scaledHeight;
            }
        }
        else {
            // Portrait: height is fixed at maxHeight first. Example: 3000x4000 into 1080x1080
            // gives scaledWidth 810, so the result is 810x1080.
            int scaledWidth = width * maxHeight / height;
            if (scaledWidth>maxWidth){
                maxHeight = maxHeight * maxWidth / scaledWidth;
            } else {
                maxWidth = scaledWidth;
            }
        }

        return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
    }
    public void getFromSdcard() {
        // The folder is <external storage>/<app_name>/<temp_folder>, the same folder the two tasks
        // write into.
        File file = new File(Environment.getExternalStorageDirectory(), folderName + "/" + getString(R.string.temp_folder));
        int zimCount = 0;
        if (file.isDirectory()) {
            sdcardFiles = file.listFiles();
            // listFiles returns null on an I/O error, and then both lists stay empty.
            if (sdcardFiles == null) return;
            // Sorts by path name as plain text, which decides the index each photo gets.
            java.util.Arrays.sort(sdcardFiles);
            for (int i = 0; i < sdcardFiles.length; i++) {
                // Only files whose name contains "zim" are taken, in name order, so zimN becomes
                // fN.
                if (sdcardFiles[i].getName().contains("zim")) {
                    photoPaths.add(sdcardFiles[i].getAbsolutePath());
                    zimCount++;
                    // zimCount counts only matching files, so blur targets are numbered d1..dN without
                    // gaps even when other files sit in the folder. photoPaths and blurPaths
                    // always grow together.
                    blurPaths.add(file.getAbsolutePath() + "/d" + zimCount + ".jpg");
                }
            }
        }
    }
    class ResizePhotos extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            try {
                progressDialog.show();
            }
            catch (Exception e){e.toString();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The index i is 1-based so output names start at f1.jpg; photo i-1 in the sorted list
            // becomes f(i).jpg.
            for (int i = 1; i <= photoPaths.size(); i++) {
                Bitmap bitmap;
                try {
                    Bitmap original = GlideBitmapFactory.decodeFile(photoPaths.get(i-1));
                    // When MainActivity.fs is 1 the photo is fitted inside the full screen,
                    // otherwise inside a screen-width square.
                    if(MainActivity.fs==1){
                        bitmap=bitmapResize(original,screenWidth,screenHeight);
                    }else{
                        bitmap=bitmapResize(original,screenWidth,screenWidth);
                    }

                    String root = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
                    String fileName = "f" + i + ".jpg";
                    File myDir = new File(root + File.separator + getString(R.string.temp_folder));
                    myDir.mkdirs();
                    File file = new File(myDir, fileName);
                    // Any earlier file with the same name is removed before writing.
                    if (file.exists()) {
                        file.delete();
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Saved as JPEG at quality 70.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        out.flush();
                    } catch (Exception e) {
                        Log.e("Save : ", "Failed");
                    }
                } catch (Exception e) {
                    Log.e("Arrange Image", e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Maps grid order to output names. The item at position i has "zim" replaced by
                // "f" to find its resized file, which is renamed to blurPaths.get(i), i.e.
                // d(i+1).jpg. If the photo dragged to the front was third in name order, f3
                // becomes d1.
                items = galleryAdapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    String replace = items.get(i).toString().replace("zim", "f");
                    File file = new File(replace);
                    File renameFile = new File(blurPaths.get(i));
                    file.renameTo(renameFile);
                }
            } catch (Exception e) {
                e.toString();
            }
            Handler handler=new Handler();
            // The blur pass starts 1500 ms after the renames rather than at once. The progress
            // dialog shown by ResizePhotos stays up through this gap and is dismissed only by
            // Createblur.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Createblur().execute();
                }
            },1500);
            super.onPostExecute(s);
        }
    }
    class Createblur extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            try{
                progressDialog.show();
            }catch (Exception e){
                e.toString();
            }
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            Bitmap bitmap,resized;
            // Reads d1..dN, the files renamed in grid order, so blur_N.jpg matches the Nth grid
            // position.
            for (int i = 1; i <= blurPaths.size(); i++) {
                try {
                    Bitmap original = BitmapFactory.decodeFile(blurPaths.get(i-1));

                    // Works at one third of the screen size. Example: on 1080x1920 with
                    // MainActivity.fs equal to 1, the image is fitted inside 360x640 and then
                    // cropped to fill exactly 360x640 and blurred; otherwise both steps use
                    // 360x360.
                    if(MainActivity.fs==1){
                        resized = bitmapResize(original,screenWidth/3,screenHeight/3);
                    }else{
                        resized=bitmapResize(original,screenWidth/3,screenWidth/3);

                    }
                    if(MainActivity.fs==1){
                        bitmap = fitAndBlur(Arrange_Image.this,resized,screenWidth/3,screenHeight/3 );
                    }else{
                        bitmap= fitAndBlur(Arrange_Image.this,resized,screenWidth/3,screenWidth/3 );
                    }
                    String root = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
                    // The blurred copies go into the same temp folder beside the dN.jpg files,
                    // named blur_1.jpg upward.
                    String fileName = "blur_" + i + ".jpg";
                    File myDir = new File(root + File.separator + getString(R.string.temp_folder));
                    myDir.mkdirs();
                    File file = new File(myDir, fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        out.flush();
                    } catch (Exception e) {
                        Log.e("Save : ", "Failed");
                    }
                } catch (Exception e) {
                    // A missing or undecodable dN file skips that index, and no blur file is
                    // written for it.
                    e.toString();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            // Utils.yesfromnot picks the next screen: Preview1 when true, otherwise Sel_Lyrics.
            if (Utils.yesfromnot){
            startActivity(new Intent(getApplicationContext(), Preview1.class));}
            else {
                startActivity(new Intent(getApplicationContext(), Sel_Lyrics.class));
            }
            try {
                // The dialog is dismissed only after the next activity has been started; errors
                // from dismissing are ignored.
                progressDialog.dismiss();
            }catch (Exception e){
                e.toString();
            }
            super.onPostExecute(s);
        }
    }

}
