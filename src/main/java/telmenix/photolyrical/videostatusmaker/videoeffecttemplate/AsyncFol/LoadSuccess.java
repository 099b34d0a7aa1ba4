/*
 * Callback that receives a Boolean result when a load completes.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AsyncFol;

public interface LoadSuccess {
    void onLoadComplete(Boolean flag);
}
