/*
 * Callback for a task's percent progress and its final flag and message.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AsyncFol;

public interface OnProcessFinish {
    void onProgressUpdate(int progress);
    void onFinish(Boolean flag, String msg);
}
