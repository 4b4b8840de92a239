/*
 * Wraps the older android.hardware.Camera API behind CameraSupport and tracks one camera at a time
 * in shared fields. findBackFacingCamera supplies an id string, and open stores that id and the
 * Camera it opens. Most other methods, such as applyOrientationCorrection, preview sizing, focus
 * and preview callbacks, use that camera, so open must succeed first. Focus can run as a loop:
 * onAutoFocus and startFakeContinuousAutoFocus post doAutoFocus to a main-thread handler, and
 * doAutoFocus calls autoFocus again. Preview frames arrive one at a time through onPreviewFrame
 * and are passed to the stored listener.
 */
package com.sytevel.myiscan.scanner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * {@link CameraSupport} implementation that imports the native camera APIs which may change between Android versions.
 *
 */
public class CameraImpl implements CameraSupport, Camera.AutoFocusCallback, Camera.PreviewCallback {

    /**
     * Bound to the main looper, so every delayed focus request posted by onAutoFocus and
     * startFakeContinuousAutoFocus runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    /**
     * The id string given to open; applyOrientationCorrection reads it later, so it is only valid
     * after open has run.
     */
    private String mCameraId;
    /**
     * Receives the next one-shot preview frame; set by setOnShotPreviewCallback.
     */
    private PreviewCallbackListener listener;

    @SuppressWarnings("deprecation")
    @Override
    public boolean open(String cameraId, OnCameraOpenedListener listener) {
        mCameraId = cameraId;
        Log.i("CameraImpl", "Opening camera: " + cameraId);
        try {
            // Releasing a held camera first lets open be called again without keeping the previous
            // Camera.
            releaseCameraAndPreview(); // Make sure previous instance is released.
            // The id must parse as an int; a NumberFormatException is caught below and makes open
            // return false.
            camera = Camera.open(Integer.parseInt(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (camera != null) {
            try {
                // A listener that throws is only logged, and open still returns true because the
                // camera stays open.
                listener.onCameraOpened(this);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return camera != null;
    }

    @Override
    public void applyOrientationCorrection(Activity activity) {
        int degrees = 0;
        // Turns the display rotation constant into degrees; any other value leaves degrees at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case (Surface.ROTATION_0):
                degrees = 0;
                break;
            case (Surface.ROTATION_90):
                degrees = 90;
                break;
            case (Surface.ROTATION_180):
                degrees = 180;
                break;
            case (Surface.ROTATION_270):
                degrees = 270;
                break;
        }

        int correction;
        // On API 21 and later, camera2 characteristics are tried first, and -1 from that path
        // means they could not be read, so the CameraInfo path is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            correction = getCameraOrientationCorrectionLollipop(activity, mCameraId, degrees);
            if (correction == -1) {
                correction = getCameraOrientationCorrection(mCameraId, degrees);
            }
        } else {
            correction = getCameraOrientationCorrection(mCameraId, degrees);
        }

        camera.setDisplayOrientation(correction);
    }

    @SuppressWarnings("deprecation")
    private int getCameraOrientationCorrection(String id, int degrees) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(id), cameraInfo);
        int correction;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front camera, sensor orientation and display rotation are added and then
            // mirrored; for example, orientation 270 with rotation 90 gives (270+90)%360=0, then
            // (360-0)%360=0.
            correction = (cameraInfo.orientation + degrees) % 360;
            correction = (360 - correction) % 360; // compensate the mirror
        } else { // back-facing
            // Adding 360 keeps the value non-negative before the modulo; for example, orientation
            // 90 with rotation 0 gives 90, and with rotation 90 gives 0.
            correction = (cameraInfo.orientation - degrees + 360) % 360;
        }

        return correction;
    }

    @TargetApi(21)
    private int getCameraOrientationCorrectionLollipop(Context context, String id, int degrees) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        // Get the characteristics for the device.
        CameraCharacteristics characteristics;
        try {
            characteristics = manager.getCameraCharacteristics(id + "");
            int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            int orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

            int correction;
            if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                correction = (orientation + degrees) % 360;
                correction = (360 - correction) % 360; // compensate the mirror
            } else { // back-facing
                correction = (orientation - degrees + 360) % 360;
            }

            return correction;
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public String findBackFacingCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Returns the index of the first back-facing camera. If there is none but at least one
            // camera exists, it returns "0". If there are no cameras or the query throws, it
            // returns null.
            for (int ind = 0; ind < Camera.getNumberOfCameras(); ind++) {
                Camera.getCameraInfo(ind, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return Integer.toString(ind);
                }
            }
            if (Camera.getNumberOfCameras() > 0) {
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void releaseCameraAndPreview() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public Point getBestPreviewSize(int desiredQuality) {
        List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
        // Picks the supported size whose pixel count is closest to desiredQuality, and on a tie
        // the later size wins because of the <=. For example, with desired 300000, 640x480
        // (307200, off by 7200) beats 480x320 (153600, off by 146400).
        int currentQuality = Integer.MAX_VALUE;
        int preferredSizeIndex = -1;
        for (int ind = 0; ind < supportedPreviewSizes.size(); ind++) {
            int quality = ((supportedPreviewSizes.get(ind).width * supportedPreviewSizes.get(ind).height) - desiredQuality);
            if (Math.abs(quality) <= currentQuality) {
                currentQuality = Math.abs(quality);
                preferredSizeIndex = ind;
            }
        }
        return new Point(supportedPreviewSizes.get(preferredSizeIndex).width, supportedPreviewSizes.get(preferredSizeIndex).height);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void enableAutoFocus() {
        List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        Camera.Parameters cameraParams = camera.getParameters();
        // Continuous picture focus is used when the driver supports it. Otherwise single auto
        // focus is set and repeated through the handler, so it behaves like continuous focus.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(cameraParams);

            Log.i("CameraImpl", "Camera supports FOCUS_MODE_CONTINUOUS_PICTURE!");
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(cameraParams);
            startFakeContinuousAutoFocus();

            Log.w("CameraImpl", "Camera does not support FOCUS_MODE_CONTINUOUS_PICTURE, faking continuous mode!");
        } else {
            Log.w("CameraImpl", "Camera does not support FOCUS_MODE_AUTO or FOCUS_MODE_CONTINUOUS_PICTURE");
        }
    }

    @Override
    public void setOnShotPreviewCallback(PreviewCallbackListener listener) {
        this.listener = listener;
        // Only the next frame reaches onPreviewFrame, so the callback has to be set again for each
        // further frame.
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void startPreview() {
        camera.startPreview();
    }

    @Override
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException {
        camera.setPreviewDisplay(surfaceHolder);
    }

    @Override
    public void setPreviewSize(int width, int height) {
        Camera.Parameters cameraParams = camera.getParameters();
        cameraParams.setPreviewSize(width, height);
        camera.setParameters(cameraParams);
    }

    @Override
    public void release() {
        camera.release();
        camera = null;
    }

    @Override
    public void setErrorCallback(Camera.ErrorCallback callback) {
        camera.setErrorCallback(callback);
    }

    @Override
    public void autoFocus() {
        if (camera != null) {
            camera.autoFocus(this);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Schedules the next focus pass 1 s after a success or 50 ms after a miss, which keeps the
        // loop going until camera becomes null.
        if (success) {
            handler.postDelayed(doAutoFocus, 1000);
        } else {
            handler.postDelayed(doAutoFocus, 50);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (listener != null) {
            // Passes this wrapper to the listener instead of the raw Camera.
            listener.onPreviewFrame(data, this);
        }
    }

    private void startFakeContinuousAutoFocus() {
        handler.postDelayed(doAutoFocus, 50);
    }

    /**
     * Checks for a null camera so that a pass still pending after release does nothing, which ends
     * the focus loop.
     */
    private final Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (camera != null) {
                camera.autoFocus(CameraImpl.this);
            }
        }
    };
}
