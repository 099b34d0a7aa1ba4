/*
 * Callback interface that passes one ModelOnlineData entry and its integer position to the
 * listener.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.InterfaceFol;

import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol.ModelOnlineData;

public interface OnMyModelClick {
    void OnMyClick(ModelOnlineData data, int position);
}
