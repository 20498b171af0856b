/*
 * Builds a torch control screen. On creation it loads a banner ad, asks the camera service for
 * every camera id, and records each camera's lens direction and whether it has a flash unit in a
 * FlashlightState. It then adds a switch for each flash-capable camera and a text label for every
 * other camera to one layout container. The activity's pause, resume and stop callbacks are
 * forwarded to each recorded state in list order.
 */
package com.zenvalin.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FlashlightActivity extends AppCompatActivity {


    /**
     * Filled once by findAllFlashlights and never trimmed, so it also holds cameras without a
     * flash, and those receive the lifecycle calls too.
     */
    private List<FlashlightState> flashlightStateList = new ArrayList<>();

    private CameraManager cameraManager;
    private LinearLayout linearLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ads...
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();

        // setting the retrieved ad request
        mAdView.loadAd(adRequest);

        cameraManager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
        // Must come after cameraManager is assigned, because the lookup reads it, and before the
        // loop below, which reads the list it fills.
        findAllFlashlights();

        linearLayout = findViewById(R.id.container4switches);

        // One switch per camera with a flash unit, a label for the rest
        for (FlashlightState s : flashlightStateList) {
            if (s.flashInfoAvailable) {
                s.torchOnOffButton = new Switch(getBaseContext());
                s.torchOnOffButton.setText(s.name);
                linearLayout.addView(s.torchOnOffButton);
                // The shared manager is given to the state before its listeners are attached.
                s.cameraManager = cameraManager;
                s.addAllListeners();
            } else {
                TextView txv = new TextView(getBaseContext());
                txv.setText(s.name + ": not supported");
                linearLayout.addView(txv);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void findAllFlashlights() {
            try {
                // The inner catch skips only the camera whose lookup failed and keeps the loop
                // going. The outer catch covers a failure of getCameraIdList itself, which is
                // queried again on every pass.
                for (int j=0;j<cameraManager.getCameraIdList().length;j++) try {
                    // In a device with multiple cameras, cameras are assigned camera id numbers.
                    final String cameraId = cameraManager.getCameraIdList()[j];
                    final CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    final FlashlightState startValue = new FlashlightState();
                    startValue.cameraId = cameraId;
                    startValue.lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // Boolean.TRUE.equals turns a missing characteristic into false instead of
                    // failing.
                    startValue.flashInfoAvailable = Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
                    // Switching on a null Integer would throw when it is unboxed, so a missing
                    // value becomes -1 and lands in the default case.
                    if (startValue.lensFacing == null) startValue.lensFacing = -1;
                    switch (startValue.lensFacing) {
                        case CameraCharacteristics.LENS_FACING_FRONT:
                            startValue.name = "LENS_FACING_FRONT";
                            break;
                        case CameraCharacteristics.LENS_FACING_BACK:
                            startValue.name = "LENS_FACING_BACK";
                            break;
                        case CameraCharacteristics.LENS_FACING_EXTERNAL:
                            startValue.name = "LENS_FACING_EXTERNAL";
                            break;
                        default:
                            // The raw lens value is appended, so a missing value gives a name
                            // ending in -1.
                            startValue.name = "RLENS_FACING_UNKNWON" + startValue.lensFacing;
                    }
                    this.flashlightStateList.add(startValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only shown when no camera was recorded at all, including when listing failed.
            // Cameras without a flash still count.
            if (flashlightStateList.isEmpty()) Toast.makeText(this, "Flash not available", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (FlashlightState state : flashlightStateList) {
            state.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (FlashlightState state : flashlightStateList) {
            state.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (FlashlightState state : flashlightStateList) {
            state.onResume();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated into the menu, yet returning true still lets it be shown.
        return true;
    }



}
