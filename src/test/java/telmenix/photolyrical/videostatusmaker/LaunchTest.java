/*
 * Robolectric tests of the launch path. SplashActivity must get its ad ids either from the server
 * started by StandInServer or, when offline, from the "bdcPref" shared preferences. It copies them
 * into its static fields and then starts StartActivity, passing on the launch intent's song
 * extras. runSplash drives a splash to that point and is shared by the three splash tests, which
 * then read the static fields and preferences it left behind. The last test clicks each
 * home-screen button, checks which activity it starts, and then loads the Policy screen's page
 * from the app's assets.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.VideoSelectPage;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds the splash with the given launch intent and runs it through setup, then polls until
     * it has queued an activity start, because that start may come after setup returns.
     * peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then takes it,
     * so the caller receives exactly the intent the splash sent and can read its extras.
     */
    static Intent runSplash(Intent launch) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TestSupport.until("the splash opens the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void splashStoresTheServedIdsAndOpensHomeWithTheSongExtras() throws Exception {
        StandInServer.start();
        Intent next = runSplash(new Intent().putExtra("song_name", "Morning").putExtra("song_category", "Love"));
        assertEquals("Morning", next.getStringExtra("song_name"));
        assertEquals("Love", next.getStringExtra("song_category"));
        // The preference written by the splash and its static field must hold the same served
        // value; the test does not fix what that value is, only that one arrived.
        String served = RuntimeEnvironment.getApplication().getSharedPreferences("bdcPref", Context.MODE_PRIVATE)
                .getString("nativeid_preview1", null);
        assertNotNull(served);
        assertEquals(served, SplashActivity.nativeid_preview1);
    }

    @Test
    public void offlineSplashKeepsTheCachedIds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit()
                .putString("nativeid_selLyrics", "cached-native").putString("banner_myWork", "cached-banner").commit();
        // A null active network must make the splash fall back to the two values committed just
        // above instead of reaching any server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runSplash(new Intent());
        assertEquals("cached-native", SplashActivity.nativeid_selLyrics);
        assertEquals("cached-banner", SplashActivity.banner_myWork);
    }

    @Test
    public void anIdServedWithoutAValueKeepsItsCachedOne() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit().putString("banner_myWork", "cached-banner").commit();
        // The ids file is chosen by package name. Its bytes are saved first so the finally block
        // restores them even if the splash run throws, which leaves the usual served content for
        // later tests.
        Path ids = Path.of("stubs/server/data/ids.example", app.getPackageName() + ".txt");
        byte[] served = Files.readAllBytes(ids);
        try {
            // This record gives banner_myWork an empty value and pubid the value pub-standin. The
            // empty one must not overwrite the cached banner, while pubid must be taken.
            Files.write(ids, "banner_myWork$#nativeid_exit#pubid$pub-standin".getBytes());
            runSplash(new Intent());
        } finally {
            Files.write(ids, served);
        }
        assertEquals("cached-banner", SplashActivity.banner_myWork);
        assertEquals("pub-standin", SplashActivity.pubid);
    }

    @Test
    public void homeOpensEachSectionAndPolicyShowsItsPage() throws Exception {
        Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // buttons and screens are parallel arrays: index i pairs a button with the activity its
        // click must start, e.g. btn_template with VideoSelectPage. Each getNextStartedActivity
        // takes the intent off the queue, so every click is checked on its own.
        int[] buttons = {R.id.btn_create, R.id.btn_mywork, R.id.btn_template, R.id.btn_policy};
        Class<?>[] screens = {MainActivity.class, MyWork.class, VideoSelectPage.class, Policy.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Policy policy = Robolectric.buildActivity(Policy.class).setup().get();
        // The page must be loaded from the bundled asset, and that asset must contain the phrase
        // privacy policy in any letter case.
        assertEquals("file:///android_asset/Telmenix Policy.html",
                shadowOf((WebView) policy.findViewById(R.id.web)).getLastLoadedUrl());
        String page = new String(policy.getAssets().open("Telmenix Policy.html").readAllBytes());
        assertTrue(page.toLowerCase().contains("privacy policy"));
    }
}
