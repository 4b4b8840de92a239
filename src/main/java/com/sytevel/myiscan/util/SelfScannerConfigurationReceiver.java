/*
 * Receives broadcasts but ignores them, since onReceive is empty.
 */
package com.sytevel.myiscan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SelfScannerConfigurationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
