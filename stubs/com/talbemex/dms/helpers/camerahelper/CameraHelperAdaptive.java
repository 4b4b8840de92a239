/* Stand-in for the Talbemex DMS camera scanning SDK (not served): the camera driver's callbacks, which the stand-in never calls. */
package com.talbemex.dms.helpers.camerahelper;

import android.graphics.Point;
import android.hardware.Camera;

public abstract class CameraHelperAdaptive extends CameraHelper {

    public abstract void onPreviewFrame(byte[] data, int width, int height);

    public abstract Camera.Parameters onConfigureCamera(int camLocation, Camera.Parameters params);

    public abstract String onConfigureCamera2(int camLocation, String camId);

    public abstract Point onConfigureResolution(int camId);

    public abstract void onError(CameraError errorCode);
}
