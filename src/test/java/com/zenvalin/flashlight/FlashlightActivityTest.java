/*
 * Robolectric tests of FlashlightActivity against the shadowed camera service. start registers
 * back camera "0" with a flash and front camera "1" without one, then runs the activity through
 * setup. The tests read the views the activity adds to container4switches. They check the labels,
 * the toast shown when there is no camera, that the switch drives the torch, and that torch
 * changes reach the switch only while resumed.
 */
package com.zenvalin.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

    /**
     * Cameras must be added to this manager's shadow before setup, since the activity lists them
     * while it is created.
     */
    private final CameraManager cameraManager = (CameraManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CAMERA_SERVICE);

    /**
     * Only lens facing and flash availability are set; every other characteristic stays absent.
     */
    private void addCamera(String id, int facing, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(cameraManager).addCamera(id, characteristics);
    }

    private ActivityController<FlashlightActivity> start() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, false);
        return Robolectric.buildActivity(FlashlightActivity.class).setup();
    }

    private static ViewGroup container(FlashlightActivity activity) {
        return activity.findViewById(R.id.container4switches);
    }

    @Test
    public void listsCamerasWithSwitchOrLabel() {
        FlashlightActivity activity = start().get();
        // Children follow camera order: "0" has a flash and gets a Switch named by its facing,
        // while "1" gets a TextView ending in ": not supported".
        assertEquals("LENS_FACING_BACK", ((Switch) container(activity).getChildAt(0)).getText());
        assertEquals("LENS_FACING_FRONT: not supported", ((TextView) container(activity).getChildAt(1)).getText());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
    }

    @Test
    public void cameraWithoutFlashValueIsListed() {
        // Camera "2" has neither LENS_FACING nor FLASH_INFO_AVAILABLE, yet it must still add a
        // child, making three with start's two.
        shadowOf(cameraManager).addCamera("2", ShadowCameraCharacteristics.newCameraCharacteristics());
        assertEquals(3, container(start().get()).getChildCount());
    }

    @Test
    public void withoutCamerasToastsFlashNotAvailable() {
        // start is bypassed so that no camera exists.
        Robolectric.buildActivity(FlashlightActivity.class).setup();
        assertEquals("Flash not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchTurnsTorchOnAndStopTurnsItOff() {
        ActivityController<FlashlightActivity> controller = start();
        ((Switch) container(controller.get()).getChildAt(0)).setChecked(true);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        // Pause precedes stop, as the lifecycle requires; stop unchecks the switch, whose listener
        // turns torch "0" off.
        controller.pause().stop();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void switchFollowsTorchOnlyWhileResumed() throws Exception {
        ActivityController<FlashlightActivity> controller = start();
        Switch torchSwitch = (Switch) container(controller.get()).getChildAt(0);
        cameraManager.setTorchMode("0", true);
        // Torch callbacks are posted to the main looper, so it must be idled before the switch
        // reflects the change.
        ShadowLooper.idleMainLooper();
        assertTrue(torchSwitch.isChecked());
        controller.pause();
        cameraManager.setTorchMode("0", false);
        ShadowLooper.idleMainLooper();
        // After pause the callback is unregistered, so the switch stays checked although the torch
        // is now off.
        assertTrue(torchSwitch.isChecked());
    }
}
