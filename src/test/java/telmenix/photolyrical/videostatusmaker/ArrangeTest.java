/*
 * Robolectric tests for Arrange_Image, reached the way the app reaches it: eight single-coloured
 * photos pass through Edit1's Done. A simulated long press and drag reorders the grid. The tests
 * then check the adapter's paths, the colours drawn in the cells, the scale-type toggle, and what
 * Done writes and opens next. Native graphics mode makes decoded and drawn pixels carry real
 * colours.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrangeTest {
    /**
     * Photo i is filled with COLORS[i], so a cell's centre colour tells which photo it shows.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.BLACK, Color.WHITE};
    /**
     * The order after drag(): photo 0 is lifted from cell 0 and dropped on cell 3, and photos 1 to
     * 3 shift left one place, giving 1, 2, 3, 0, 4, 5, 6, 7.
     */
    static final int[] DRAGGED = {1, 2, 3, 0, 4, 5, 6, 7};
    final File temp = new File(Environment.getExternalStorageDirectory(), "Photo Lyrical/Temp");
    Arrange_Image arrange;
    GridView grid;

    @Before
    public void arrange() throws Exception {
        // These statics are read by Edit1 when it is built, so they are set first; fs 0 is the
        // layout EditTest shows as square pages.
        MainActivity.fs = 0;
        Utils.photos.clear();
        for (int i = 0; i < 8; i++)
            Utils.photos.add(TestSupport.image(new File(Environment.getExternalStorageDirectory(), "DCIM"), i + ".jpg", COLORS[i]).getPath());
        Edit1 edit = Robolectric.buildActivity(Edit1.class).setup().get();
        edit.findViewById(R.id.done).performClick();
        // Done on Edit1 writes the pages as zim files in the temp folder and starts Arrange_Image,
        // which TestSupport.next returns.
        arrange = TestSupport.next(edit, Arrange_Image.class);
        grid = arrange.findViewById(R.id.arrange_grid);
    }

    void touch(int action, View cell, long down) {
        // The point is the cell's centre, given in the grid's coordinates because the event is
        // dispatched to the grid.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        // All events of one gesture share the same down time, so they read as a single touch.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        // After the down, 1000 ms pass on the main looper, longer than the system long-press
        // timeout, so the hold becomes a drag. Moves and the lift need only 50 ms for their posted
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_DOWN ? 1000 : 50));
    }

    /** Holds the first cell, drags it right over the second, then down onto the fourth, and lifts. */
    void drag() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, grid.getChildAt(0), down);
        touch(MotionEvent.ACTION_MOVE, grid.getChildAt(1), down);
        touch(MotionEvent.ACTION_MOVE, grid.getChildAt(3), down);
        touch(MotionEvent.ACTION_UP, grid.getChildAt(3), down);
    }

    @Test
    public void aLongPressAndDragMovesAPhoto() throws Exception {
        drag();
        List<Object> expected = new ArrayList<>();
        // The adapter holds zim paths numbered from 1 in the dragged order, so the first entry is
        // zim2.jpg.
        for (int i : DRAGGED) expected.add(new File(temp, "zim" + (i + 1) + ".jpg").getPath());
        assertEquals(expected, arrange.galleryAdapter.getItems());
        // Each cell's image must show, at its centre, the colour of the photo that DRAGGED assigns
        // to that position.
        TestSupport.until("the cells show the new order", () -> {
            for (int i = 0; i < grid.getChildCount(); i++)
                if (!TestSupport.near(COLORS[DRAGGED[i]], TestSupport.centre(grid.getChildAt(i).findViewById(R.id.image)))) return false;
            return true;
        });
    }

    void assertCells(ImageView.ScaleType type) {
        // Idles the main looper first, so the grid has rebound its cells after the toggle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++)
            assertEquals(type, ((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getScaleType());
    }

    @Test
    public void theToggleSwitchesEveryCellAndDoneTakesItToUtilsStAndPreview() throws Exception {
        View toggle = arrange.findViewById(R.id.change_cn);
        // The first tap gives CENTER_CROP and the second FIT_CENTER, so the toggle alternates. The
        // third tap leaves the cells as after the first.
        toggle.performClick();
        assertCells(ImageView.ScaleType.CENTER_CROP);
        toggle.performClick();
        assertCells(ImageView.ScaleType.FIT_CENTER);
        toggle.performClick();
        // With yesfromnot true, Done opens Preview1; the last test sets it false and gets
        // Sel_Lyrics instead.
        Utils.yesfromnot = true;
        arrange.findViewById(R.id.done).performClick();
        assertEquals("c", Utils.st);
        TestSupport.until("Done opens the next screen", () -> shadowOf(arrange).peekNextStartedActivity() != null);
        assertEquals(Preview1.class.getName(), shadowOf(arrange).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWritesThePhotosInTheArrangedOrderWithTheirBlursAndOpensSelLyrics() throws Exception {
        drag();
        Utils.yesfromnot = false;
        arrange.findViewById(R.id.done).performClick();
        TestSupport.until("Done opens the next screen", () -> shadowOf(arrange).peekNextStartedActivity() != null);
        assertEquals(Sel_Lyrics.class.getName(), shadowOf(arrange).getNextStartedActivity().getComponent().getClassName());
        for (int k = 1; k <= 8; k++) {
            // Done writes d1 to d8 in the arranged order, so d1 carries photo 1's colour and d4
            // carries photo 0's.
            Bitmap d = BitmapFactory.decodeFile(new File(temp, "d" + k + ".jpg").getPath());
            assertTrue("d" + k + " holds photo " + DRAGGED[k - 1], TestSupport.near(COLORS[DRAGGED[k - 1]], d.getPixel(d.getWidth() / 2, d.getHeight() / 2)));
            // Only that each blur file decodes is checked, not its pixels.
            assertTrue("blur_" + k, BitmapFactory.decodeFile(new File(temp, "blur_" + k + ".jpg").getPath()) != null);
        }
    }
}
