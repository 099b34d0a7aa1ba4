/*
 * Callback interface that passes a path string and an integer position to whatever implements it.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.InterfaceFol;

public interface OnMyItemClick {
    void OnMyClick(String path, int position);
}
