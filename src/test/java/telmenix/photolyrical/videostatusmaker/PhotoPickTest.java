/*
 * Robolectric tests of photo picking, run with native graphics so decoded images carry real
 * pixels. Each test starts with two images in DCIM/Camera, nine in Pictures/Trip and an empty
 * Utils.photos. folders then walks StartActivity, MainActivity and a format button into
 * FolderActivity. From there a folder tap opens PhotosActivity, where taps add or remove picks.
 * done moves on to Edit1 only when there are eight picks, and the picks end up in the static
 * Utils.photos. The format button also sets MainActivity.fs, which Edit1 reads.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import telmenix.photolyrical.videostatusmaker.gallery.FolderActivity;
import telmenix.photolyrical.videostatusmaker.gallery.PhotosActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickTest {
    /**
     * Nine distinct solid colours; a folder cover is recognised by the colour at its centre.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.BLACK, Color.WHITE, Color.GRAY};
    final File root = Environment.getExternalStorageDirectory();
    final String[] trip = new String[9];

    @Before
    public void photos() throws Exception {
        for (int i = 0; i < 2; i++) TestSupport.image(new File(root, "DCIM/Camera"), "c" + i + ".jpg", COLORS[i]);
        // Trip takes the colours in reverse, so t0 is GRAY, which is COLORS[8], and t8 is RED.
        // That is why Trip's cover is expected to be COLORS[8] and Camera's COLORS[0].
        for (int i = 0; i < 9; i++) trip[i] = TestSupport.image(new File(root, "Pictures/Trip"), "t" + i + ".jpg", COLORS[8 - i]).getPath();
        Utils.photos.clear();
    }

    static FolderActivity folders(int format) {
        Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.btn_create).performClick();
        // Each step carries on from the activity that the previous click started.
        MainActivity main = TestSupport.next(home, MainActivity.class);
        main.findViewById(format).performClick();
        return TestSupport.next(main, FolderActivity.class);
    }

    @Test
    public void theFormatReachesFsAndTheEditScreenAndClearsTheLastWork() throws Exception {
        // A leftover image in Photo Lyrical/Temp; choosing a format must delete it.
        File stale = TestSupport.image(new File(root, "Photo Lyrical/Temp"), "zim9.jpg", Color.RED);
        int[] buttons = {R.id.full_screen, R.id.square};
        // Eight picks are added directly so Edit1 has its pictures without going through the
        // grids.
        for (int i = 0; i < 8; i++) Utils.photos.add(trip[i]);
        for (int b = 0; b < 2; b++) {
            folders(buttons[b]);
            // full_screen must give fs 1 and square fs 0, so button b maps to 1 - b.
            assertEquals(1 - b, MainActivity.fs);
            assertFalse(stale.exists());
            Edit1 edit = Robolectric.buildActivity(Edit1.class).setup().get();
            View page = ((ViewPager) edit.findViewById(R.id.pager)).getChildAt(0);
            // On the first page the edit control is hidden for full screen and shown for square.
            assertEquals(b == 0 ? View.GONE : View.VISIBLE, page.findViewById(R.id.edit).getVisibility());
        }
    }

    @Test
    public void eachFolderShowsItsNameCountAndFirstImage() throws Exception {
        GridView grid = folders(R.id.square).findViewById(R.id.gv_folder);
        String[] names = {"Camera", "Trip"}, counts = {"2", "9"};
        int[] covers = {COLORS[0], COLORS[8]};
        // Camera comes before Trip; each cell shows the folder's image count and its first image
        // as the cover.
        assertEquals(2, grid.getCount());
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.tv_folder)).getText().toString());
            assertEquals(counts[i], ((TextView) cell.findViewById(R.id.tv_folder2)).getText().toString());
            ImageView cover = cell.findViewById(R.id.iv_image);
            int color = covers[i];
            // Covers may load late, hence the wait, and the colour is compared with
            // TestSupport.near rather than exactly.
            TestSupport.until("folder " + i + " shows its first image", () -> TestSupport.near(color, TestSupport.centre(cover)));
        }
    }

    static void tap(GridView grid, int position) {
        // Passes the child as the clicked view and the position as both position and id. Idling
        // the main looper then runs whatever the click posted.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean ticked(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.selimg).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tapsPickAndUnpickAndDoneTakesExactlyEight() throws Exception {
        FolderActivity folders = folders(R.id.square);
        tap(folders.findViewById(R.id.gv_folder), 1);
        PhotosActivity photos = TestSupport.next(folders, PhotosActivity.class);
        GridView grid = photos.findViewById(R.id.gv_folder);
        LinearLayout strip = photos.findViewById(R.id.addlay);
        TextView count = photos.findViewById(R.id.listtotal);
        // Picking t0 to t7 fills all eight slots.
        for (int i = 0; i < 8; i++) tap(grid, i);
        assertEquals("(8)", count.getText().toString());
        tap(grid, 0);
        assertFalse(ticked(grid, 0));
        // Closing the strip's first entry unticks cell 7, so that entry is the latest pick, t7.
        strip.getChildAt(0).findViewById(R.id.btnclose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ticked(grid, 7));
        // With t0 and t7 dropped and t8 added, seven picks remain: t1 to t6 and t8.
        tap(grid, 8);
        assertEquals("(7)", count.getText().toString());
        assertEquals(7, strip.getChildCount());
        assertTrue(ticked(grid, 8));
        photos.findViewById(R.id.done).performClick();
        // With seven picks, done only shows the toast and starts nothing.
        assertEquals("Add 8 pics", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photos).getNextStartedActivity());
        tap(grid, 0);
        photos.findViewById(R.id.done).performClick();
        TestSupport.next(photos, Edit1.class);
        // Re-picking t0 makes eight again: every Trip image except t7, compared without regard to
        // order.
        HashSet<String> picked = new HashSet<>(Arrays.asList(trip));
        picked.remove(trip[7]);
        assertEquals(picked, new HashSet<>(Utils.photos));
    }
}
