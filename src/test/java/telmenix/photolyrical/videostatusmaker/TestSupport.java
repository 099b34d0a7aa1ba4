/*
 * Helpers for the app's Robolectric tests that provide what a user and the system would: photos
 * are written as real JPEG files, and songs are made and measured by running /usr/bin/ffmpeg and
 * /usr/bin/ffprobe as outside processes. Posted callbacks and results from worker threads land
 * only when until idles the main looper, so flows here call until after an action. next and
 * sharesThenDeletes take intents off the shadow activity's queue of started activities, so each
 * must run after the click that starts one.
 */
package telmenix.photolyrical.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the tests: photos on the device, waiting for background work, following a start. */
public class TestSupport {

    /** Writes a solid-colour JPEG, as a camera or another app would have left it on the storage. */
    public static File image(File dir, String name, int color) throws Exception {
        // The result is ignored, so an existing folder is fine; a file of the same name is
        // overwritten by the stream below.
        dir.mkdirs();
        File file = new File(dir, name);
        // A solid colour keeps JPEG's loss small enough for near to match the colour that was
        // asked for.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper (and lets worker threads run) until the condition holds, for at most 60 s. */
    public static void until(String what, BooleanSupplier condition) throws Exception {
        // The condition is checked before each round, so one that already holds costs nothing.
        // Each round sleeps 50 ms of real time for worker threads, then moves the main looper's
        // clock 100 ms and runs what became due: 600 rounds give 30 s of sleep and 60 s of looper
        // time.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more so that a timeout fails with the message that says what was awaited.
        assertTrue(what, condition.getAsBoolean());
    }

    /** The activity that {@code from} started next, which must be {@code type}, started as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it from the queue; if nothing was started it is null and the
        // next line fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the new activity through create, start and resume with the same intent, so
        // it sees the extras that were sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen's share button sends the file; its delete button asks first, and the yes deletes the file. */
    public static void sharesThenDeletes(Activity screen, File file) throws Exception {
        screen.findViewById(R.id.share).performClick();
        // The click starts a chooser, so the send intent itself is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the Uri's path is compared, so the stream must name the file by its own path.
        assertEquals(file.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        screen.findViewById(R.id.delete).performClick();
        // The first click only asks; the file must still be there until the yes.
        assertTrue(file.exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion may finish off the main thread, so the test waits for it.
        until("the file is deleted", () -> !file.exists());
    }

    /** The view as it draws (needs NATIVE graphics). */
    public static Bitmap drawn(View view) {
        // The view must be laid out first: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour at the centre of the view as it draws. */
    public static int centre(View view) {
        // For a 1080 by 1920 view this reads pixel (540, 960); odd sizes round down.
        return drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Runs a program of the machine (ffmpeg, ffprobe) and gives its output; it must succeed. */
    public static String run(String... command) {
        try {
            // Errors are merged into the output, so a failing run shows them in the assertion
            // message.
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            // The output is read to its end before waitFor, and trim drops the final newline so a
            // number parses.
            String out = new String(p.getInputStream().readAllBytes()).trim();
            assertEquals(out, 0, p.waitFor());
            return out;
        } catch (Exception e) {
            // Any I/O failure or interrupt fails the test without callers declaring checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /** The length of a media file, read with ffprobe. */
    public static double seconds(File media) {
        // With csv=p=0 ffprobe prints only the value, such as 40.000000, which parses to 40.0.
        return Double.parseDouble(run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", media.getPath()));
    }

    /** A 40 s song, made with ffmpeg, where a user's music would be. */
    public static File song(File dir, String name) {
        dir.mkdirs();
        File file = new File(dir, name);
        // An existing file is reused, so the song is made once per folder and name; ffmpeg picks
        // the format from the extension.
        if (!file.exists()) run("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=40", file.getPath());
        return file;
    }

    /** Whether two colours are the same up to JPEG's error. */
    public static boolean near(int a, int b) {
        // Alpha is ignored; (200,100,50) against (210,95,60) differs by 10+5+10 = 25, so they
        // count as near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }
}
