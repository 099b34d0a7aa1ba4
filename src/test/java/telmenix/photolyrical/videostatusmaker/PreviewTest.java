/*
 * Drives Preview1 under Robolectric with a paused frame clock. inputs() writes eight coloured
 * photos, their blurred copies, an eight-line lyric and an empty song file into the folders and
 * static fields Preview1 reads. open() sets the theme and fs statics and brings the activity up,
 * and play() advances the main looper in 16 ms steps so lyric changes, posts and animations happen
 * in order. The tests then tap controls and read back only what is visible, through shown(),
 * photo() and box(). Because inputs and theme are static, every open() must follow inputs() and
 * any change of theme or fs.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The preview (Preview1): the lyric plays over the photos with the song in every theme. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Line i is expected on screen while photo i+1 shows; every line has different words, so a
     * wrong line never matches.
     */
    static final String[] LYRIC = {"one a", "two b", "three c", "four d", "five e", "six f", "seven g", "eight h"};

    @Before
    public void setUp() throws Exception {
        inputs();
    }

    /**
     * What Arrange_Image and Sel_Lyrics leave: 8 photos (photo k is red 30*k) and their blurred
     * copies, a lyric of 8 lines, a song. The frames are drawn as the clock runs, not all at once.
     */
    static void inputs() throws Exception {
        ShadowChoreographer.setPaused(true);
        File temp = new File(Environment.getExternalStorageDirectory(), "Photo Lyrical/Temp");
        for (int k = 1; k <= 8; k++) {
            // Photo k has red 30*k (30 up to 240) and no green, while its blurred copy has green
            // 30*k and no red, which lets photo() tell them apart by colour alone.
            TestSupport.image(temp, "d" + k + ".jpg", Color.rgb(30 * k, 0, 0));
            TestSupport.image(temp, "blur_" + k + ".jpg", Color.rgb(0, 30 * k, 0));
        }
        // The lyric and song sit in Temp's parent folder, and only their paths reach the preview,
        // through Sel_Lyrics.
        File lyric = new File(temp.getParentFile(), "lyric.txt"), song = new File(temp.getParentFile(), "song.mp3");
        try (FileWriter out = new FileWriter(lyric)) {
            out.write(String.join("\n", LYRIC));
        }
        // The song stays an empty file; playback comes from the media info registered for its
        // path, 60000 ms long and prepared with no delay.
        song.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Sel_Lyrics.txt_path = lyric.getAbsolutePath();
        Sel_Lyrics.music_path = song.getAbsolutePath();
        Utils.st = "r";
    }

    /** Runs the clock frame by frame, so layout, posts and animations go on as on a device. */
    static void play(int ms) {
        // Each step is a whole 16 ms, so the time is rounded up: play(500) runs 32 steps, 512 ms,
        // and play(3800) runs 238 steps, 3808 ms.
        for (int t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /**
     * Opens the preview in a theme and format and lets it load. The frames of the saved video
     * (issue 12) are taken as already made, so that capture does not run beside the preview.
     */
    static ActivityController<Preview1> open(int theme, int fs) {
        Preview1.THEME = theme;
        MainActivity.fs = fs;
        ActivityController<Preview1> preview = Robolectric.buildActivity(Preview1.class).create().start();
        // Set after start() and before postCreate and resume, so the flag already holds when the
        // activity resumes.
        Preview1.complete = true;
        preview.postCreate(null).resume().visible();
        // About half a second of clock (512 ms) lets the first layout and posted work run before a
        // test reads any view.
        play(500);
        return preview;
    }

    /** The text of the lyric views shown in the preview's lyric box. */
    static String shown(View view) {
        // A hidden subtree counts as empty, so only what the user sees is compared; a TextView
        // ends the recursion.
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        String text = "";
        // Visible text of all children is joined with no separator, so two lines showing at once
        // would read as "one atwo b" and fail an equality check.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text += shown(((ViewGroup) view).getChildAt(i));
        return text;
    }

    /** Whether an image shown in the preview is photo k (its red is 30*k). */
    static boolean photo(View view, int k) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (photo(((ViewGroup) view).getChildAt(i), k)) return true;
        } else if (view.isShown() && view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            // Only visible ImageViews holding a bitmap get here; colour drawables and hidden
            // images never match.
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // The centre pixel's red is rounded to the nearest multiple of 30: red 150 gives 5, so
            // photo 5 matches; green under 20 rules out the blurred copies, whose green is at
            // least 30.
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            return Math.round(Color.red(pixel) / 30f) == k && Color.green(pixel) < 20;
        }
        return false;
    }

    static View box(Preview1 preview) {
        // The lyric box is the first child of add_text_lay1; its text, position and background are
        // what the tests check.
        return ((ViewGroup) preview.findViewById(R.id.add_text_lay1)).getChildAt(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyThemePlaysEachLineOverItsPhotoWithTheSongInBothFormats() throws Exception {
        // All 16 themes in both fs values, 32 runs, each destroying its activity at the end so the
        // next open() starts fresh.
        for (int fs = 0; fs <= 1; fs++) {
            for (int theme = 0; theme < 16; theme++) {
                ActivityController<Preview1> controller = open(theme, fs);
                Preview1 preview = controller.get();
                String at = "theme " + theme + ", fs " + fs + ", line ";
                preview.findViewById(R.id.play_pause).performClick();
                // Tapping play must hand the shadow player the path set in Sel_Lyrics.music_path.
                assertEquals(DataSource.toDataSource(Sel_Lyrics.music_path), shadowOf(preview.mediaPlayer).getDataSource());
                for (int i = 0; i < 8; i++) {
                    // The first line is read 2000 ms after play and each next one 3808 ms later
                    // after rounding, so line i is read near 2000 + 3808*i ms.
                    play(i == 0 ? 2000 : 3800);
                    assertTrue(at + i, preview.mediaPlayer.isPlaying());
                    // Theme 9 shows the line as a picture of the lyric view.
                    assertEquals(at + i, LYRIC[i], theme == 9 && box(preview).isShown() ? Preview1.lyric_txt2.getText().toString() : shown(preview.findViewById(R.id.add_text_lay1)));
                    // Photos may arrive from work off the main thread, so this waits in real time,
                    // up to 100 tries of 20 ms (about 2 s), idling the looper without moving its
                    // clock.
                    for (int t = 0; t < 100 && !photo(preview.findViewById(R.id.save_lay2), i + 1); t++) {
                        Thread.sleep(20);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                    assertTrue(at + i, photo(preview.findViewById(R.id.save_lay2), i + 1));
                }
                // full screen: beside the 9:16 preview only the black background shows, not the capture layer
                View contain = preview.findViewById(R.id.contain_lay);
                // With fs 1 the pixel two from the left edge at half height must be pure black; fs
                // 0 skips the check.
                assertTrue(at + "side", fs == 0 || TestSupport.drawn(contain).getPixel(2, contain.getHeight() / 2) == Color.BLACK);
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void pauseStopsThePlayAndPlayStartsItAgain() {
        Preview1 preview = open(5, 1).get();
        View playPause = preview.findViewById(R.id.play_pause);
        playPause.performClick();
        play(5000);
        // After 5000 ms of play (5008 after rounding) the second line is expected.
        assertEquals(LYRIC[1], shown(preview.findViewById(R.id.add_text_lay1)));
        playPause.performClick();
        assertFalse(preview.mediaPlayer.isPlaying());
        // Pausing is expected to put the box back on the first line and keep it there: 8000 more
        // ms, enough for two line changes while playing, leave it unchanged.
        play(8000);
        assertEquals(LYRIC[0], shown(preview.findViewById(R.id.add_text_lay1)));
        playPause.performClick();
        assertTrue(preview.mediaPlayer.isPlaying());
        // Play then starts over from the beginning, so the same 5000 ms reach the second line
        // again, not a later one.
        play(5000);
        assertEquals(LYRIC[1], shown(preview.findViewById(R.id.add_text_lay1)));
    }

    @Test
    public void theCornerButtonsMoveTheLyricBoxAndThePositionBarToggles() {
        ActivityController<Preview1> theme8 = open(8, 1);
        theme8.get().findViewById(R.id.set_pos).performClick();
        // Theme 8 refuses the position bar: it stays hidden and a toast says why.
        assertEquals(View.GONE, theme8.get().findViewById(R.id.gravity_lay).getVisibility());
        assertEquals("Not For This Theme", ShadowToast.getTextOfLatestToast());
        theme8.pause().stop().destroy();
        Preview1 preview = open(0, 1).get();
        View bar = preview.findViewById(R.id.gravity_lay), lyrics = preview.findViewById(R.id.add_text_lay1);
        preview.findViewById(R.id.set_pos).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A second tap on set_pos hides the bar again.
        preview.findViewById(R.id.set_pos).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // Each row is {button, expected in the right half, expected in the bottom half}: top_right
        // expects the box right of centre and in the top half.
        int[][] corners = {{R.id.top_left, 0, 0}, {R.id.top_right, 1, 0}, {R.id.bottom_right, 1, 1}, {R.id.bottom_left, 0, 1}};
        for (int[] corner : corners) {
            preview.findViewById(R.id.set_pos).performClick();
            preview.findViewById(corner[0]).performClick();
            assertEquals(View.GONE, bar.getVisibility());
            // Less than the second after which the button restarts the saved video's frames.
            play(100);
            View box = box(preview);
            assertEquals(LYRIC[0], shown(box));
            // left + right is twice the box centre, so comparing it with the parent width tells
            // the half: in a 1080 wide parent a box from 700 to 1000 sums to 1700 > 1080, the
            // right half.
            assertEquals(corner[1] == 1, box.getLeft() + box.getRight() > lyrics.getWidth());
            assertEquals(corner[2] == 1, box.getTop() + box.getBottom() > lyrics.getHeight());
        }
    }

    @Test
    public void theColourPickerColoursTheLyricBox() {
        Preview1 preview = open(0, 1).get();
        preview.findViewById(R.id.theme_color).performClick();
        ColorPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.picker);
        picker.setColor(Color.BLUE);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        play(100);
        // The current drawable of the box background must hold the picked blue passed through
        // applyAlpha with 0.7.
        assertEquals(preview.applyAlpha(Color.BLUE, 0.7f), ((GradientDrawable) box(preview).getBackground().getCurrent()).getColor().getDefaultColor());
    }

    @Test
    public void allCapsAndBorderPreferencesChangeHowTheLinesShow() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // Two runs with opposite settings: caps on with border off, then caps off with border on.
        for (boolean on : new boolean[] {true, false}) {
            preferences.set_ALL_CAPS(on);
            preferences.set_BORDER(!on);
            ActivityController<Preview1> controller = open(0, 1);
            Preview1 preview = controller.get();
            assertEquals(on, ((TextView) box(preview)).isAllCaps());
            // With the border off v211 is transparent; with it on it takes the Theme0 colour.
            assertEquals(on ? Color.TRANSPARENT : preview.getResources().getColor(R.color.Theme0),
                    ((ColorDrawable) preview.findViewById(R.id.v211).getBackground()).getColor());
            preview.findViewById(R.id.play_pause).performClick();
            // Checked again 2000 ms into play, once the first line is set while playing, so the
            // setting holds beyond the load.
            play(2000);
            assertEquals(on, ((TextView) box(preview)).isAllCaps());
            controller.pause().stop().destroy();
        }
    }
}
