/*
 * Lets the user pick up to eight photos from one gallery folder, shown as a three-column grid, and
 * then go on to Edit1. The chosen paths live in the shared static Utils.photos list, newest first.
 * A horizontal strip, photoContainer, shows one thumbnail per chosen path, and each thumbnail is
 * inserted at index 0 too. Child i of the strip therefore always matches entry i of the list, and
 * the grid-tap and close-button handlers rely on that to remove both together. onResume rebuilds
 * the strip from the list, and going back clears both.
 */
package telmenix.photolyrical.videostatusmaker.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmenix.photolyrical.videostatusmaker.Edit1;
import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.Utils;
import telmenix.photolyrical.videostatusmaker.adapter.GridViewAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.MyUtils;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PhotosActivity extends Activity {
    private GridView gridView;
    int folderIndex;
    ImageLoader imageLoader;
    GridViewAdapter adapter;
    public static Activity mActivity;
    LinearLayout listLayout;
    RelativeLayout clickLayout;
    LinearLayout photoContainer;
    TextView selectedCountView;
    ImageView backButton;
    ImageView doneButton;
    TextView titleView;
    Typeface regularTypeface;
    Typeface lightTypeface;
    /**
     * Sets up the Universal Image Loader singleton with memory and disc caching; the strip
     * thumbnails themselves are loaded with Glide.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        imageLoader.init(config);
    }

    /**
     * Callers must add photoPath to Utils.photos before calling, because the count label is read
     * from the list's size and the view goes to index 0 to mirror the list.
     */
    void addPhotoThumbnail(String photoPath) {
        final View thumbnailView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.trail_hv, null, false);
        RoundedImageView imageView = thumbnailView.findViewById(R.id.setimage);

        ImageView closeImageView = thumbnailView.findViewById(R.id.btnclose);
        RelativeLayout layoutMain = thumbnailView.findViewById(R.id.laymain);
        RelativeLayout layImg = thumbnailView.findViewById(R.id.layimg);

        layoutMain.setLayoutParams(MyUtils.getParamsRSquare(this, 230));
        RelativeLayout.LayoutParams params = MyUtils.getParamsRSquare(this, 200);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layImg.setLayoutParams(params);

        closeImageView.setLayoutParams(MyUtils.getParamsRSquare(this, 60));

        Glide.with(this).load(photoPath).into(imageView);
        // Scales a 25px radius from a 1080px-wide reference: a 720px-wide screen gives 720*25/1080
        // = 16 (integer division).
        imageView.setCornerRadius((getResources().getDisplayMetrics().widthPixels * 25) / 1080);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up at click time, not captured when the thumbnail was added,
                // so it stays correct after other thumbnails have been inserted or removed.
                int index = photoContainer.indexOfChild(thumbnailView);
                Utils.photos.remove(index);
                selectedCountView.setText("(" + Utils.photos.size() + ")");
                photoContainer.removeView(thumbnailView);
                // Refreshes the grid so it can redraw the photo that is no longer selected.
                adapter.notifyDataSetChanged();
            }
        });

        photoContainer.addView(thumbnailView,0);

        selectedCountView.setText("(" + Utils.photos.size() + ")");
    }

    /**
     * Sizes are scaled from a 1080x1920 reference screen, e.g. the back button on a 720x1280
     * screen is 720*70/1080 = 46 by 1280*70/1920 = 46 pixels.
     */
    void applyLayoutParams() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((width * 70) / 1080, (height * 70) / 1920);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins((width * 40) / 1080, 0, 0, 0);
        backButton.setLayoutParams(backParams);

        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams((width * 75) / 1080, (height * 75) / 1920);
        doneParams.gravity = Gravity.CENTER_HORIZONTAL;
        doneButton.setLayoutParams(doneParams);

        LinearLayout.LayoutParams listParams = MyUtils.getParamsL(this, 1080, 298);
        listLayout.setLayoutParams(listParams);

        LinearLayout.LayoutParams clickParams = MyUtils.getParamsL(this, 158, 290);
        clickLayout.setLayoutParams(clickParams);
    }

    @Override
    public void onBackPressed() {
        // Clearing the shared list and the strip means reopening a folder starts with no photos
        // selected.
        Utils.photos.clear();
        photoContainer.removeAllViews();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foleder);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initImageLoader();
        mActivity = this;

        backButton = findViewById(R.id.back);
        listLayout = findViewById(R.id.listlay);
        clickLayout = findViewById(R.id.clicklay);
        gridView = findViewById(R.id.gv_folder);
        // Defaults to the first folder when no "value" extra is passed.
        folderIndex = getIntent().getIntExtra("value", 0);

        adapter = new GridViewAdapter(this, FolderActivity.al_images, folderIndex);

        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);

        photoContainer = findViewById(R.id.addlay);
        doneButton = findViewById(R.id.done);

        selectedCountView = findViewById(R.id.listtotal);
        titleView = findViewById(R.id.title);
        // If folderIndex is outside FolderActivity.al_images, the error is only logged and the
        // title keeps its layout text.
        try {
            titleView.setText(FolderActivity.al_images.get(folderIndex).getStr_folder());
        } catch (Exception e) {
            Log.e("Error Folder Name",e.toString());
        }

        regularTypeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "Montserrat-Light_0.otf");

        titleView.setTypeface(regularTypeface);
        titleView.setTextSize(18f);
        selectedCountView.setTypeface(lightTypeface);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is the tapped cell within the folder chosen by folderIndex.
                String photoPath = FolderActivity.al_images.get(folderIndex).getAl_imagepath().get(position);
                boolean isExist = false;
                // A tap on a selected photo deselects it. Because list and strip share indices,
                // removeViewAt(i) drops the matching thumbnail.
                for (int i = 0; i < Utils.photos.size(); i++) {
                    if (Utils.photos.get(i).equals(FolderActivity.al_images.get(folderIndex).getAl_imagepath().get(position))) {
                        Utils.photos.remove(i);
                        photoContainer.removeViewAt(i);
                        selectedCountView.setText("(" + Utils.photos.size() + ")");
                        isExist = true;
                    }
                }
                // New picks are allowed only while fewer than eight are selected; the path goes to
                // index 0 before addPhotoThumbnail, which also inserts at 0.
                if (!isExist) {
                    if (Utils.photos.size() < 8) {
                        Utils.photos.add(0,photoPath);
                        addPhotoThumbnail(photoPath);
                    } else {
                        Toast.makeText(PhotosActivity.this,"Max 8 Images",Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing needs exactly eight photos; fewer only shows a toast.
                if(Utils.photos.size()==8) {
                    startActivity(new Intent(getApplicationContext(),Edit1.class));
                }else {
                    Toast.makeText(getApplicationContext(), "Add 8 pics", Toast.LENGTH_SHORT).show();
                }
            }
        });
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The larger click area forwards to the done button so both share the eight-photo
                // check.
                doneButton.performClick();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        applyLayoutParams();
    }
    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to this screen, rebuilding the strip from
        // Utils.photos so it matches whatever the list holds.
        photoContainer.removeAllViews();
        selectedCountView.setText("(" + Utils.photos.size() + ")");
            // Walks from last to first because each add lands at index 0: a list [c,b,a] adds a,
            // then b, then c, leaving children [c,b,a].
            for (int i = Utils.photos.size()-1; i >=0 ; i--) {
                addPhotoThumbnail(Utils.photos.get(i));
            }
        super.onResume();
    }
}
