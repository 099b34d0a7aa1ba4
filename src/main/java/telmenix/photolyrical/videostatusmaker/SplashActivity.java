/*
 * Shows a full-screen splash that settles ad ids and ad consent, may show one interstitial, and
 * then opens StartActivity with the song name and category it was launched with. onCreate calls
 * prepareOnlineIds, which loads public static ad ids from the "bdcPref" cache and, when a network
 * is connected, overwrites them from a '#'-separated reply fetched with OkHttp and writes them
 * back. The failure callback, an error reply, a parsed reply, an exception while starting the
 * request and the offline branch each lead to checkConsentThenMain on the UI thread. That method
 * may run the ConsentSDK check once and then calls goToMain, which starts the interstitial load
 * and a 9000 ms timer. The ad path or the timer opens StartActivity, and the static isLoaded flag
 * and the isFinishing checks stop the timer and the load callbacks from opening it a second time.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import telmenix.photolyrical.videostatusmaker.appopenad.AppOpenManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends Activity {


    /**
     * Set true by the interstitial callbacks so the 9000 ms fallback in goToMain does not open
     * StartActivity a second time.
     */
    public static boolean isLoaded = false;
    /**
     * Copied from the launch extras in onCreate and passed on to StartActivity by each path that
     * opens it. It stays empty when there are no extras, and Bundle.getString makes it null when
     * extras exist but lack the key.
     */
    String songName = "";
    String songCategory = "";
    /**
     * The publisher id and the ad unit ids all start as "11". getOnlineIds then replaces each one
     * with the cached value stored under a key of the same name, and a fetched reply may overwrite
     * it again. loadInterstitial reads fullscreen_splash and initConsentSDK reads pubid. Because
     * the fields are static, their values outlive a single instance of this activity.
     */
    public static String pubid = "11", banner_start = "11", banner_arrayImage = "11", banner_customLyric = "11", banner_edit1 = "11", banner_myWork = "11", banner_selectEditor = "11",
            banner_selectSticker = "11",
            banner_selectTheme = "11",
            banner_videoSelectPage = "11",

    fullscreen_start = "11", fullscreen_splash = "11", fullscreen_addText = "11", fullscreen_cropPage = "11", fullscreen_edit1 = "11",
            fullscreen_musicEdit = "11",
            fullscreen_preview1 = "11",
            fullscreen_selectEditor = "11",
            fullscreen_selectTheme = "11",
            fullscreen_selLyrics = "11",
            fullscreen_videoPreview = "11", appopen = "11",


    nativeid_start = "11",
            nativeid_exit = "11",
            nativeid_main = "11",
            nativeid_changeLyrics = "11",
            nativeid_customLyrics = "11",
            nativeid_preview1 = "11",
    nativeid_selLyrics = "11",
            nativeid_settingCap = "11"
            ;

    /**
     * Assigned in getOnlineIds. The editor is used later on the OkHttp callback thread to persist
     * the fetched ids.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    InterstitialAd interstitialAd;
    /**
     * Rebuilt on every checkConsentThenMain call, so it always carries the pubid that is current
     * at that moment.
     */
    private ConsentSDK consentSDK;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);





        // This runs before the extras are read below. That order is harmless because songName and
        // songCategory are read only inside the delayed timer and the ad-listener callbacks, never
        // by the calls prepareOnlineIds makes directly.
        prepareOnlineIds();


        Bundle bundle = getIntent().getExtras();
        songName = "";
        songCategory = "";
        if (bundle != null) {
            songName = bundle.getString("song_name");
            songCategory = bundle.getString("song_category");
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Reads the cache before any network work. When the device is offline or the fetch fails, the
     * ids from the last successful fetch stay in use, and on a first run every id is "11".
     */
    private void getOnlineIds() {
        prefs = getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        banner_arrayImage = prefs.getString("banner_arrayImage", "11");
        banner_customLyric = prefs.getString("banner_customLyric", "11");
        banner_edit1 = prefs.getString("banner_edit1", "11");
        banner_myWork = prefs.getString("banner_myWork", "11");
        banner_selectEditor = prefs.getString("banner_selectEditor", "11");
        banner_selectSticker = prefs.getString("banner_selectSticker", "11");
        banner_selectTheme = prefs.getString("banner_selectTheme", "11");
        banner_start = prefs.getString("banner_start", "11");
        banner_videoSelectPage = prefs.getString("banner_videoSelectPage", "11");


        fullscreen_addText = prefs.getString("fullscreen_addText", "11");
        fullscreen_cropPage = prefs.getString("fullscreen_cropPage", "11");
        fullscreen_edit1 = prefs.getString("fullscreen_edit1", "11");
        fullscreen_musicEdit = prefs.getString("fullscreen_musicEdit", "11");
        fullscreen_preview1 = prefs.getString("fullscreen_preview1", "11");
        fullscreen_selectEditor = prefs.getString("fullscreen_selectEditor", "11");
        fullscreen_selectTheme = prefs.getString("fullscreen_selectTheme", "11");
        fullscreen_selLyrics = prefs.getString("fullscreen_selLyrics", "11");
        fullscreen_splash = prefs.getString("fullscreen_splash", "11");
        fullscreen_start = prefs.getString("fullscreen_start", "11");
        fullscreen_videoPreview = prefs.getString("fullscreen_videoPreview", "11");



        nativeid_changeLyrics = prefs.getString("nativeid_changeLyrics", "11");
        nativeid_customLyrics = prefs.getString("nativeid_customLyrics", "11");
        nativeid_exit = prefs.getString("nativeid_exit", "11");
        nativeid_main = prefs.getString("nativeid_main", "11");
        nativeid_preview1 = prefs.getString("nativeid_preview1", "11");
        nativeid_selLyrics = prefs.getString("nativeid_selLyrics", "11");
        nativeid_settingCap = prefs.getString("nativeid_settingCap", "11");
        nativeid_start = prefs.getString("nativeid_start", "11");
        appopen = prefs.getString("appopen", "11");
        pubid = prefs.getString("pubid", "11");


        // Only a connected active network triggers the fetch. Otherwise the flow moves on at once
        // with the cached ids.
        if (isNetworkAvailable()) {

            try {
                OkHttpClient client = new OkHttpClient();


                // The file name is derived from the package name, so each build of the app asks
                // for its own id list.
                String url = "https://ids.example/" + getPackageName() + ".txt";

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // enqueue returns at once and delivers its callbacks on an OkHttp worker thread.
                // That is why every continuation is posted back with runOnUiThread.
                client.newCall(request).enqueue(new Callback() {


                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a failed request nothing is parsed or written, so both the fields and
                        // the cache keep the values loaded above.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkConsentThenMain();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            // an error reply is not passed to onFailure, so continue from here
                            response.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkConsentThenMain();
                                }
                            });
                            return;
                        }

                        // The headers are only printed to standard output and play no part in
                        // parsing.
                        Headers responseHeaders = response.headers();
                        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }

                        // entries look like "key$value", separated by '#'
                        String resp = response.body().string().trim();
                        // For example, a reply of "pubid$abc#banner_start$ xyz " is trimmed and
                        // split into "pubid$abc" and "banner_start$ xyz", which sets pubid to
                        // "abc" and banner_start to "xyz".
                        String entries[] = resp.split("#");


                        for (int i = 0; i < entries.length; i++) {
                            // Only the text before the first '$' is the key; the value is the
                            // second piece, trimmed. An entry with no value keeps the cached id.
                            if (entries[i].split("\\$").length < 2) continue;
                            String key = entries[i].split("\\$")[0].trim();
                            // A key that matches no case is ignored. When a key appears more than
                            // once, the later entry wins because entries are applied in order.
                            switch (key) {
                                case "banner_arrayImage":
                                    banner_arrayImage= entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_settingCap":
                                    nativeid_settingCap= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_edit1":
                                    fullscreen_edit1= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_start":
                                    fullscreen_start= entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_selectTheme":
                                    banner_selectTheme= entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_preview1":
                                    nativeid_preview1= entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_changeLyrics":
                                    nativeid_changeLyrics= entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_selLyrics":
                                    nativeid_selLyrics= entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_selectEditor":
                                    banner_selectEditor= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_selectTheme":
                                    fullscreen_selectTheme= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_musicEdit":
                                    fullscreen_musicEdit= entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_exit":
                                    nativeid_exit= entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_main":
                                    nativeid_main= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_splash":
                                    fullscreen_splash= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_selectEditor":
                                    fullscreen_selectEditor= entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_customLyrics":
                                    nativeid_customLyrics= entries[i].split("\\$")[1].trim();
                                    break;
                                case "appopen":
                                    appopen= entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_start":
                                    nativeid_start= entries[i].split("\\$")[1].trim();
                                    break;
                                case "pubid":
                                    pubid= entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_customLyric":
                                    banner_customLyric= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_selLyrics":
                                    fullscreen_selLyrics= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_cropPage":
                                    fullscreen_cropPage= entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_edit1":
                                    banner_edit1= entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_start":
                                    banner_start= entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_videoSelectPage":
                                    banner_videoSelectPage= entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_selectSticker":
                                    banner_selectSticker= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_videoPreview":
                                    fullscreen_videoPreview= entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_myWork":
                                    banner_myWork= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_preview1":
                                    fullscreen_preview1= entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_addText":
                                    fullscreen_addText= entries[i].split("\\$")[1].trim();
                                    break;


                            }
                        }

                        // Every field is written back, including those the reply did not mention.
                        // Those still hold their cached values, so the cache always stays
                        // complete.
                        prefsEditor.putString("banner_start", banner_start);
                        prefsEditor.putString("banner_arrayImage", banner_arrayImage);
                        prefsEditor.putString("banner_customLyric", banner_customLyric);
                        prefsEditor.putString("banner_edit1", banner_edit1);
                        prefsEditor.putString("banner_myWork", banner_myWork);
                        prefsEditor.putString("banner_selectEditor", banner_selectEditor);
                        prefsEditor.putString("banner_selectSticker", banner_selectSticker);
                        prefsEditor.putString("banner_selectTheme", banner_selectTheme);
                        prefsEditor.putString("banner_videoSelectPage", banner_videoSelectPage);
                        prefsEditor.putString("fullscreen_start", fullscreen_start);
                        prefsEditor.putString("fullscreen_splash", fullscreen_splash);
                        prefsEditor.putString("fullscreen_addText", fullscreen_addText);
                        prefsEditor.putString("fullscreen_cropPage", fullscreen_cropPage);
                        prefsEditor.putString("fullscreen_edit1", fullscreen_edit1);
                        prefsEditor.putString("fullscreen_musicEdit", fullscreen_musicEdit);
                        prefsEditor.putString("fullscreen_preview1", fullscreen_preview1);
                        prefsEditor.putString("fullscreen_selectEditor", fullscreen_selectEditor);
                        prefsEditor.putString("fullscreen_selectTheme", fullscreen_selectTheme);
                        prefsEditor.putString("fullscreen_selLyrics", fullscreen_selLyrics);
                        prefsEditor.putString("fullscreen_videoPreview", fullscreen_videoPreview);

                        prefsEditor.putString("nativeid_start", nativeid_start);
                        prefsEditor.putString("nativeid_exit", nativeid_exit);
                        prefsEditor.putString("nativeid_main", nativeid_main);
                        prefsEditor.putString("nativeid_changeLyrics", nativeid_changeLyrics);
                        prefsEditor.putString("nativeid_customLyrics", nativeid_customLyrics);
                        prefsEditor.putString("nativeid_preview1", nativeid_preview1);
                        prefsEditor.putString("nativeid_selLyrics", nativeid_selLyrics);
                        prefsEditor.putString("nativeid_settingCap", nativeid_settingCap);

                        prefsEditor.putString("appopen", appopen);
                        prefsEditor.putString("pubid", pubid);


                        // commit writes synchronously on this worker thread, so the ids are saved
                        // before the UI continuation below is posted.
                        prefsEditor.commit();


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkConsentThenMain();
                            }
                        });


                    }
                });

            } catch (Exception e) {
                // This catches exceptions raised while building or enqueuing the request. Flow
                // then continues right away on the calling thread with the cached ids.
                checkConsentThenMain();
            }
        } else {
            // The offline path goes straight on, synchronously, from inside onCreate.
            checkConsentThenMain();
        }


    }


    /**
     * It reads pubid at the moment it is called, so it must run after the id fetch has settled.
     * checkConsentThenMain satisfies this by calling it first.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))

                .addPublisherId(pubid)

                .build(); // Build the ConsentSDK object
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network counts as available whenever the active network reports it is connected. If it
        // cannot actually reach the server, the fetch ends in onFailure instead.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * The ad unit comes from fullscreen_splash, which by now holds either the cached value or the
     * freshly fetched one.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(fullscreen_splash);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AppOpenManager.needToShow = false;
                isLoaded = true;
                Intent intent =new Intent(getApplicationContext(), StartActivity.class);
                intent.putExtra("song_name", songName);
                intent.putExtra("song_category", songCategory);
                startActivity(intent);
                finish();
            }


            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                // A load failure goes straight to StartActivity instead of waiting for the
                // timeout, unless the timeout has already opened it and finished this screen.
                if (isFinishing()) return;
                // Setting the flag here means the pending timer will not open StartActivity a
                // second time after this callback has already done so.
                isLoaded = true;
                Log.e("TAG", "onAdFailedToLoad: " + i);

                Intent intent =new Intent(getApplicationContext(), StartActivity.class);
                    intent.putExtra("song_name", songName);
                    intent.putExtra("song_category", songCategory);
                    startActivity(intent);
                    finish();
            }
            @Override
            public void onAdLoaded() {
                // An ad that loads after the timeout opened StartActivity is not shown.
                if (isFinishing()) return;
                isLoaded = true;
                // The flag is raised before show() so it is already set while the interstitial is
                // on screen. onAdClosed clears it again.
                AppOpenManager.needToShow = true;
                interstitialAd.show();
            }

        });

        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * The flag lives in its own "consentpreff" file. It stays false until saveConsentDone runs,
     * which happens only after a consent check completes.
     */
    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return preferences.getBoolean("isDone", false);
    }

    /**
     * There are three routes to goToMain, and the consent check runs only when consent is not yet
     * recorded, a network is available and ConsentSDK reports the user is within the EEA. On the
     * offline and non-EEA routes nothing is saved, so the same test runs again on the next launch.
     */
    void checkConsentThenMain() {
        initConsentSDK(getApplicationContext());

        if (!isConsentDone()) {

            if (isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {

                // The result flag is ignored. Any completed check records consent as done, closes
                // the dialog held by ConsentSDK.Builder and continues.
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        saveConsentDone();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();
                    }
                });
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }
    }

    void saveConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isDone", true);
        // apply writes in the background, so isConsentDone in this same process reads the new
        // value from the in-memory preferences at once.
        editor.apply();
    }

    void prepareOnlineIds() {
        // Utils.isFromScreen is set to 1 before the id fetch starts.
        Utils.isFromScreen = 1;
        getOnlineIds();
    }

    /**
     * The 9000 ms delay starts when goToMain runs, not in onCreate. Time spent fetching ids or on
     * the consent dialog therefore adds to the total wait.
     */
    public void goToMain() {

        loadInterstitial();
        // fall back to the start screen if the ad has not loaded in time
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isLoaded is already true once the ad has either loaded or failed, and in both
                // cases the ad callbacks handle navigation themselves. If the ad is still loading
                // after 9000 ms, this opens StartActivity and finishes the screen, and the
                // isFinishing checks then make a late onAdLoaded or onAdFailedToLoad return
                // without acting.
                if (!isLoaded) {
                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    intent.putExtra("song_name", songName);
                    intent.putExtra("song_category", songCategory);
                    startActivity(intent);
                    finish();
                }
            }
        }, 9000);
    }

    /**
     * run calls prepareOnlineIds on the activity field, so that field must be assigned before the
     * task runs.
     */
    static class PrepareOnlineIdsTask implements Runnable {
        SplashActivity activity;

        @Override
        public void run() {
            activity.prepareOnlineIds();
        }
    }
}
