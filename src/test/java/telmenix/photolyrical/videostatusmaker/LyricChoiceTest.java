/*
 * Robolectric tests of the two lyric pickers, Sel_Lyrics and Change_Lyrics. When the server is
 * reachable, each category becomes a ViewPager page whose list is filled from the server's files.
 * Without server or network, one list of bundled asset lyrics shows instead. Choosing goes search,
 * row tap, popup with the song already playing, then OK. The chosen pair must land as mytxt.txt
 * and mysong.mp3 in Photo Lyrical/Temp, after which Sel_Lyrics opens Preview1 and Change_Lyrics
 * finishes with RESULT_OK. Tests that stop the server start it again before they end.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import telmenix.photolyrical.videostatusmaker.adapter.TabsPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class LyricChoiceTest {
    /**
     * Where the pickers must write the chosen pair; chosen compares the two files here with their
     * sources.
     */
    final File temp = new File(Environment.getExternalStorageDirectory(), "Photo Lyrical/Temp");
    /**
     * The server's data, laid out as category/lyrics/name.txt beside category/name.mp3; expected
     * bytes are read straight from here.
     */
    final Path server = Path.of("stubs/server/data/lyrics-server.example/p");

    @Before
    public void device() throws Exception {
        // Only Photo Lyrical is created, and Temp is left for the pickers to make.
        // aBundledPairThatCannotBeCopiedClosesTheProgress deletes this folder again so that the
        // copy fails.
        temp.getParentFile().mkdirs();
        // Every data source gets a 10000 ms duration and no preparation delay, so a picked song
        // can reach the playing state that choose asserts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        StandInServer.start();
    }

    /**
     * Clears the active network for the rest of the test, including later loop passes.
     */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The song list of page {@code i}, once the server's categories have become pages. */
    static ListView page(Activity screen, int i) throws Exception {
        // Waits for three pages, since the server has three categories (Love, Sad and Party at
        // indices 0 to 2 below), and then for two rows, since each of them holds two songs;
        // changing the served data breaks these counts.
        ViewPager pager = screen.findViewById(R.id.viewpager);
        TestSupport.until("the server's categories are tabs", () -> pager.getAdapter().getCount() == 3);
        ListView list = ((TabsPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.lyric_list);
        TestSupport.until("the category lists its songs", () -> list.getCount() == 2);
        return list;
    }

    static String row(ListView list, int i) {
        // Asks the adapter for a fresh row view instead of reading a child of the list, so this
        // works before the list is laid out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.song_name)).getText().toString();
    }

    /** Searches, taps the one row left and waits for the popup, which must be playing; answers its OK button. */
    static View choose(Activity screen, View holder, ListView list, String search) throws Exception {
        ((EditText) holder.findViewById(R.id.search)).setText(search);
        // The search text must narrow the list to one row, e.g. train leaves only Last Train on
        // the Sad page.
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        TestSupport.until("the popup opens", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        // Each picker keeps its player in its own static field, so the check reads the one that
        // belongs to the screen's class.
        assertTrue((screen instanceof Change_Lyrics ? Change_Lyrics.mediaPlayer : Sel_Lyrics.mediaPlayer).isPlaying());
        return ShadowDialog.getLatestDialog().findViewById(R.id.ok);
    }

    void chosen(InputStream lyric, InputStream song) throws Exception {
        // Compares full contents byte for byte. The streams are read to the end here, so every
        // call needs fresh ones.
        assertArrayEquals(lyric.readAllBytes(), Files.readAllBytes(new File(temp, "mytxt.txt").toPath()));
        assertArrayEquals(song.readAllBytes(), Files.readAllBytes(new File(temp, "mysong.mp3").toPath()));
    }

    @Test
    public void onlineTabsListTheirSongsAndATapDownloadsAndPlaysOneThenOkOpensPreview() throws Exception {
        ReflectionHelpers.<HttpServer>getStaticField(StandInServer.class, "http").stop(0); // HTTPS alone
        Sel_Lyrics sel = Robolectric.buildActivity(Sel_Lyrics.class).setup().get();
        ViewGroup tabs = sel.findViewById(R.id.childLay);
        page(sel, 0);
        // Six tab children for three pages; the clicks below show that child 2 selects page 1 and
        // child 4 selects page 2.
        assertEquals(6, tabs.getChildCount());
        // The tab images can arrive after the tabs themselves, hence the wait before clicking.
        TestSupport.until("every tab shows its normal and pressed image", () -> IntStream.range(0, 6).allMatch(i -> ((ImageView) tabs.getChildAt(i)).getDrawable() != null));
        tabs.getChildAt(2).performClick();
        assertEquals(1, ((ViewPager) sel.findViewById(R.id.viewpager)).getCurrentItem());
        ListView sad = page(sel, 1);
        assertEquals("Empty Rooms", row(sad, 0));
        assertEquals("Last Train", row(sad, 1));
        choose(sel, (View) sad.getParent(), sad, "train").performClick();
        chosen(Files.newInputStream(server.resolve("Sad/lyrics/Last Train.txt")), Files.newInputStream(server.resolve("Sad/Last Train.mp3")));
        assertEquals(Preview1.class.getName(), shadowOf(sel).getNextStartedActivity().getComponent().getClassName());
        tabs.getChildAt(4).performClick();
        ListView party = page(sel, 2);
        choose(sel, (View) party.getParent(), party, "party").performClick();
        chosen(Files.newInputStream(server.resolve("Party/lyrics/Party.txt")), Files.newInputStream(server.resolve("Party/Party.mp3")));
        // The restart brings back the HTTP listener stopped at the top, so later tests have both
        // listeners again.
        StandInServer.stop();
        StandInServer.start();
    }

    @Test
    public void withoutServerOrNetworkTheBundledLyricsAreListedAndATapCopiesAndPlaysThePair() throws Exception {
        StandInServer.stop();
        // Sel_Lyrics runs twice. The first pass has no server but still has a network, and
        // offline() at the end of each pass makes the later passes run with no network either.
        for (Class<? extends Activity> type : new Class[]{Sel_Lyrics.class, Sel_Lyrics.class, Change_Lyrics.class}) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            ListView list = screen.findViewById(R.id.lyric_list);
            TestSupport.until("the bundled list shows", () -> screen.findViewById(R.id.list_lay).getVisibility() == View.VISIBLE);
            // The bundled list has one row per file in the lyrics asset folder.
            assertEquals(screen.getAssets().list("lyrics").length, list.getCount());
            // Cleared so the Change_Lyrics pass proves that it set the path itself.
            Sel_Lyrics.txt_path = null;
            // Here the list and search box sit on the screen itself rather than in a pager page,
            // so the decor view holds them.
            choose(screen, screen.getWindow().getDecorView(), list, "RIVER").performClick();
            // A bundled pair is lyrics/name.txt together with songs/name.mp3 of the same name.
            chosen(screen.getAssets().open("lyrics/Quiet River.txt"), screen.getAssets().open("songs/Quiet River.mp3"));
            if (type == Sel_Lyrics.class)
                assertEquals(Preview1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            else
                assertEquals(new File(temp, "mytxt.txt").getPath(), Sel_Lyrics.txt_path);
            offline();
        }
        StandInServer.start();
    }

    @Test
    public void aBundledPairThatCannotBeCopiedClosesTheProgress() throws Exception {
        offline();
        // Removing the Photo Lyrical folder leaves nowhere to copy to. The delete must succeed,
        // which needs the folder to be empty.
        assertTrue(temp.getParentFile().delete());
        for (Class<? extends Activity> type : new Class[]{Sel_Lyrics.class, Change_Lyrics.class}) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            shadowOf((ListView) screen.findViewById(R.id.lyric_list)).performItemClick(0);
            // A failed copy must not leave the static progress dialog showing.
            assertFalse((type == Sel_Lyrics.class ? Sel_Lyrics.progress : Change_Lyrics.progress).isShowing());
        }
    }

    @Test
    public void changingTheSongFromPreviewReturnsOkAndPreviewShowsTheNewLyric() throws Exception {
        // Eight frames, d1 to d8, in reds from 30 to 240, for Preview1 to load.
        for (int k = 1; k <= 8; k++)
            TestSupport.image(temp, "d" + k + ".jpg", Color.rgb(30 * k, 0, 0));
        File lyric = new File(temp.getParentFile(), "lyric.txt");
        Files.writeString(lyric.toPath(), "one\ntwo\nthree\nfour\nfive\nsix\nseven\neight");
        Sel_Lyrics.txt_path = lyric.getPath();
        File song = new File(temp.getParentFile(), "song.mp3");
        song.createNewFile();
        Sel_Lyrics.music_path = song.getPath();
        // Preview1 takes its lyric, song, format and theme from these statics, so they are set
        // before it is built.
        MainActivity.fs = 0;
        Preview1.THEME = 0;
        ActivityController<Preview1> controller = Robolectric.buildActivity(Preview1.class).setup();
        Preview1 preview = controller.get();
        assertEquals("one", Preview1.lyric_txt2.getText().toString());
        preview.findViewById(R.id.change_song).performClick();
        ShadowActivity.IntentForResult change = shadowOf(preview).getNextStartedActivityForResult();
        // Preview1 asks for the change with request code 11. The same intent then builds the
        // Change_Lyrics screen and carries the result back.
        assertEquals(11, change.requestCode);
        // Pausing and stopping the preview mirrors another activity covering it, so the restart
        // and resume below run its return path.
        controller.pause().stop();
        Change_Lyrics changer = Robolectric.buildActivity(Change_Lyrics.class, change.intent).setup().get();
        ListView love = page(changer, 0);
        choose(changer, (View) love.getParent(), love, "boats").performClick();
        chosen(Files.newInputStream(server.resolve("Love/lyrics/Paper Boats.txt")), Files.newInputStream(server.resolve("Love/Paper Boats.mp3")));
        assertTrue(changer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(changer).getResultCode());
        // Delivering RESULT_OK for request 11 and resuming must make the preview reload its lyric,
        // so its first line becomes the first line of Paper Boats.
        shadowOf(preview).receiveResult(change.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        String first = Files.readAllLines(server.resolve("Love/lyrics/Paper Boats.txt")).get(0);
        assertEquals(first, Preview1.lyric_txt2.getText().toString());
    }

    @Test
    public void customOpensCustomLyricForRequest155AndItsOkEndsChangeLyricsWithOk() throws Exception {
        offline();
        for (Class<? extends Activity> type : new Class[]{Sel_Lyrics.class, Change_Lyrics.class}) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // Even offline, both screens must start Custom_Lyric for a result with request code
            // 155.
            screen.findViewById(R.id.custom).performClick();
            ShadowActivity.IntentForResult custom = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(Custom_Lyric.class.getName(), custom.intent.getComponent().getClassName());
            assertEquals(155, custom.requestCode);
            // Only Change_Lyrics is checked for passing an OK from Custom_Lyric on as its own
            // result and finishing.
            if (type == Change_Lyrics.class) {
                shadowOf(screen).receiveResult(custom.intent, Activity.RESULT_OK, null);
                assertTrue(screen.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            }
        }
    }
}
