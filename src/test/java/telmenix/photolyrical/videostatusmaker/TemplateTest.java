/*
 * Walks the template part of the app. templates() opens the list from the home screen and waits
 * for its two entries; download() and template() tap a row until it is downloaded and then open
 * the photo picker; add() sends a picked photo through CropPage back to the picker by relaying
 * activity results by hand. The tests check download state and files, the two-photo limit and slot
 * sizes, the rendered video with its preview page, and the My Videos list. Pages share state
 * through static fields such as MyConstant.allonlinedata and VideoSelectPage.model.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.CropPage;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ImagePickPage;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.MyConstant;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.MyVideoList;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.VideoPreviewPage;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.VideoSelectPage;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    static File videos() {
        // Rendered videos are expected in Photo Lyrical/Videos; the list tests create and read
        // files there.
        return new File(Environment.getExternalStorageDirectory(), "Photo Lyrical/Videos");
    }

    static View row(Activity page, int pos) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // A raw 1080 as a measure spec has zero mode bits, UNSPECIFIED, and layout then fixes the
        // list at 1080x1920; without this pass there are no view holders and the lookup returns
        // null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int icon(VideoSelectPage page, int pos) {
        // The icon is known by the drawable resource it was created from: downloadremain before
        // download, downloaddone after.
        return shadowOf(((ImageView) row(page, pos).findViewById(R.id.btndownload)).getDrawable()).getCreatedFromResId();
    }

    static VideoSelectPage templates() throws Exception {
        StandInServer.start();
        MyConstant.allonlinedata.clear(); // an earlier test's list would pass for this page's until its own arrives
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.btn_template).performClick();
        VideoSelectPage page = TestSupport.next(home, VideoSelectPage.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Two entries are the whole list the page is expected to load.
        TestSupport.until("the template list loads", () -> list.getAdapter().getItemCount() == 2);
        return page;
    }

    static void download(VideoSelectPage page) throws Exception {
        // A tap on a row not yet downloaded starts its download; the wait ends when row 0 shows
        // downloaddone.
        row(page, 0).findViewById(R.id.laymain).performClick();
        TestSupport.until("the template downloads", () -> icon(page, 0) == R.drawable.downloaddone);
    }

    static ImagePickPage template() throws Exception {
        VideoSelectPage page = templates();
        download(page);
        // Once downloaded, a second tap on the same row opens ImagePickPage.
        row(page, 0).findViewById(R.id.laymain).performClick();
        return TestSupport.next(page, ImagePickPage.class);
    }

    static void add(ImagePickPage pick, int color) throws Exception {
        pick.findViewById(R.id.btnadd).performClick();
        Intent ask = shadowOf(pick).getNextStartedActivity();
        // btnadd must ask for a photo with ACTION_PICK; the reply is built here instead of coming
        // from a gallery.
        assertEquals(Intent.ACTION_PICK, ask.getAction());
        // Named by the colour int, so Color.RED gives -65536.jpg and each colour gets its own
        // file.
        File photo = TestSupport.image(new File(Environment.getExternalStorageDirectory(), "DCIM"), color + ".jpg", color);
        shadowOf(pick).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Peeked, not taken, so the intent stays queued for TestSupport.next and is kept to send
        // the crop's result against.
        Intent cropping = shadowOf(pick).peekNextStartedActivity();
        CropPage crop = TestSupport.next(pick, CropPage.class);
        // CropPage shows layprogress while the photo loads; next is tapped only once it is gone.
        TestSupport.until("the photo loads", () -> crop.findViewById(R.id.layprogress).getVisibility() == View.GONE);
        crop.findViewById(R.id.btnnext).performClick();
        TestSupport.until("the crop ends", crop::isFinishing);
        // The crop's result code and intent go back to the picker as the reply to the intent that
        // started CropPage.
        shadowOf(pick).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void theListShowsThumbsAndDownloadStateAndTwoTapsDownloadEachTemplate() throws Exception {
        VideoSelectPage page = templates();
        TestSupport.until("the thumbs show", () -> ((ImageView) row(page, 0).findViewById(R.id.setthumb)).getDrawable() != null
                && ((ImageView) row(page, 1).findViewById(R.id.setthumb)).getDrawable() != null);
        // Both rows start with the not-downloaded icon.
        assertEquals(R.drawable.downloadremain, icon(page, 0));
        assertEquals(R.drawable.downloadremain, icon(page, 1));
        // two taps in a row: each template is downloaded under its own names
        View first = row(page, 0).findViewById(R.id.laymain), second = row(page, 1).findViewById(R.id.laymain);
        first.performClick();
        second.performClick();
        TestSupport.until("both templates download", () -> icon(page, 0) == R.drawable.downloaddone && icon(page, 1) == R.drawable.downloaddone);
        for (String name : new String[]{"Json/t1.json", "Template/t1.dat", "Json/t2.json", "Template/t2.dat"}) {
            // Each downloaded file must have the byte length of the server file named after the
            // slash: Json/t1.json is compared with t1.json.
            assertEquals(name, new File("stubs/server/data/templates.example", name.substring(name.indexOf('/') + 1)).length(),
                    new File(page.getFilesDir(), "Templates/" + name).length());
        }
    }

    @Test
    public void photosAreCroppedAndOneRemovedThenRenderAsksForAll() throws Exception {
        ImagePickPage pick = template();
        pick.findViewById(R.id.layplay).performClick(); // before the preview is ready: nothing happens
        add(pick, Color.RED);
        add(pick, Color.BLUE);
        // The cropped bitmap is 3:4, width over height 0.75, the same shape as the 180x240 slot
        // checked below.
        assertEquals(0.75, (double) ImagePickPage.cropBit.getWidth() / ImagePickPage.cropBit.getHeight(), 0.01);
        pick.findViewById(R.id.btnadd).performClick();
        assertEquals("You can select max 2 images", ShadowToast.getTextOfLatestToast());
        // The refused third add starts no activity.
        assertNull(shadowOf(pick).getNextStartedActivity());
        File[] saved = new File(pick.getFilesDir(), "Images").listFiles();
        assertEquals(2, saved.length);
        Bitmap slot = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved slot image is 180 wide and 240 high.
        assertEquals(Arrays.asList(180, 240), Arrays.asList(slot.getWidth(), slot.getHeight()));

        // Removing row 0 deletes its saved file, and the count drops to (1).
        row(pick, 0).findViewById(R.id.btnclose).performClick();
        assertEquals(1, new File(pick.getFilesDir(), "Images").listFiles().length);
        assertEquals("(1)", ((TextView) pick.findViewById(R.id.setcount)).getText().toString());
        pick.findViewById(R.id.btnnext).performClick();
        assertEquals("Please Select 2 Image", ShadowToast.getTextOfLatestToast());
        // With one of two photos, next only shows a toast and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    static int height(ImagePickPage pick, int pos) {
        // A slot's height is read as the intrinsic height of the image shown in that row.
        return ((ImageView) row(pick, pos).findViewById(R.id.setimage)).getDrawable().getIntrinsicHeight();
    }

    @Test
    public void aPhotoAddedAfterARemoveFillsTheFreedSlotAtItsSize() throws Exception {
        ImagePickPage pick = template();
        VideoSelectPage.model.getImages().get(1).setH(180); // slots 180x240 and 180x180
        add(pick, Color.RED);
        add(pick, Color.BLUE);
        row(pick, 0).findViewById(R.id.btnclose).performClick();
        add(pick, Color.GREEN);
        // Green takes slot 0, so it is 240 high and comes before blue's 180: the freed slot is
        // filled in place, not appended.
        assertEquals(Arrays.asList(240, 180), Arrays.asList(height(pick, 0), height(pick, 1)));
    }

    @Test
    public void renderMakesTheVideoAndThePreviewPlaysSharesAndDeletesIt() throws Exception {
        ImagePickPage pick = template();
        add(pick, Color.RED);
        add(pick, Color.BLUE);
        pick.findViewById(R.id.btnnext).performClick();
        // Rendering ends by starting the next page, so its intent shows the video is made.
        TestSupport.until("the video is made", () -> shadowOf(pick).peekNextStartedActivity() != null);
        File video = new File(shadowOf(pick).peekNextStartedActivity().getStringExtra("path"));
        assertEquals(videos(), video.getParentFile());
        // VDO_ then five two-digit groups joined by underscores, such as VDO_01_02_03_04_05.mp4.
        assertTrue(video.getName(), video.getName().matches("VDO_(\\d\\d_){4}\\d\\d\\.mp4"));
        // Codec names, then the duration with decimals stripped so 4.000000 reads 4: one H.264 and
        // one AAC stream, 4 s long.
        assertEquals("h264\naac\n4", TestSupport.run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_name:format=duration",
                "-of", "csv=p=0", video.getPath()).replaceAll("\\.\\d+", ""));
        // Render removes its VideoTmp working folder.
        assertFalse(new File(pick.getFilesDir(), "VideoTmp").exists());

        // Registered so the shadow player reports the new file as 4000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Shadow players are collected in creation order so the first one can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent open = shadowOf(pick).getNextStartedActivity();
        assertEquals(VideoPreviewPage.class.getName(), open.getComponent().getClassName());
        ActivityController<VideoPreviewPage> shown = Robolectric.buildActivity(VideoPreviewPage.class, open).setup();
        VideoPreviewPage preview = shown.get();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState()); // the size probe is released
        VideoView player = preview.findViewById(R.id.bg_video);
        assertTrue(player.isPlaying());
        preview.findViewById(R.id.play_pause).performClick();
        assertFalse(player.isPlaying());
        preview.findViewById(R.id.play_pause).performClick();
        assertTrue(player.isPlaying());
        TestSupport.sharesThenDeletes(preview, video);
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Duration.ZERO as the next task time means nothing is left queued on the main looper a
        // second after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // the time updater stopped
    }

    @Test
    public void myVideosListsTheMadeVideosAndOpensOne() throws Exception {
        List<String> made = new ArrayList<>();
        // Two names fitting the VDO_ pattern, differing in one group; each gets 4000 ms media info
        // for the players that open it.
        for (String name : new String[]{"VDO_01_02_03_04_05.mp4", "VDO_01_02_04_04_05.mp4"}) {
            File video = new File(videos(), name);
            videos().mkdirs();
            video.createNewFile();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
            made.add(video.getPath());
        }
        VideoSelectPage page = templates();
        page.findViewById(R.id.my_videos).performClick();
        MyVideoList list = TestSupport.next(page, MyVideoList.class);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.laymain).performClick();
        // Row 1 must open the preview with one of the two paths; which one depends on the list
        // order, so only membership is checked.
        assertTrue(made.contains(shadowOf(list).peekNextStartedActivity().getStringExtra("path")));
        assertTrue(((VideoView) TestSupport.next(list, VideoPreviewPage.class).findViewById(R.id.bg_video)).isPlaying());
    }

    @Test
    public void myVideosShowsNoneWhenTheFolderCannotBeMade() throws Exception {
        // The parent is made first so createNewFile can put a plain file at Videos.
        videos().getParentFile().mkdirs();
        videos().createNewFile(); // a file where the folder should be
        MyVideoList list = Robolectric.buildActivity(MyVideoList.class).setup().get();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
