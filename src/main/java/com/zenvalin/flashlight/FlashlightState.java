/*
 * Keeps one camera's torch and its switch in step in both directions. Checking or unchecking the
 * switch calls setTorchMode for cameraId. While resumed, a torch callback checks the switch
 * whenever this camera's torch changes. addAllListeners dereferences both the switch and
 * cameraManager, so it is only valid for cameras that have them.
 */
package com.zenvalin.flashlight;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.widget.Switch;

/**
 * One camera: its torch switch, kept in step with the torch while resumed. Cameras without a
 * flash unit have neither switch nor cameraManager.
 */
public class FlashlightState {

    public String cameraId;
    public Integer lensFacing;
    public boolean flashInfoAvailable;
    public String name;
    public Switch torchOnOffButton;
    public CameraManager cameraManager;

    private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String changedCameraId, boolean enabled) {
            // The callback hears about every camera, so changes for other ids are ignored.
            if (changedCameraId.equals(cameraId)) torchOnOffButton.setChecked(enabled);
        }
    };

    public void addAllListeners() {
        torchOnOffButton.setOnCheckedChangeListener((button, isChecked) -> {
            try {
                cameraManager.setTorchMode(cameraId, isChecked);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        });
    }

    public void onResume() {
        // A null handler delivers callbacks on the calling thread's looper.
        if (cameraManager != null) cameraManager.registerTorchCallback(torchCallback, null);
    }

    public void onPause() {
        if (cameraManager != null) cameraManager.unregisterTorchCallback(torchCallback);
    }

    public void onStop() {
        // CompoundButton only notifies on a real change, so this turns the torch off only if the
        // switch was on.
        if (torchOnOffButton != null) torchOnOffButton.setChecked(false);
    }
}
