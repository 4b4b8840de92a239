/*
 * Wraps the barcode reader library's licensing. On ARM devices construction loads the native
 * libraries and initializes licensing. Methods then report full or demo license status, request a
 * license from the license server when none is present, and schedule or cancel a repeating alarm
 * that broadcasts to LicenseReceiver. validateLicense stores the completion handler and starts a
 * LicenseServerTask with this object as listener; processFinish is called back with an event code,
 * reports to the stored handler and drops the task. On non-ARM devices every public method except
 * processFinish logs a warning and returns early, reporting a valid license and unlimited trial
 * days.
 */
package com.sytevel.myiscan.license;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sytevel.myiscan.util.NativeLibraryHelper;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.zebra.adc.decoder.sda.BarCodeReader;
import com.zebra.sda.AsyncTaskResponse;
import com.zebra.sda.LicenseServerTask;

public class LicenseManager implements AsyncTaskResponse {

    public interface CompletionHandler {
        /**
         * valid comes from the reader's own license check, and message is empty when a license was
         * already present.
         */
        void handle(boolean valid, final String message);
    }

    private static final String TAG = "LicenseManager";
    /**
     * Repeat interval of seven days for the alarm started in startAlarm.
     */
    private static final long ALARM_TIME = AlarmManager.INTERVAL_DAY * 7;
    /**
     * Non-null only while a license server request is pending; validateLicense checks it to avoid
     * a second request, and processFinish clears it.
     */
    private LicenseServerTask mLicenseServerTask = null;
    private Context mContext;
    private CompletionHandler mCompletionHandler;

    public LicenseManager(Context pContext) {
        mContext = pContext;
        // On non-ARM devices nothing is loaded or initialized, so each later method repeats this
        // check before touching BarCodeReader.
        if (!NativeLibraryHelper.isArmDevice()) {
            logNotOnArmDevice();
            return;
        }

        // The native libraries are loaded before the first BarCodeReader call.
        System.loadLibrary("IAA");
        System.loadLibrary("SDA");
        System.loadLibrary("sdabarcodereaderCam");
        final String lLicenseKey = "YOUR-LICENSE-KEY";
        BarCodeReader.initializeLicenseManager(lLicenseKey, mContext);
    }

    @Override
    public void processFinish(int pEventCode) {
        // The pEventCode contains the status of the license present on the device.
        String message;
        // Validity is read from the reader itself regardless of the event code, and it is what the
        // handler receives in every case.
        final boolean lValid = BarCodeReader.isThereAValidLicense(mContext);
        // Only code 0 consults lValid for its message. The other listed codes map to fixed text,
        // and any unlisted code is logged with its number.
        switch (pEventCode) {
            case 0:
                if (lValid) {
                    message = "License successfully requested.";
                } else {
                    message = "Invalid license.";
                }
                break;
            case -1862270974:
                message = "License feed file generated.";
                break;
            case -1862270944:
                message = "Reserved for future use.";
                break;
            case -1862270960:
                message = "Demo license present.";
                break;
            case -1862270972:
                message = "License file is corrupt.";
                break;
            case -1862270968:
                message = "License file has expired.";
                break;
            case -1862270975:
                message = "License file not present.";
                break;
            case -1862205441:
                message = "Unknown license error.";
                break;
            default:
                message = "LicenseManager returned with event: " + pEventCode;
                break;
        }
        Log.d(TAG, message);
        // The handler may be null, since validateLicense accepts null.
        if (mCompletionHandler != null) {
            mCompletionHandler.handle(lValid, message);
        }
        // Remove the license server listener post completion of its task.
        mLicenseServerTask.clearListener();
        mLicenseServerTask = null;
    }

    public boolean isLicenseValid() {
        if (!NativeLibraryHelper.isArmDevice()) {
            logNotOnArmDevice();
            // Non-ARM devices report a valid license, so LicenseService takes its cancel path
            // there.
            return true;
        }

        final boolean lValid = BarCodeReader.isThereAValidLicense(mContext);
        Log.d(TAG, lValid ? "There is a valid license." : "There is NO valid license!");
        return lValid;
    }

    public boolean isDemoLicenseValid() {
        if (!NativeLibraryHelper.isArmDevice()) {
            logNotOnArmDevice();
            return true;
        }

        final int lRemainingDays = BarCodeReader.getNumberofDaysofDemoLicenseLeft();
        Log.d(TAG, "The demo license is " + lRemainingDays + " days valid.");
        // Zero or negative remaining days count as expired; for example, 1 day left still returns
        // true.
        if (lRemainingDays <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public int getTrialDays() {
        if (!NativeLibraryHelper.isArmDevice()) {
            logNotOnArmDevice();
            // Integer.MAX_VALUE stands in for unlimited trial days on devices without the native
            // reader.
            return Integer.MAX_VALUE;
        }

        return BarCodeReader.getNumberofDaysofDemoLicenseLeft();
    }

    public void validateLicense(@Nullable CompletionHandler pCompletionHandler) {
        // On non-ARM devices the handler is never called.
        if (!NativeLibraryHelper.isArmDevice()) {
            logNotOnArmDevice();
            return;
        }

        // The handler is replaced on every call, even while a request is pending, so only the
        // latest caller receives the result from processFinish.
        mCompletionHandler = pCompletionHandler;

        // Check if there is a valid license present.
        if (!BarCodeReader.isThereAValidLicense(mContext)) {
            // A pending request is not repeated; its result goes to the handler that was just
            // stored.
            if (mLicenseServerTask == null) {
                // No license is present so request one from the license server.
                Log.d(TAG, "Validate the license!");
                Log.d(TAG, "LicenseURL: https://zebra.flexnetoperations.com/control/mtzb/deviceservices");
                mLicenseServerTask = BarCodeReader.sendLicenseRequestToLicenseManager(mContext, this);
            }
        } else {
            Log.d(TAG, "There is a valid license.");
            // With a license already present, the handler is called synchronously with true and an
            // empty message.
            if (mCompletionHandler != null) {
                mCompletionHandler.handle(true, "");
            }
        }
    }

    public void startAlarm() {
        if (!NativeLibraryHelper.isArmDevice()) {
            logNotOnArmDevice();
            return;
        }

        Log.d(TAG, "Start alarm");
        final AlarmManager lAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        final Intent lIntent = new Intent(mContext, LicenseReceiver.class);
        // Request code 0 and flags 0 match the PendingIntent built in cancelAlarm, so the two
        // resolve to the same alarm.
        final PendingIntent lAlarmIntent = PendingIntent.getBroadcast(mContext, 0, lIntent, 0);
        // RTC does not wake the device. The first broadcast is due immediately and then repeats
        // about every seven days, with inexact timing.
        lAlarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), ALARM_TIME, lAlarmIntent);
    }

    public void cancelAlarm() {
        if (!NativeLibraryHelper.isArmDevice()) {
            logNotOnArmDevice();
            return;
        }

        Log.d(TAG, "Cancel alarm");
        final AlarmManager lAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        final Intent lIntent = new Intent(mContext, LicenseReceiver.class);
        // Cancels through an equal PendingIntent with the same receiver class, request code and
        // flags as startAlarm.
        lAlarmManager.cancel(PendingIntent.getBroadcast(mContext, 0, lIntent, 0));
    }

    private static void logNotOnArmDevice() {
        MDCLogger.w("Native Libraries", "LicenseManager (for Zebra) method called on non ARM device, zebra does not support device other than ARM! Skipping the method call or returning fake data!");
    }
}
