/*
 * Broadcast receiver for hostess notifications. When the "HostessIsQuitting" extra is true, it
 * records this app's package as the package on top in persistent storage; otherwise it only logs.
 */
package com.sytevel.myiscan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytevel.common.MyApplication;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

public class ControllerActivityHostessNotificationReceiver extends BroadcastReceiver
{
    private ControllerActivity controllerActivity;


    public ControllerActivityHostessNotificationReceiver(ControllerActivity controllerActivity)
    {
        super();
        this.controllerActivity = controllerActivity;
    }


    @Override
    public void onReceive(Context context, final Intent intent)
    {
        // A missing extra counts as false, so nothing is stored.
        final boolean hostessIsQuitting = intent.getBooleanExtra("HostessIsQuitting", false);
        MDCLogger.d("HostessNotification", "Received notification that HostessIsQuitting: " + hostessIsQuitting);
        if(hostessIsQuitting) {
            final String packageName = MyApplication.getAppContext().getPackageName();
            MDCLogger.d("HostessNotification", packageName + " is now set to be the package on top");
            // ControllerActivityPowerReceiver reads this value on docking to decide which package
            // gets the ACTION_CLOSE broadcast.
            PersistentStorage.setPackageOnTop(packageName);
        }
    }
}
