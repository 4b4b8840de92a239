/* Stand-in for the Talbemex DMS camera scanning SDK (not served): told when the camera becomes available. */
package com.talbemex.dms.helpers.camerahelper;

public interface CameraNotify {
    void onCameraAvailable();
}
