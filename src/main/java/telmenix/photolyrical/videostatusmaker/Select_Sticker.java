/*
 * Shows the images in the "sticker" asset folder in a three-column grid and hands the tapped one
 * back to the caller. onCreate loads the banner, lists the folder and builds the adapter from the
 * list. On a tap, the chosen asset is decoded and its bitmap is stored in the static
 * Edit2.stickBit, and the activity finishes with RESULT_OK. The caller reads the bitmap from that
 * static field, not from an Intent.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import telmenix.photolyrical.videostatusmaker.adapter.StickerAdapter;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;

public class Select_Sticker extends Activity {

    GridView stickerGrid;
    StickerAdapter adapter;
    TextView titleText;
    ImageView backButton;
    Typeface typeface;
    /**
     * Folder name shared by the adapter and the click handler, so the grid items and the asset
     * opened on a tap come from the same place.
     */
    String stickerFolder;
    String[] stickerNames;
    InputStream stickerStream;
    Drawable stickerDrawable;
    AdView adView;
    private FrameLayout adContainerView;

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density give the width in dp; for example 1440 px at density 4.0 gives
        // 360 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_selectSticker);
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(Select_Sticker.this));
    }
        /**
         * Sizes the back button from a 1080 x 1920 reference; on a 720-wide screen, 70 * 720 /
         * 1080 = 46 px.
         */
        void layoutViews() {
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                70 * w / 1080, 70 * h / 1920);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeParams.setMargins(40 * w / 1080, 0, 0, 0);
        backButton.setLayoutParams(relativeParams);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.select_sticker);
        loadBanner();
        stickerGrid = findViewById(R.id.grid);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleText.setTypeface(typeface);
        titleText.setTextSize(18);

        // If listing fails, stickerNames stays null and stickerFolder is unset, and both are still
        // passed to the adapter below.
        try {
            stickerGrid.setNumColumns(3);
            titleText.setText("Sticker");
            stickerFolder = "sticker";
            stickerNames = getResources().getAssets().list("sticker");
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new StickerAdapter(this, (stickerNames), stickerFolder);
        stickerGrid.setAdapter(adapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position i indexes the same stickerNames array the adapter was built from,
                    // so the path is "sticker/<name>".
                    stickerStream = getAssets().open(stickerFolder + "/" + stickerNames[i]);
                    stickerDrawable = Drawable.createFromStream(stickerStream, null);
                    // The drawable is fully decoded before the stream is closed. If opening or
                    // decoding throws, stickerDrawable keeps whatever an earlier tap left in it.
                    stickerStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cast needs a bitmap-backed drawable; the static field carries the bitmap to
                // Edit2, which reads it when this activity returns RESULT_OK.
                Edit2.stickBit = ((BitmapDrawable) stickerDrawable).getBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
        layoutViews();
    }
}
