/*
 * Robolectric tests for the custom lyric flow across several screens. Custom_Lyric lists the
 * phone's songs, Music_Edit cuts a part, CreateLyricActivity writes and dictates eight lyric
 * parts, and saved lyrics are listed, edited, deleted and used from Sel_Lyrics. Screens are driven
 * by clicks, and results between them are delivered by hand with receiveResult, in the order the
 * system would deliver them. Statics such as Custom_Lyric.music_path and b_edit_lyric carry state
 * between screens and are set before a screen is built.
 */
package telmenix.photolyrical.videostatusmaker;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import telmenix.photolyrical.videostatusmaker.adapter.TabsPagerAdapter;

/**
 * A 360 by 640 dp screen at xhdpi, density 2, which is 720 by 1280 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomLyricTest {
    final File storage = Environment.getExternalStorageDirectory();
    /**
     * Cut songs and saved lyrics share this folder, each .txt beside an .mp3 of the same name.
     */
    final File saved = new File(storage, "Photo Lyrical/Custom/Lyric");

    @Before
    public void device() {
        // Every media source reports 40000 ms. A 30 s cut of a 40 s song therefore leaves 10 s of
        // start positions, the seek bar maximum checked below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
    }

    static ListView page(Activity custom, int i) throws Exception {
        ViewPager pager = custom.findViewById(R.id.viewpager);
        // Page 0 of the pager lists saved lyrics and page 1 lists the phone's songs.
        ListView list = ((TabsPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.lyric_list);
        // The list is read only once its adapter is set.
        TestSupport.until("the page lists", () -> list.getAdapter() != null);
        return list;
    }

    /** Searches the phone's songs and taps the one left: Songs_Freg asks Music_Edit for a part of it. */
    static ShadowActivity.IntentForResult pick(Custom_Lyric custom, String search) throws Exception {
        ListView songs = page(custom, 1);
        ((EditText) ((View) songs.getParent()).findViewById(R.id.search)).setText(search);
        // The search must narrow the list to exactly one song before it is tapped.
        assertEquals(1, songs.getCount());
        shadowOf(songs).performItemClick(0);
        // Music_Edit is started for a result, so it is taken from the for-result intents.
        return shadowOf(custom).getNextStartedActivityForResult();
    }

    /**
     * Kept so a test can destroy the editor and then check that its player was released.
     */
    ActivityController<CreateLyricActivity> editing;

    CreateLyricActivity editor(String song) throws Exception {
        // The editor's image list has one entry per part, taken from d1 to d8 in the temp folder,
        // so those files are written first. Red rises by 30 per part, from 30 to 240.
        for (int k = 1; k <= 8; k++)
            TestSupport.image(new File(storage, "Photo Lyrical/Temp"), "d" + k + ".jpg", Color.rgb(30 * k, 0, 0));
        Custom_Lyric.music_path = TestSupport.song(saved, song).getPath();
        // false opens the editor on a new lyric, named after the song in music_path.
        Custom_Lyric.b_edit_lyric = false;
        editing = Robolectric.buildActivity(CreateLyricActivity.class).setup();
        return editing.get();
    }

    @Test
    public void theSongsOnThePhoneAreListedAndSearchableAndATapOpensMusicEdit() throws Exception {
        // Alpha and Beta sit in separate folders and are both listed. Cut sits in the saved folder
        // and is left out, giving a count of 2.
        TestSupport.song(new File(storage, "Music"), "Alpha.mp3");
        File beta = TestSupport.song(new File(storage, "Download/new"), "Beta.mp3");
        TestSupport.song(saved, "Cut.mp3");
        Custom_Lyric custom = Robolectric.buildActivity(Custom_Lyric.class).setup().get();
        ListView songs = page(custom, 1);
        assertEquals(2, songs.getCount());
        assertTrue(LyricChoiceTest.row(songs, 0).startsWith("Alpha"));
        assertTrue(LyricChoiceTest.row(songs, 1).startsWith("Beta"));
        // The search ignores case, so "BET" matches Beta. The song's path reaches Music_Edit as
        // the extra "mp".
        Intent edit = pick(custom, "BET").intent;
        assertEquals(Music_Edit.class.getName(), edit.getComponent().getClassName());
        assertEquals(beta.getPath(), edit.getStringExtra("mp"));
    }

    @Test
    public void musicEditCutsThirtySecondsIntoANewFileAndOpensTheLyricEditor() throws Exception {
        File beta = TestSupport.song(new File(storage, "Music"), "Beta.mp3");
        Custom_Lyric custom = Robolectric.buildActivity(Custom_Lyric.class).setup().get();
        ShadowActivity.IntentForResult edit = pick(custom, "beta");
        Music_Edit cutter = Robolectric.buildActivity(Music_Edit.class, edit.intent).setup().get();
        SeekBar start = cutter.findViewById(R.id.start_seek);
        assertEquals(10, start.getMax());
        // A start of 5 s within the 10 s range; the cut must still be 30 s long.
        start.setProgress(5);
        cutter.findViewById(R.id.done).performClick();
        // Cutting ends with Music_Edit finishing, which the test waits for.
        TestSupport.until("the part is cut", cutter::isFinishing);
        assertEquals(RESULT_OK, shadowOf(cutter).getResultCode());
        // Music_Edit leaves the new file's path in the static Custom_Lyric.music_path.
        File cut = new File(Custom_Lyric.music_path);
        assertEquals(saved, cut.getParentFile());
        assertEquals(30, TestSupport.seconds(cut), 0.5);
        // The source song keeps its 40 s, because the cut is written to a new file.
        assertEquals(40, TestSupport.seconds(beta), 0.5);
        // Delivering Music_Edit's OK makes Custom_Lyric start the lyric editor for a result.
        shadowOf(custom).receiveResult(edit.intent, RESULT_OK, null);
        ShadowActivity.IntentForResult write = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals(CreateLyricActivity.class.getName(), write.intent.getComponent().getClassName());
        // Cancelling the editor deletes the cut but not the song it came from.
        shadowOf(custom).receiveResult(write.intent, RESULT_CANCELED, null);
        assertFalse(cut.exists());
        assertTrue(beta.exists());
    }

    @Test
    public void aLyricIsWrittenInEightPartsWithItsSliceOfTheSongAndSaved() throws Exception {
        CreateLyricActivity editor = editor("Gamma.mp3");
        EditText text = editor.findViewById(R.id.edittext);
        TextView part = editor.findViewById(R.id.txt_part_title);
        text.setText("x".repeat(150));
        // Input is capped at 100 characters: 150 are typed and 100 are kept.
        assertEquals(100, text.length());
        // Each part's text is kept when next is tapped, and part 8 is left empty for the save
        // check below. Seven taps reach Part 8, and the eighth tap stays there.
        for (int i = 1; i <= 8; i++) {
            text.setText(i < 8 ? "line " + i : "");
            editor.findViewById(R.id.next).performClick();
        }
        assertEquals("Part 8", part.getText().toString());
        editor.findViewById(R.id.prev).performClick();
        assertEquals("line 7", text.getText().toString());
        RecyclerView photos = editor.findViewById(R.id.image_list);
        // Measuring and laying out by hand creates the view holders. Without a layout,
        // findViewHolderForAdapterPosition returns null.
        photos.measure(1080, 200);
        photos.layout(0, 0, 1080, 200);
        // Position 2 (0-based) jumps to Part 3 and shows the text stored for it.
        photos.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Part 3", part.getText().toString());
        assertEquals("line 3", text.getText().toString());

        // Play starts the song at the part's slice. The checks fit 3750 ms per part, so part 3
        // starts at 2 × 3750 = 7500 ms.
        editor.findViewById(R.id.play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.mediaPlayer.isPlaying());
        assertEquals(7500, editor.mediaPlayer.getCurrentPosition(), 50);
        // The slice is still playing after 3650 ms and has stopped by 3850 ms, which brackets its
        // 3750 ms length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3650));
        assertTrue(editor.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(editor.mediaPlayer.isPlaying());
        MediaPlayer played = editor.mediaPlayer;
        // Tapping play again after the slice has stopped releases that player, which then reaches
        // END.
        editor.findViewById(R.id.play_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());

        editor.findViewById(R.id.save).performClick();
        // Save is refused while a part is empty: the toast names that part and the editor stays
        // open.
        assertEquals("Part 8 Empty", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        photos.findViewHolderForAdapterPosition(7).itemView.performClick();
        text.setText("line 8");
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(RESULT_OK, shadowOf(editor).getResultCode());
        // The eight parts are joined by newlines, with no trailing one, into a .txt named after
        // the song in the saved folder.
        assertEquals("line 1\nline 2\nline 3\nline 4\nline 5\nline 6\nline 7\nline 8", Files.readString(new File(saved, "Gamma.txt").toPath()));
        editing.destroy();
        // Destroying the activity also releases the player it holds at that point.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(editor.mediaPlayer).getState());
    }

    @Test
    public void aSavedLyricThatCannotBeReadOpensAsEightEmptyParts() {
        // true opens a saved lyric from the file_path extra. A missing file still gives eight
        // parts to step through.
        Custom_Lyric.b_edit_lyric = true;
        CreateLyricActivity editor = Robolectric.buildActivity(CreateLyricActivity.class, new Intent().putExtra("file_path", new File(saved, "Gone.txt").getPath())).setup().get();
        for (int i = 1; i < 8; i++)
            editor.findViewById(R.id.next).performClick();
        assertEquals("Part 8", ((TextView) editor.findViewById(R.id.txt_part_title)).getText().toString());
    }

    /** As on a device, the result of an ordered broadcast reaches the Activity that sent it (its base context's outer context). */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class OuterContextResults extends ShadowContextImpl {
        /**
         * The ContextImpl being shadowed; its outer context is the Activity that owns it.
         */
        @RealObject Context real;

        @Implementation
        protected void sendOrderedBroadcast(Intent intent, String permission, BroadcastReceiver result, Handler scheduler, int code, String data, Bundle extras) {
            // Read before sending, so the wrapper below can hand the receiver the Activity rather
            // than the bare ContextImpl.
            Context outer = ReflectionHelpers.callInstanceMethod(real, "getOuterContext");
            super.sendOrderedBroadcast(intent, permission, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent answer) {
                    // Passing on the pending result lets the wrapped receiver read and change the
                    // broadcast's result extras, as if it had received the broadcast itself.
                    result.setPendingResult(getPendingResult());
                    result.onReceive(outer, answer);
                }
            }, scheduler, code, data, extras);
        }
    }

    @Test
    @Config(shadows = OuterContextResults.class)
    public void dictationUsesTheLanguagePickedFromTheRecognizersAndSaysWhenThereIsNoRecognizer() throws Exception {
        // Answers the language query as a speech recognizer would: three codes, with display names
        // in the same order.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle answer = getResultExtras(true);
                answer.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(List.of("de-DE", "en-US", "hi-IN")));
                answer.putStringArrayList("android.speech.extra.SUPPORTED_LANGUAGE_NAMES", new ArrayList<>(List.of("Deutsch", "English (US)", "Hindi")));
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
        CreateLyricActivity editor = editor("Delta.mp3");
        // Points the editor's base context back at the editor, so the shadow above delivers the
        // language result to the Activity.
        ReflectionHelpers.callInstanceMethod(editor.getBaseContext(), "setOuterContext", ReflectionHelpers.ClassParameter.from(Context.class, editor));
        editor.findViewById(R.id.language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(3, languages.getCount());
        assertEquals("Hindi", ((TextView) languages.getAdapter().getView(2, null, languages).findViewById(R.id.txt_lang)).getText().toString());
        shadowOf(languages).performItemClick(2);
        // The chosen row's index, 2, is stored as the voice position.
        assertEquals(2, new AppPreferences(editor).get_VOICE_POS(0));

        EditText text = editor.findViewById(R.id.edittext);
        text.setText("hello");
        editor.findViewById(R.id.voice_type).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        // The stored index picks the code from the same list, so index 2 gives hi-IN.
        assertEquals("hi-IN", ask.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(editor).receiveResult(ask.intent, RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("namaste", "namaskar"))));
        // Only the first recognition result is used, appended after a space to the text already
        // typed.
        assertEquals("hello namaste", text.getText().toString());

        // From here on, started intents must resolve to an installed activity. None handles speech
        // recognition, so the editor shows its no-support toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        editor.findViewById(R.id.voice_type).performClick();
        assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    /** Taps option {@code item} (0 use, 1 edit, 2 delete) of saved lyric {@code i}. */
    static void option(ListView lyrics, int i, int item) {
        // Each row's arrow opens a popup menu; the row view is built straight from the adapter.
        lyrics.getAdapter().getView(i, null, lyrics).findViewById(R.id.arrow).performClick();
        // Menu items are triggered by id, and here the ids are 0, 1 and 2.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void savedLyricsAreListedEditedDeletedAndUsedForThePreview() throws Exception {
        saved.mkdirs();
        for (String name : new String[]{"Alpha", "Beta"}) {
            Files.writeString(new File(saved, name + ".txt").toPath(), "a1\na2\na3\na4\na5\na6\na7\na8");
            // Each lyric gets an .mp3 of the same name, which edit passes on as music_path and
            // delete removes.
            new File(saved, name + ".mp3").createNewFile();
        }
        LyricChoiceTest.offline();
        Sel_Lyrics sel = Robolectric.buildActivity(Sel_Lyrics.class).setup().get();
        // Custom_Lyric is opened for a result, and that intent is kept so its result can be
        // returned to Sel_Lyrics.
        sel.findViewById(R.id.custom).performClick();
        Intent open = shadowOf(sel).getNextStartedActivityForResult().intent;
        Custom_Lyric custom = Robolectric.buildActivity(Custom_Lyric.class, open).setup().get();
        ListView lyrics = page(custom, 0);
        assertEquals(2, lyrics.getCount());
        // Rows show the lyric's name without .txt.
        assertEquals("Alpha", LyricChoiceTest.row(lyrics, 0));

        option(lyrics, 0, 1);
        ShadowActivity.IntentForResult edit = shadowOf(custom).getNextStartedActivityForResult();
        // Edit sets the static song path before the editor starts.
        assertEquals(new File(saved, "Alpha.mp3").getPath(), Custom_Lyric.music_path);
        CreateLyricActivity editor = Robolectric.buildActivity(CreateLyricActivity.class, edit.intent).setup().get();
        EditText text = editor.findViewById(R.id.edittext);
        assertEquals("a1", text.getText().toString());
        editor.findViewById(R.id.next).performClick();
        assertEquals("a2", text.getText().toString());
        text.setText("new two");
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        // Only part 2 changes; the other lines are written back as they were read.
        assertEquals("a1\nnew two\na3\na4\na5\na6\na7\na8", Files.readString(new File(saved, "Alpha.txt").toPath()));
        // Custom_Lyric gets the editor's result before its list is used again.
        shadowOf(custom).receiveResult(edit.intent, RESULT_OK, null);

        option(lyrics, 1, 2);
        // Delete removes both the lyric and its song, and the row disappears at once.
        assertFalse(new File(saved, "Beta.txt").exists());
        assertFalse(new File(saved, "Beta.mp3").exists());
        assertEquals(1, lyrics.getCount());

        option(lyrics, 0, 0);
        // Use finishes Custom_Lyric with OK. Sel_Lyrics then opens Preview1 with the chosen lyric
        // and song paths in its statics.
        assertTrue(custom.isFinishing());
        assertEquals(RESULT_OK, shadowOf(custom).getResultCode());
        shadowOf(sel).receiveResult(open, RESULT_OK, null);
        assertEquals(Preview1.class.getName(), shadowOf(sel).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new File(saved, "Alpha.txt").getPath(), Sel_Lyrics.txt_path);
        assertEquals(new File(saved, "Alpha.mp3").getPath(), Sel_Lyrics.music_path);
    }
}
