/*
 * Handles the alarm broadcast scheduled by LicenseManager.startAlarm by starting LicenseService,
 * which rechecks the license.
 */
package com.sytevel.myiscan.license;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LicenseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LicenseReceiver", "Received broadcast.");
        context.startService(new Intent(context, LicenseService.class));
    }
}
