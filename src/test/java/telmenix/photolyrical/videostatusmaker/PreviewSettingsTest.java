/*
 * Robolectric tests of the settings screens that Preview1 opens: Select_Theme, Select_Editor and
 * Setting_Cap. Each test opens a preview with PreviewTest.open, clicks one settings button, and
 * stops the preview as another activity covering it would. It then takes the screen that was
 * started and works its controls. Once the screen ends with OK, back hands the result to the
 * preview and brings it back, and the preview's lyric box is checked for what the screen chose:
 * Preview1.THEME, the font and colour, or the caption flags kept in AppPreferences.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telmenix.photolyrical.videostatusmaker.PreviewTest.box;
import static telmenix.photolyrical.videostatusmaker.PreviewTest.open;
import static telmenix.photolyrical.videostatusmaker.PreviewTest.play;
import static telmenix.photolyrical.videostatusmaker.PreviewTest.shown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The preview's settings screens: theme, font and colour, captions. */
@RunWith(RobolectricTestRunner.class)
public class PreviewSettingsTest {

    @Before
    public void setUp() throws Exception {
        PreviewTest.inputs();
    }

    /**
     * The screen has closed with OK and marked the preview for a rebuild; its result goes to the
     * preview, which comes back. The saved video's frames are again taken as made (issue 12).
     */
    static void back(ActivityController<Preview1> preview, Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(Preview1.complete);
        // The preview receives the screen's own launch intent together with the intent the screen
        // set as its result.
        shadowOf(preview.get()).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Preview1.complete = true;
        preview.restart().resume();
        play(500);
    }

    @Test
    public void aThemeFromTheGridPlaysInThePreviewAndOtherThemesNeedTheNetwork() throws Exception {
        ActivityController<Preview1> preview = open(0, 1);
        preview.get().findViewById(R.id.set_theme).performClick();
        // The preview is stopped while the theme screen covers it, so the restart and resume in
        // back run its return path.
        preview.pause().stop();
        Select_Theme themes = TestSupport.next(preview.get(), Select_Theme.class);
        GridView grid = themes.findViewById(R.id.stylelist);
        // The grid must hold one cell per file in the theme asset folder.
        String[] names = themes.getAssets().list("theme");
        assertEquals(names.length, grid.getAdapter().getCount());
        play(100);
        // The wait also needs at least one child, because with an empty grid the loop would pass
        // without checking anything.
        TestSupport.until("the grid shows the previews", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i)).getDrawable() == null) return false;
            }
            return grid.getChildCount() > 0;
        });
        for (int i = 0; i < grid.getChildCount(); i++) {
            Bitmap cell = ((BitmapDrawable) ((ImageView) grid.getChildAt(i)).getDrawable()).getBitmap();
            assertTrue(names[i], MemoryCacheUtils.findCachedBitmapsForImageUri("assets://theme/" + names[i], ImageLoader.getInstance().getMemoryCache()).contains(cell));
        }

        ConnectivityManager network = (ConnectivityManager) themes.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no network, tapping theme 4 must only show a toast and leave the screen open.
        // Restoring the saved network info then lets the same tap choose it.
        shadowOf(network).setActiveNetworkInfo(null);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals("Please enable internet", ShadowToast.getTextOfLatestToast());
        assertFalse(themes.isFinishing());
        shadowOf(network).setActiveNetworkInfo(online);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        back(preview, themes);
        // The chosen grid position becomes Preview1.THEME.
        assertEquals(4, Preview1.THEME);
        preview.get().findViewById(R.id.play_pause).performClick();
        play(2000);
        TextView line = (TextView) box(preview.get());
        assertEquals(PreviewTest.LYRIC[0], shown(line));
        // Theme 4 sets the font_Theme4 colour and a width of 55% of Preview1.screenWidth, cut to
        // an int: for example, a 1080 px screen gives 594.
        assertEquals(preview.get().getResources().getColor(R.color.font_Theme4), line.getCurrentTextColor());
        assertEquals((int) (Preview1.screenWidth * 0.55), line.getWidth());
    }

    static String font(TextView view) {
        // Reads the family name that Robolectric recorded for the typeface; for an asset font this
        // is the asset path, such as fonts/ followed by the file name.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void aFontAndAColourFromThePaletteGoToTheLyricLines() throws Exception {
        ActivityController<Preview1> preview = open(0, 1);
        preview.get().findViewById(R.id.set_style).performClick();
        preview.pause().stop();
        Select_Editor editor = TestSupport.next(preview.get(), Select_Editor.class);
        play(100);
        GridView fonts = editor.findViewById(R.id.stylelist);
        String[] names = editor.getAssets().list("fonts");
        assertEquals(names.length, fonts.getAdapter().getCount());
        for (int i = 0; i < fonts.getChildCount(); i++) {
            TextView row = fonts.getChildAt(i).findViewById(R.id.t);
            // Each row must be drawn in the font it offers.
            assertEquals("fonts/" + names[i], font(row));
        }
        TextView sample = editor.findViewById(R.id.preview_txt);
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        // Tapping a font row applies that font to the sample text at once.
        assertEquals("fonts/" + names[1], font(sample));

        // the colour picked is the palette's pixel under the finger, as the view shows it
        ImageView palette = editor.findViewById(R.id.colorlay);
        // Inverting the image matrix maps view coordinates to bitmap pixels, so the expected
        // colour can be read from the bitmap under the touch.
        Matrix shownToBitmap = new Matrix();
        palette.getImageMatrix().invert(shownToBitmap);
        int colour = 0;
        // Two touches at y 20, one at x 30 and one 5 px inside the right edge. colour keeps the
        // second, which the lyric line must also carry in the end.
        for (float x : new float[]{30, palette.getWidth() - 5}) {
            float[] point = {x, 20};
            shownToBitmap.mapPoints(point);
            // The alpha bits are forced to full, because the text colour is compared as an opaque
            // value.
            colour = ((BitmapDrawable) palette.getDrawable()).getBitmap().getPixel((int) point[0], (int) point[1]) | 0xFF000000;
            long now = SystemClock.uptimeMillis();
            // Down and up at the same point and the same time; this gesture alone must set the
            // sample's colour.
            palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
            palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 20, 0));
            assertEquals(colour, sample.getCurrentTextColor());
        }

        editor.findViewById(R.id.done).performClick();
        back(preview, editor);
        TextView line = (TextView) box(preview.get());
        // The same typeface object, not just the same family, must reach the preview's line.
        assertEquals(sample.getTypeface(), line.getTypeface());
        assertEquals(colour, line.getCurrentTextColor());
    }

    @Test
    public void captionSettingsAreStoredAndThePreviewShowsThem() {
        ActivityController<Preview1> preview = open(0, 1);
        assertFalse(((TextView) box(preview.get())).isAllCaps());
        preview.get().findViewById(R.id.setting).performClick();
        preview.pause().stop();
        Setting_Cap captions = TestSupport.next(preview.get(), Setting_Cap.class);
        // After these two clicks and done, AppPreferences must report all caps on and border off.
        captions.findViewById(R.id.all_caps).performClick();
        captions.findViewById(R.id.border).performClick();
        captions.findViewById(R.id.done).performClick();
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        assertTrue(preferences.get_ALL_CAPS());
        assertFalse(preferences.get_BORDER());
        back(preview, captions);
        assertTrue(((TextView) box(preview.get())).isAllCaps());
        // With the border off, the background of v211 must be transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) preview.get().findViewById(R.id.v211).getBackground()).getColor());
    }
}
