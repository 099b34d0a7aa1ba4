/*
 * Lists the "theme" asset folder in a two-column grid and, on a tap, records the chosen theme
 * index and lyric text colour in Preview1's static fields. Theme 0 applies without a network
 * check. Any other index needs an active connection; without one the user gets a toast and stays
 * on the screen. Each applied choice sets RESULT_OK with an Intent aimed at Preview1 and finishes,
 * after the interstitial closes if one is loaded. The nested listener classes repeat the same
 * steps, and dismiss a Dialog whose fields their creator must set first.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import telmenix.photolyrical.videostatusmaker.adapter.ThemeAdapter;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Select_Theme extends AppCompatActivity {

    GridView themeGrid;
    ImageView backButton;
    TextView titleText;
    Typeface typeface;
    String[] themeNames;
    ThemeAdapter adapter;
    /**
     * Process-wide ImageLoader singleton, configured in initImageLoader before the grid adapter is
     * built.
     */
    ImageLoader imageLoader;
    private AdView adView;
    private FrameLayout adContainerView;
    public InterstitialAd interstitialAd;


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
     * Gives every display call defaults of memory and disk caching, with the target view cleared
     * before each load.
     */
    private void initImageLoader() {

        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true);

        ImageLoaderConfiguration.Builder configuration = new ImageLoaderConfiguration.Builder(this);
        configuration.defaultDisplayImageOptions(options.build());

        imageLoader.init(configuration.build());
    }

    /**
     * getActiveNetworkInfo returns null when no network is active; the null check makes that case
     * count as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_selectTheme);
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(Select_Theme.this));
    }
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_selectTheme);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(Select_Theme.this));
    }
    void layoutViews() {
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                70 * w / 1080, 70 * h / 1920);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeParams.setMargins(40 * w / 1080, 0, 0, 0);
        backButton.setLayoutParams(relativeParams);
        themeGrid.setPadding(25*w/1080,0,25*w/1080,0);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_theme);
        // Both loads need the layout already inflated, since loadBanner looks up its container by
        // id; the interstitial has the longest time to load before a tap.
        loadInterstitial();
        loadBanner();

        // The flag is added after setContentView; the window still becomes fullscreen because
        // window flags apply to the existing window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initImageLoader();
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleText.setTypeface(typeface);
        titleText.setText("Themes");

        themeGrid = findViewById(R.id.stylelist);




        try {
            // If listing fails, no adapter is set and the grid stays empty with its default column
            // count.
            themeNames = getResources().getAssets().list("theme");
            adapter = new ThemeAdapter(getApplicationContext(), themeNames);
            themeGrid.setAdapter(adapter);
            themeGrid.setNumColumns(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Theme 0 skips the network check and always uses white text.
                if (i == 0) {
                    Preview1.THEME = i;
                    Preview1.THEME_COLOR = false;
                    Preview1.complete = false;
                    Preview1.lyric_txt1.setTextColor(Color.WHITE);
                    Preview1.lyric_txt2.setTextColor(Color.WHITE);

                    // The ad is shown only when fully loaded; otherwise the result is set at once,
                    // so a tap never waits for an ad.
                    if (interstitialAd.isLoaded()) {

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent returnIntent = new Intent(getApplicationContext(), Preview1.class);
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                        });
                        interstitialAd.show();

                    } else {


                        Intent returnIntent = new Intent(getApplicationContext(), Preview1.class);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                } else {
                    // Only indices above 0 reach this check; offline, only the toast shows and no
                    // Preview1 field changes.
                    if (isNetworkAvailable()) {

                        // The file name's last "_" part, minus ".webp", must parse as an integer.
                        // For "t_7.webp" the token "7" parses; a non-numeric token makes parseInt
                        // throw out of the click handler before any Preview1 field changes.
                        String[] themeLabel = themeNames[i].split("_");
                        Integer.parseInt(themeLabel[(themeLabel.length) - 1].replace(".webp", ""));
                        Preview1.THEME_COLOR = false;
                        Preview1.complete = false;
                        Preview1.THEME = i;

                        // Themes 4 and 5 take their text colour from resources; every other
                        // non-zero index uses white, as theme 0 does.
                        if(i==4)
                        {
                            Preview1.lyric_txt1.setTextColor(getResources().getColor(R.color.font_Theme4));
                            Preview1.lyric_txt2.setTextColor(getResources().getColor(R.color.font_Theme4));
                        }
                       else if(i==5)
                        {
                            Preview1.lyric_txt1.setTextColor(getResources().getColor(R.color.font_Theme5));
                            Preview1.lyric_txt2.setTextColor(getResources().getColor(R.color.font_Theme5));
                        }
                       else
                        {
                            Preview1.lyric_txt1.setTextColor(Color.WHITE);
                            Preview1.lyric_txt2.setTextColor(Color.WHITE);
                        }

                        // Same deferral as theme 0: the result and finish wait for onAdClosed when
                        // an ad is ready.
                        if (interstitialAd.isLoaded()) {

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent returnIntent = new Intent(getApplicationContext(), Preview1.class);
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }
                            });
                            interstitialAd.show();

                        } else {

                            // The Intent names Preview1 as its component, but only the result code
                            // and any extras matter to the caller.
                            Intent returnIntent = new Intent(getApplicationContext(), Preview1.class);

                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    } else {

                        Toast.makeText(Select_Theme.this, "Please enable internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        layoutViews();

    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down; adView is set in onCreate through
        // loadBanner, so it is non-null here.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dismisses its dialog field, which must be assigned before the click or the call throws.
     */
    static class DismissDialogClick implements View.OnClickListener {
        Dialog dialog;

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    /**
     * Applies themeIndex to Preview1 with the same colour rules as the grid handler, but without
     * the network check or the interstitial; activity and dialog must both be set by the creator.
     */
    static class ApplyThemeClick implements View.OnClickListener {
        int themeIndex;
        Dialog dialog;
        Select_Theme activity;

        @Override
        public void onClick(View view) {
            Preview1.THEME_COLOR = false;
            Preview1.complete = false;
            Preview1.THEME = this.themeIndex;

            if (this.themeIndex == 4) {
                Preview1.lyric_txt1.setTextColor(this.activity.getResources().getColor(R.color.font_Theme4));
                Preview1.lyric_txt2.setTextColor(this.activity.getResources().getColor(R.color.font_Theme4));
            } else if (this.themeIndex == 5) {
                Preview1.lyric_txt1.setTextColor(this.activity.getResources().getColor(R.color.font_Theme5));
                Preview1.lyric_txt2.setTextColor(this.activity.getResources().getColor(R.color.font_Theme5));
            } else {
                Preview1.lyric_txt1.setTextColor(Color.WHITE);
                Preview1.lyric_txt2.setTextColor(Color.WHITE);
            }

            // The activity finishes before the dialog is dismissed; the dismissal still runs
            // because finish only schedules teardown.
            Intent intent = new Intent(activity.getApplicationContext(), Preview1.class);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            dialog.dismiss();
        }
    }

    /**
     * Same behaviour as DismissDialogClick: a click dismisses the assigned dialog and nothing
     * else.
     */
    static class CloseDialogClick implements View.OnClickListener {
        Dialog dialog;

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }
}
