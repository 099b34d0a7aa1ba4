// Stand-in for ffmpeg4android's CommandExecutor: runs Debian's /usr/bin/ffmpeg off the main thread, reporting on the main thread.
package com.netcompss.ffmpeg4android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class CommandExecutor {
    final String[] command;
    final FfResponse response;

    public CommandExecutor(Context context, String[] command, FfResponse response) {
        this.command = command.clone();
        // The caller's first element is discarded and replaced; cloning first leaves the caller's
        // array unchanged.
        this.command[0] = "/usr/bin/ffmpeg";
        this.response = response;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(response::onStart);
        new Thread(() -> {
            String error;
            try {
                Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
                String out = new String(p.getInputStream().readAllBytes()).trim();
                error = p.waitFor() == 0 ? null : out.substring(out.lastIndexOf('\n') + 1);
            } catch (Exception e) {
                error = e.toString();
            }
            String message = error;
            main.post(() -> {
                if (message == null) response.onSuccess(); else response.onError(message);
                response.onStop();
            });
        }).start();
    }
}
