/*
 * Lets the user choose a font and a text colour for the lyric text, previews the choice, and
 * copies it onto the two lyric text views held statically in Preview1. onCreate inflates the
 * layout, starts the banner and interstitial loads, styles the preview from Preview1.lyric_txt1,
 * and fills the font grid from the "fonts" asset folder. Tapping a grid item changes only the
 * preview's typeface. Touching the colour image samples one pixel into the preview's text colour.
 * The done button writes both choices back and finishes with RESULT_OK, after the interstitial
 * closes if one is loaded.
 */
package telmenix.photolyrical.videostatusmaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import telmenix.photolyrical.videostatusmaker.adapter.TextAdapter;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Select_Editor extends AppCompatActivity {

    ImageView backButton, doneButton;

    TextView titleText, fontTitle, previewText, colorTitle;
    Typeface typeface;
    GridView gridView;
    String[] fontNames;
    TextAdapter adapter;

    /**
     * Bitmap behind the colour picker image, read by the touch listener; set by layoutViews, which
     * onCreate calls last.
     */
    Bitmap bmp;
    /**
     * Last sampled touch point and colour; red, green and blue start at 0 and keep their old
     * values when a touch falls off the bitmap.
     */
    int pixelColor, touchX, touchY, red, blue, green;
    private FrameLayout adContainerView;
    private AdView adView;
    public InterstitialAd interstitialAd;
    ImageView colorlay;
    /**
     * Fixed opaque alpha for the picked colour; 255 becomes "ff" in the hex string.
     */
    int alpha = 255;

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, e.g. 1080 px at density 3.0 gives 360 dp,
        // which the adaptive banner size expects.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs the layout inflated first, since it looks up the banner container by id.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_selectEditor);
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(Select_Editor.this));
    }

    /**
     * The load is asynchronous; the done button checks isLoaded() and only shows the ad when
     * loading has finished.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_selectEditor);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(Select_Editor.this));


    }
    /**
     * Scales sizes from a 1080 x 1920 reference screen; multiplying before the integer division
     * truncates once.
     */
    void layoutViews() {
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        // On a 720 x 1280 screen, 720 * 70 / 1080 = 46 and 1280 * 70 / 1920 = 46, so the button is
        // 46 x 46 px.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(w * 70 / 1080, h * 70 / 1920);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeParams.setMargins(w * 40 / 1080, 0, 0, 0);
        backButton.setLayoutParams(relativeParams);
        relativeParams = new RelativeLayout.LayoutParams(w * 70 / 1080, h * 70 / 1920);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.setMargins(0, 0, (w * 40 / 1080), 0);
        doneButton.setLayoutParams(relativeParams);
        // Both sides of the colour image use the width, keeping a fixed 850:550 ratio whatever the
        // screen height.
        relativeParams = new RelativeLayout.LayoutParams(w * 850 / 1080, w * 550 / 1080);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        colorlay.setLayoutParams(relativeParams);
        // The cast requires the picker image to be a BitmapDrawable; its bitmap is the source that
        // onTouch samples.
        BitmapDrawable drawable = (BitmapDrawable) colorlay.getDrawable();
        bmp = drawable.getBitmap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.select_editor);
        loadBanner();
        loadInterstitial();
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        colorlay = findViewById(R.id.colorlay);
        titleText = findViewById(R.id.title);
        fontTitle = findViewById(R.id.font_title);
        previewText = findViewById(R.id.preview_txt);
        colorTitle = findViewById(R.id.color_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleText.setTypeface(typeface);
        fontTitle.setTypeface(typeface);
        colorTitle.setTypeface(typeface);
        // The preview starts with the typeface and colour the lyric text already has, so pressing
        // done without changes keeps them.
        previewText.setTypeface(Preview1.lyric_txt1.getTypeface());
        previewText.setTextColor(Preview1.lyric_txt1.getCurrentTextColor());
        previewText.setShadowLayer(1, 0, 0, Color.BLACK);
        gridView = findViewById(R.id.stylelist);

        // If listing the assets fails, fontNames stays null and no adapter is set, so the grid is
        // empty and item clicks cannot happen.
        try {
            fontNames = getResources().getAssets().list("fonts");
            adapter = new TextAdapter(getApplicationContext(), (fontNames));
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i matches fontNames because the adapter was built from the same array.
                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[i]));
            }
        });

        colorlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:

                        try {
                            touchX = (int) motionEvent.getX();
                            touchY = (int) motionEvent.getY();
                            // Touch coordinates are used directly as bitmap coordinates; outside
                            // the bitmap getPixel throws, and the catch keeps the previous colour.
                            pixelColor = bmp.getPixel(touchX, touchY);
                            red = Color.red(pixelColor);
                            blue = Color.blue(pixelColor);
                            green = Color.green(pixelColor);
                        } catch (Exception e) {
                            e.toString();
                        }
                }
                // Runs for every event, including ACTION_UP. Example: red 200, green 16, blue 5
                // gives "#ffc81005", which parseColor reads as ARGB. Before any hit it yields
                // opaque black.
                try {
                    String hex = String.format("#%02x%02x%02x%02x", alpha, red, green, blue);
                    previewText.setTextColor(Color.parseColor(hex));
                } catch (Exception e) {
                    e.toString();
                }
                // Returning true consumes ACTION_DOWN, which keeps ACTION_MOVE events coming, so
                // dragging updates the colour.
                return true;
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd.isLoaded()) {

                    // Write-back waits for onAdClosed so the caller sees the result only after the
                    // ad is dismissed.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Resets Preview1's complete flag, then applies the preview's style to
                            // both lyric lines, as the non-ad branch does.
                            Preview1.complete = false;
                            Preview1.lyric_txt1.setTypeface(previewText.getTypeface());
                            Preview1.lyric_txt2.setTypeface(previewText.getTypeface());
                            Preview1.lyric_txt1.setTextColor(previewText.getCurrentTextColor());
                            Preview1.lyric_txt2.setTextColor(previewText.getCurrentTextColor());
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    interstitialAd.show();

                } else {
                    Preview1.complete = false;
                    Preview1.lyric_txt1.setTypeface(previewText.getTypeface());
                    Preview1.lyric_txt2.setTypeface(previewText.getTypeface());
                    Preview1.lyric_txt1.setTextColor(previewText.getCurrentTextColor());
                    Preview1.lyric_txt2.setTextColor(previewText.getCurrentTextColor());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        // Must run after findViewById, because it sets params on the buttons and colour image and
        // reads bmp from them.
        layoutViews();

    }

}
