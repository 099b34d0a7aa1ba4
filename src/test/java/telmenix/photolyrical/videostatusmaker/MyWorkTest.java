/*
 * Robolectric tests of the saved-video screens. MyWork fills the static MyWork.videoPaths from
 * Photo Lyrical/Video, or from Photo Lyrical/Videos on its second tab, and MyworkVideo plays the
 * entry at MyWork.pos. video makes empty files with a set modification time and registers a 3000
 * ms duration for each one so the player can open it. playsOnly sets both statics directly, which
 * lets a test start MyworkVideo without going through MyWork. The tests cover ordering, removal of
 * a temp file, share and delete, the rating prompt on back, and release of the player on destroy.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    static File video(String folder, String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo Lyrical/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        // The list orders by this time, newest first.
        file.setLastModified(modified);
        // The duration is keyed by the absolute path, so it applies only when the player opens the
        // file by that same path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file;
    }

    @Test
    public void tabsListTheVideosNewestFirstAndATapPlaysShareAndDeleteOne() throws Exception {
        File older = video("Video", "older.mp4", 1_000_000L);
        File newer = video("Video", "newer.mp4", 2_000_000L);
        // Although it is the newest file, temp1.mp4 must be neither listed nor kept: MyWork's
        // start deletes it.
        File temp = video("Video", "temp1.mp4", 3_000_000L);
        // Videos, with an s, is the folder behind the second tab.
        File template = video("Videos", "VDO_1.mp4", 1_000_000L);
        ActivityController<MyWork> controller = Robolectric.buildActivity(MyWork.class).setup();
        MyWork myWork = controller.get();
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), MyWork.videoPaths);
        assertFalse(temp.exists());
        myWork.findViewById(R.id.btntab2).performClick();
        assertEquals(Arrays.asList(template.getAbsolutePath()), MyWork.videoPaths);
        myWork.findViewById(R.id.btntab1).performClick();

        RecyclerView list = myWork.findViewById(R.id.recyclerView);
        // Measuring and laying out creates the view holders; without this,
        // findViewHolderForAdapterPosition would have nothing to return.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 is the newest entry, so the player opens newer.mp4, the file that is then
        // shared and deleted.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.laymain).performClick();
        Intent play = shadowOf(myWork).getNextStartedActivity();
        assertEquals(MyworkVideo.class.getName(), play.getComponent().getClassName());

        MyworkVideo player = Robolectric.buildActivity(MyworkVideo.class, play).setup().get();
        TestSupport.sharesThenDeletes(player, newer);
        // Pause and resume make MyWork reload, and only one entry is left after newer.mp4 was
        // deleted.
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** My Work's list holds only this video, and MyworkVideo opens it. */
    static void playsOnly(File file) {
        MyWork.videoPaths.clear();
        MyWork.videoPaths.add(file.getAbsolutePath());
        MyWork.pos = 0;
    }

    @Test
    public void theFirstBackPressAsksForARating() throws Exception {
        playsOnly(video("Video", "one.mp4", 1_000_000L));
        // Resetting Utils.count makes this back press count as the first one, which must show the
        // rating dialog instead of closing the player.
        Utils.count = 0;
        MyworkVideo player = Robolectric.buildActivity(MyworkVideo.class).setup().get();
        player.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating);
        assertTrue(rating.isShowing());
        assertNotNull(rating.findViewById(R.id.submit));
        assertFalse(player.isFinishing());
        rating.findViewById(R.id.close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theClosedPlayerHasReleasedItsProbeAndStopsRefreshing() throws Exception {
        playsOnly(video("Video", "one.mp4", 1_000_000L));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every player shadow as it is created. The first one, made during setup, must
        // already be in END, that is, released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<MyworkVideo> controller = Robolectric.buildActivity(MyworkVideo.class).setup();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        TextView time = controller.get().findViewById(R.id.start_time);
        controller.pause().stop().destroy();
        // After destroy the label is blanked and 100 ms of main-looper time pass; anything still
        // posting time updates would write to it again.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", time.getText().toString());
    }
}
