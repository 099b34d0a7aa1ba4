// Stand-in for ffmpeg4android's FfResponse: the callbacks of a CommandExecutor run.
package com.netcompss.ffmpeg4android;

public interface FfResponse {
    void onStart();

    void onStop();

    void onSuccess();

    void onError(String message);
}
