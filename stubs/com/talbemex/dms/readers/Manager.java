/* Stand-in for the Talbemex DMS camera scanning SDK (not served): camera recommendations, which leave the camera as it is. */
package com.talbemex.dms.readers;

import android.graphics.Point;
import android.hardware.Camera;

public class Manager {

    private static final Manager sInstance = new Manager();

    public static Manager getInstance() {
        return sInstance;
    }

    public Camera.Parameters getRecommendedCameraParameters(int camLocation, Camera.Parameters params) {
        return params;
    }

    public String getRecommendedCamera2Parameters(int camLocation, String camId) {
        return camId;
    }

    /** A preview size of 1280 x 720. */
    public Point getRecommendedResolution(int camId) {
        return new Point(1280, 720);
    }
}
