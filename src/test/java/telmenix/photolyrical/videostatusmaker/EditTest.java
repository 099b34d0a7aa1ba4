/*
 * Robolectric tests for Edit1, which shows the eight chosen photos one per page, and Edit2, which
 * edits one of them. Pages are checked by colour in both layouts that MainActivity.fs selects.
 * Every editing tool must change the drawn square, and results from sub-screens are delivered back
 * by hand. Done on Edit1 must write the pages to zim files and open Arrange_Image.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {

    /**
     * Gives each photo a distinct colour: red rises by 30 and green falls by 25 per index. Photo 0
     * is (0, 220, 100) and photo 7 is (210, 45, 100).
     */
    static int color(int i) {
        return Color.rgb(30 * i, 220 - 25 * i, 100);
    }

    /** Edit1 as PhotosActivity opens it: 8 photos (each with a white corner mark) in Utils.photos. */
    static Edit1 edit1(int fs) throws Exception {
        MainActivity.fs = fs;
        Utils.photos.clear();
        for (int i = 0; i < 8; i++) {
            Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            b.eraseColor(color(i));
            // A white 30 by 20 mark in the top-left corner keeps the image from being uniform, so
            // rotating and flipping visibly change it.
            for (int x = 0; x < 30; x++) for (int y = 0; y < 20; y++) b.setPixel(x, y, Color.WHITE);
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg");
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            Utils.photos.add(f.getAbsolutePath());
        }
        return Robolectric.buildActivity(Edit1.class).setup().get();
    }

    static Bitmap snap(View v) {
        // Posted drawing work gets 100 ms on the main looper before the view is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return TestSupport.drawn(v);
    }

    static Bitmap changed(String tool, View v, Bitmap before) {
        Bitmap after = snap(v);
        // Each call compares with the picture left by the previous tool, so every tool must change
        // the picture on its own.
        assertFalse(tool + " changes the picture", after.sameAs(before));
        return after;
    }

    /** The screen {@code sub} has finished; its result goes back to {@code to} as the system delivers it. */
    static void back(Activity to, Activity sub) {
        assertTrue(sub.isFinishing());
        // Passes the sub-screen's own intent, code and data, which receiveResult matches against
        // the earlier request.
        shadowOf(to).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    @Test
    public void reviewShowsTheEightPhotosPageByPageInBothLayouts() throws Exception {
        // fs 1 and then fs 0, each with a fresh Edit1 and a fresh photo set.
        for (int fs : new int[]{1, 0}) {
            Edit1 edit1 = edit1(fs);
            assertEquals(8, edit1.pager.getAdapter().getCount());
            for (int i = 0; i < 8; i++) {
                edit1.pager.setCurrentItem(i);
                // Each page is tagged with its position, which is how the page for photo i is
                // found.
                View page = edit1.pager.findViewWithTag(i);
                View image = page.findViewById(R.id.imageView);
                int want = color(i);
                TestSupport.until("page " + i + " shows photo " + i, () -> {
                    Bitmap b = snap(image);
                    // The centre of the page lies well away from the white corner mark.
                    return TestSupport.near(want, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
                });
                // With fs 1, pages have no edit button and a portrait image; with fs 0 they show
                // the button and a square image.
                assertEquals(fs == 1 ? View.GONE : View.VISIBLE, page.findViewById(R.id.edit).getVisibility());
                assertEquals(fs == 1, image.getHeight() > image.getWidth());
                assertEquals(fs != 1, image.getHeight() == image.getWidth());
            }
        }
    }

    @Test
    public void eachToolChangesTheSquareAndDoneHandsItBackToThePage() throws Exception {
        Edit1 edit1 = edit1(0);
        // Page 2 is edited, so the result must come back to that page and not to the first.
        edit1.pager.setCurrentItem(2);
        View page = edit1.pager.findViewWithTag(2);
        page.findViewById(R.id.edit).performClick();
        Edit2 e = TestSupport.next(edit1, Edit2.class);
        View square = e.findViewById(R.id.savelay);
        Bitmap pic = snap(square);
        // Frame and effect each open a list and pick its second entry. The first snap lets the
        // list appear before it is read.
        for (int[] t : new int[][]{{R.id.frame_btn, R.id.frame_list}, {R.id.effect_btn, R.id.effect_list}}) {
            e.findViewById(t[0]).performClick();
            snap(square);
            ((RecyclerView) e.findViewById(t[1])).findViewHolderForAdapterPosition(1).itemView.performClick();
            pic = changed(e.getResources().getResourceEntryName(t[0]), square, pic);
        }
        // Each row holds a button, a seek bar, the progress to set and a done button. Brightness
        // 300, saturation 0 and dark 10 must each change the picture.
        for (int[] t : new int[][]{{R.id.bright_btn, R.id.bright_seek, 300, R.id.bright_done},
                {R.id.saturation_btn, R.id.saturation_seek, 0, R.id.saturation_done}, {R.id.sharp_btn, R.id.dark_seek, 10, R.id.dark_done}}) {
            e.findViewById(t[0]).performClick();
            ((SeekBar) e.findViewById(t[1])).setProgress(t[2]);
            pic = changed(e.getResources().getResourceEntryName(t[1]), square, pic);
            e.findViewById(t[3]).performClick();
        }
        for (int id : new int[]{R.id.rotate_btn, R.id.flip_btn, R.id.flip_ud_btn}) {
            e.findViewById(id).performClick();
            pic = changed(e.getResources().getResourceEntryName(id), square, pic);
        }
        e.findViewById(R.id.sticker_btn).performClick();
        Select_Sticker s = TestSupport.next(e, Select_Sticker.class);
        GridView grid = s.findViewById(R.id.grid);
        // Picks the sticker at position 1; the finished picker's result is then delivered to
        // Edit2.
        grid.performItemClick(grid, 1, 1);
        back(e, s);
        pic = changed("sticker", square, pic);
        e.findViewById(R.id.text_btn).performClick();
        AddText a = TestSupport.next(e, AddText.class);
        ((EditText) a.findViewById(R.id.text)).setText("Hi");
        a.findViewById(R.id.done).performClick();
        back(e, a);
        pic = changed("text", square, pic);
        e.findViewById(R.id.paint_btn).performClick();
        DrawLay d = TestSupport.next(e, DrawLay.class);
        View pad = d.findViewById(R.id.pad);
        // A stroke from (20, 20) to (200, 200) in the pad's coordinates.
        for (int[] m : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], m[1], m[1], 0));
        }
        d.findViewById(R.id.done).performClick();
        back(e, d);
        changed("drawing", square, pic);

        e.findViewById(R.id.done).performClick();
        back(edit1, e);
        // The page shows a RoundedDrawable whose source bitmap must match Utils.save.
        Bitmap shown = ((RoundedDrawable) ((ImageView) page.findViewById(R.id.imageView)).getDrawable()).getSourceBitmap();
        assertTrue(shown.sameAs(Utils.save));
        // Freeing Edit2's drawing cache must not recycle the bitmap shown on the page.
        square.destroyDrawingCache();
        assertFalse("the page keeps its own copy when Edit2 goes", shown.isRecycled());
        assertEquals(square.getWidth(), shown.getWidth());
        // The result is square, with each side equal to the width of the edit square.
        assertEquals(square.getWidth(), shown.getHeight());
    }

    @Test
    public void doneWritesTheEightPagesAsZimFilesAndOpensArrangeImage() throws Exception {
        Edit1 edit1 = edit1(1);
        edit1.findViewById(R.id.done).performClick();
        // Done on Edit1 writes each page and starts Arrange_Image, which TestSupport.next returns.
        Arrange_Image arrange = TestSupport.next(edit1, Arrange_Image.class);
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo Lyrical/Temp");
        assertEquals(8, arrange.photoPaths.size());
        for (int i = 0; i < 8; i++) {
            File f = new File(dir, "zim" + (i + 1) + ".jpg");
            assertEquals(f.getAbsolutePath(), arrange.photoPaths.get(i));
            // (60, 45) is the centre of the 120 by 90 source photo and lies outside its white
            // mark, so it keeps photo i's colour. zim files are numbered from 1.
            assertTrue(TestSupport.near(color(i), BitmapFactory.decodeFile(f.getPath()).getPixel(60, 45)));
        }
    }
}
