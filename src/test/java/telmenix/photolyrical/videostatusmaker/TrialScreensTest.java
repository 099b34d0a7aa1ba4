/*
 * Robolectric tests of two screens: Trail_Text1 types a lyric out character by character and its
 * pause and play buttons stop and resume that typing, and TEST_DYNAMIC keeps a strip of tab labels
 * and a ViewPager in step both ways. Time moves only when idle advances the main looper, so every
 * check sees exactly the milliseconds passed.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telmenix.photolyrical.videostatusmaker.adapter.TabsPagerAdapter;
import telmenix.photolyrical.videostatusmaker.fragment.TEST_DYNAMIC;

@RunWith(RobolectricTestRunner.class)
public class TrialScreensTest {

    /**
     * Moves the main looper's clock by ms and runs every task due by then; no real time passes.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Indices of the tabs drawn in Color.GREEN, joined as digits: with only tab 4 green this gives
     * "4". Every child must be a TextView.
     */
    static String greenTabs(ViewGroup tabs) {
        String s = "";
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (((TextView) tabs.getChildAt(i)).getCurrentTextColor() == Color.GREEN) s += i;
        return s;
    }

    @Test
    public void lyricTypesOutAndPauseStopsPlayResumes() {
        Activity trial = Robolectric.buildActivity(Trail_Text1.class).setup().get();
        TextView typed = (TextView) ((ViewGroup) trial.findViewById(R.id.add_text_lay)).getChildAt(0);
        // Two seconds of looper time type out the first 21 characters.
        idle(2000);
        assertEquals("Paper boats along the", typed.getText().toString());
        trial.findViewById(R.id.pause).performClick();
        // A second with no new character shows that pause stops the typing task.
        idle(1000);
        assertEquals("Paper boats along the", typed.getText().toString());
        trial.findViewById(R.id.play).performClick();
        // Play continues from the same place rather than starting over: each 100 ms adds the next
        // character, first the space, then the s.
        idle(100);
        assertEquals("Paper boats along the ", typed.getText().toString());
        idle(100);
        assertEquals("Paper boats along the s", typed.getText().toString());
    }

    @Test
    public void tabsSelectTheirPagesAndSwipeMovesTheTab() {
        Activity test = Robolectric.buildActivity(TEST_DYNAMIC.class).setup().get();
        ViewPager pager = test.findViewById(R.id.viewpager);
        ViewGroup tabs = test.findViewById(R.id.childLay);
        TabsPagerAdapter pages = (TabsPagerAdapter) pager.getAdapter();
        assertEquals(21, pages.getCount());
        assertEquals(21, tabs.getChildCount());
        // Tab i is labelled Test-(i+1) and page i shows Test Fragment (i+1), so each tab's label
        // matches its page.
        for (int i = 0; i < 21; i++) {
            assertEquals("Test-" + (i + 1), ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals("Test Fragment " + (i + 1), ((TextView) pages.getItem(i).getView()).getText().toString());
        }
        // Swipe first: a tab click's smooth scroll ends only when the pager draws, which this host does not do.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at 90% of the width, moves 10% left every 10 ms for eight steps to
        // 10%, and lifts at 90 ms: a fast swipe of 80% of the width toward the next page.
        int y = pager.getHeight() / 2, w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // From page 0 the swipe lands on page 1, and only tab 1 turns green, so the old tab is
        // reset.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", greenTabs(tabs));
        // The click sets the pager's current item at once, even though its scroll never finishes
        // here.
        tabs.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals("4", greenTabs(tabs));
    }
}
