/*
 * Runs the whole save path of Preview1 and the screens after it. preview() rebuilds Temp and the
 * lyric, points the statics at them and registers media durations with the shadow player, then the
 * tests tap save and wait on real background work. The saved MP4 is checked for streams, length
 * and first slides with ffprobe and ffmpeg run as processes, then opened in Save_Video and found
 * by MyWork. A third test leaves the screen during saving and follows the notification instead.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveVideoTest {

    static File file(String path) {
        // Every path the tests use lies under Photo Lyrical on external storage.
        return new File(Environment.getExternalStorageDirectory(), "Photo Lyrical/" + path);
    }

    /** Preview1 in the given theme and format, with 8 photos as Arrange_Image leaves them, a lyric of 8 lines and a 40 s song. */
    static ActivityController<Preview1> preview(int theme, int fs) throws Exception {
        File temp = file("Temp");
        // Temp is cleared first so frames or photos left from a previous run can't be taken for
        // this run's output.
        MainActivity.deleteRecursive(temp);
        for (int k = 1; k <= 8; k++) {
            // Photo k has red 30*k and blue 255-30*k: photo 1 is (30,0,225), photo 5 is
            // (150,0,105); all blurred copies are gray, so they never match a photo.
            TestSupport.image(temp, "d" + k + ".jpg", Color.rgb(30 * k, 0, 255 - 30 * k));
            TestSupport.image(temp, "blur_" + k + ".jpg", Color.GRAY);
        }
        File lyric = file("lyric.txt");
        Files.writeString(lyric.toPath(), "one\ntwo\nthree\nfour\nfive\nsix\nseven\neight\n");
        File song = TestSupport.song(new File(Environment.getExternalStorageDirectory(), "Music"), "song.mp3");
        // The silent video the app writes under Temp/temp; its duration has to come from the file
        // itself once made.
        File silent = new File(temp, "temp/video.mp4");
        // The provider answers every path, in ms: the silent video with its own length, anything
        // else with the song's, so a 40 s song reports 40000.
        ShadowMediaPlayer.setMediaInfoProvider(s ->
                new ShadowMediaPlayer.MediaInfo((int) (1000 * TestSupport.seconds(s.equals(DataSource.toDataSource(silent.getPath())) ? silent : song)), 0));
        Sel_Lyrics.txt_path = lyric.getPath();
        Sel_Lyrics.music_path = song.getPath();
        MainActivity.fs = fs;
        Utils.st = "r";
        Preview1.THEME = theme;
        // setup() runs create, start, resume and visible, so capture may already be running when
        // the test gets the activity.
        return Robolectric.buildActivity(Preview1.class).setup();
    }

    /** The colour at the centre of frame n of the video, read with ffmpeg. */
    static int frameCentre(File video, int n) throws Exception {
        File rgb = File.createTempFile("centre", ".rgb");
        // select=eq(n\,n) keeps only frame n (the comma escaped, since a bare one splits filters),
        // crop=2:2 cuts the centred 2x2 block, and rgb24 rawvideo writes 12 bytes, three per
        // pixel.
        TestSupport.run("/usr/bin/ffmpeg", "-v", "error", "-y", "-i", video.getPath(), "-vf", "select=eq(n\\," + n + "),crop=2:2",
                "-frames:v", "1", "-pix_fmt", "rgb24", "-f", "rawvideo", rgb.getPath());
        byte[] p = Files.readAllBytes(rgb.toPath());
        // Only the first pixel of the block is used; & 255 turns Java's signed bytes back into 0
        // to 255.
        return Color.rgb(p[0] & 255, p[1] & 255, p[2] & 255);
    }

    /** Taps save and accepts the suggested name. */
    static void save(Preview1 preview) {
        preview.findViewById(R.id.done).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The name dialog is the latest one shown; submit keeps the name it suggests.
        ask.findViewById(R.id.submit).performClick();
    }

    @Test
    public void savingMakesTheVideoWithTheSongAndOpensIt() throws Exception {
        // {theme, fs}: theme 0's 8 stills full screen, theme 15's 240 frames square
        for (int[] run : new int[][]{{0, 1}, {15, 0}}) {
            // theme 0 is picked from the grid while theme 7's capture runs, as a user would
            ActivityController<Preview1> controller = preview(run[0] == 0 ? 7 : run[0], run[1]);
            Preview1 preview = controller.get();
            if (run[0] == 0) {
                // anim3.jpg existing shows theme 7's frame capture is under way before the theme
                // changes.
                TestSupport.until("theme 7's capture runs", () -> file("Temp/temp/anim3.jpg").exists());
                preview.findViewById(R.id.set_theme).performClick();
                // Paused and stopped as when Select_Theme covers it; its result is then fed back
                // and the activity restarted and resumed.
                controller.pause().stop();
                // Select_Theme is the next activity; position 0 of its grid is theme 0.
                Select_Theme themes = TestSupport.next(preview, Select_Theme.class);
                ((GridView) themes.findViewById(R.id.stylelist)).performItemClick(null, 0, 0);
                shadowOf(preview).receiveResult(themes.getIntent(), Activity.RESULT_OK, shadowOf(themes).getResultIntent());
                controller.restart().resume();
            }
            if (run[0] == 15) {
                // frame 35 can't be written for a while (a folder holds its name), so the count leaves the multiples of ten
                File blocked = file("Temp/temp/anim35.jpg");
                TestSupport.image(blocked, "x.jpg", Color.BLACK);
                TestSupport.until("frame 35 fails", () -> preview.savedImageIndex == 35);
                MainActivity.deleteRecursive(blocked);
            }
            save(preview);
            // 240 frames take over 36 s (150 ms each), more than one wait allows
            TestSupport.until("half the frames are captured", () -> Preview1.complete || file("Temp/temp/anim120.jpg").exists());
            TestSupport.until("theme " + run[0] + " saves", () -> shadowOf(preview).peekNextStartedActivity() != null);
            Save_Video saved = TestSupport.next(preview, Save_Video.class);
            File video = new File(shadowOf((VideoView) saved.findViewById(R.id.video)).getVideoPath());
            // The video must land in Photo Lyrical/Video, and Save_Video is opened with it.
            assertEquals(file("Video"), video.getParentFile());
            assertTrue(video.getName().endsWith(".mp4"));
            // ffprobe prints one codec type per stream, so exactly one video and one audio stream
            // are expected.
            assertEquals("video\naudio", TestSupport.run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()));
            // 30 s within 1 s, for theme 0's stills and theme 15's frames alike.
            assertEquals(30, TestSupport.seconds(video), 1);
            // theme 0 saves one slide a line: slide k shows photo k (the first and the fifth are read)
            for (int k = 1; run[0] == 0 && k <= 5; k += 4) {
                // k takes 1 and 5 and frame k-1 is read, so frames 0 and 4 must be near (30,0,225)
                // and (150,0,105).
                assertTrue("slide " + k, TestSupport.near(Color.rgb(30 * k, 0, 255 - 30 * k), frameCentre(video, k - 1)));
            }
            assertTrue(preview.isFinishing());
            controller.pause().stop().destroy();
            if (run[0] == 15) {
                // once the screen is gone, theme 15's frame stops flipping
                ImageView flip = (ImageView) preview.flipLayer2.getChildAt(0);
                // The same drawable instance after 2 s of clock means nothing swapped the image
                // once the activity was destroyed.
                Drawable shown = flip.getDrawable();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertSame(shown, flip.getDrawable());
            }
            Robolectric.buildActivity(MyWork.class).setup();
            // A fresh MyWork must list the saved video by its path.
            assertTrue(MyWork.videoPaths.contains(video.getPath()));
        }
    }

    @Test
    public void theSavedVideoPlaysSharesAndIsDeletedAfterAsking() throws Exception {
        File video = file("Video/mine.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        // Save_Video gets the file only through the outpath extra; the file can stay empty because
        // the player is a shadow.
        Save_Video saved = Robolectric.buildActivity(Save_Video.class, new Intent().putExtra("outpath", video.getPath())).setup().get();
        VideoView player = saved.findViewById(R.id.video);
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
        // The play button toggles: first tap pauses, second plays again.
        saved.findViewById(R.id.play).performClick();
        assertFalse(player.isPlaying());
        saved.findViewById(R.id.play).performClick();
        assertTrue(player.isPlaying());

        TestSupport.sharesThenDeletes(saved, video);
        // After deleting, the screen goes back to StartActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWhileSavingStillFinishesTheVideoAndTheNotificationOpensIt() throws Exception {
        ActivityController<Preview1> controller = preview(0, 0);
        // Frames are finished first, so save starts making the video at once.
        TestSupport.until("the frames are captured", () -> Preview1.complete);
        save(controller.get());
        // Leaving right after save: the work must still finish and post exactly one notification.
        controller.pause().stop();
        NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.until("a notification tells the video is saved", () -> shadowOf(manager).size() == 1);
        assertTrue(controller.get().isFinishing());
        Notification done = shadowOf(manager).getAllNotifications().get(0);
        // The notification's pending intent is opened as a tap would, and must lead to Save_Video
        // with the finished file.
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Save_Video.class.getName(), open.getComponent().getClassName());
        Save_Video saved = Robolectric.buildActivity(Save_Video.class, open).setup().get();
        File video = new File(shadowOf((VideoView) saved.findViewById(R.id.video)).getVideoPath());
        assertTrue(video.getName().endsWith(".mp4"));
        assertEquals(30, TestSupport.seconds(video), 1);
    }
}
