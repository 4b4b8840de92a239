package com.sytevel.myiscan.scanner;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Interface defining a camera object, serves to wrap the Android camera APIs that may change between versions of Android.
 *
 */
public interface CameraSupport {

    boolean open(String cameraId, OnCameraOpenedListener listener);

    void applyOrientationCorrection(Activity activity);

    String findBackFacingCamera();

    /**
     * In CameraImpl, resolution is a target pixel count (width * height).
     */
    Point getBestPreviewSize(int resolution);

    void enableAutoFocus();

    /**
     * The listener receives a single frame per call.
     */
    void setOnShotPreviewCallback(PreviewCallbackListener listener);

    void startPreview();

    void stopPreview();

    void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException;

    void setPreviewSize(int width, int height);

    void release();

    void setErrorCallback(Camera.ErrorCallback callback);

    void autoFocus();

    /**
     * Used to notify when the camera is open and to return the instance back to the caller.
     */
    interface OnCameraOpenedListener {

        /**
         * In CameraImpl this is called synchronously inside open(), before it returns.
         */
        void onCameraOpened(CameraSupport camera);
    }

    /**
     * Used to notify when the camera preview has frame data available.
     */
    interface PreviewCallbackListener {

        void onPreviewFrame(byte[] data, CameraSupport camera);
    }
}
