/*
 * Stand-in for the Talbemex DMS camera scanning SDK (not served): the camera driver. The stand-in opens no
 * camera and sends no frames; barcodes reach the readers through VideoCaptureReader.hostRead.
 */
package com.talbemex.dms.helpers.camerahelper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.talbemex.dms.internal.SdkInitProvider;

public abstract class CameraHelper {

    /** The stand-in opens no camera, so it reports no errors. */
    public enum CameraError { }

    public static boolean haveCameraPermission() {
        Context context = SdkInitProvider.getAppContext();
        return context != null && context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public void setCameraListener(CameraNotify listener) {
    }

    public void triggerCenterFocus() {
    }
}
