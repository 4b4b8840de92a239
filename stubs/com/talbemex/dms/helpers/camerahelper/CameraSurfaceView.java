/* Stand-in for the Talbemex DMS camera scanning SDK (not served): the camera preview's view, which stays empty. */
package com.talbemex.dms.helpers.camerahelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraSurfaceView extends View {

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifySurfaceTextureAvailable() {
    }
}
