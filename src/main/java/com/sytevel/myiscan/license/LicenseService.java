/*
 * Started service that checks the license each time it is started. A valid license cancels the
 * repeating alarm. Otherwise it asks LicenseManager to validate, cancels or restarts the alarm
 * according to the result, and stops itself.
 */
package com.sytevel.myiscan.license;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class LicenseService extends Service {

    private LicenseManager mLicenseManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLicenseManager = new LicenseManager(LicenseService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mLicenseManager.isLicenseValid()) {
            // stopSelf is not called on this path, so the service is left running after the alarm
            // is cancelled.
            mLicenseManager.cancelAlarm();
        } else {
            mLicenseManager.validateLicense(new LicenseManager.CompletionHandler() {
                @Override
                public void handle(boolean valid, final String message) {
                    if (valid) {
                        mLicenseManager.cancelAlarm();
                    } else {
                        mLicenseManager.startAlarm();
                    }
                    stopSelf();
                }
            });
        }
        // The system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }
}
