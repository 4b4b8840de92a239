/*
 * Drives the screen shown while the device is taken from its cradle. onStart unlocks the cradle,
 * alternates two views, listens for power disconnection and arms a timeout. A disconnect or the
 * timeout, whichever comes first, ends in finishTakeMe. That method reports an OK or timeout event
 * for the pending server command, cancels the timeout, stops listening and broadcasts whether the
 * device was taken. Blink and timeout callbacks all run through one main-looper Handler, so
 * removeCallbacks on it cancels their pending runs.
 */
package com.sytevel.myiscan.gui.takedevicescreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.Bindable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.util.Constants;
import com.sytevel.myiscan.util.Device;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

public final class TakeDeviceScreenViewModel extends HeaderViewModel {
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts true, but onStart runs the toggle at once, so view two is shown first. Each blink
     * interval afterwards flips it again.
     */
    private boolean firstViewVisible = true;

    public TakeDeviceScreenViewModel(ControllerActivity controllerActivity, TakeDeviceScreenModel model) {
        super(controllerActivity, model);
    }

    @Override
    public TakeDeviceScreenModel getModel() {
        return (TakeDeviceScreenModel) super.getModel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any queued blink before starting a new chain, so only one self-reposting chain
        // runs.
        uiThreadHandler.removeCallbacks(viewChangeRunnable);
        viewChangeRunnable.run();

        controllerActivity.registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

        // The cradle unlock and the timeout both use DEFAULT_TAKE_DEVICE_TIMEOUT, so the timeout
        // check runs when the unlock period ends.
        controllerActivity.unlockCradle(Constants.DEFAULT_TAKE_DEVICE_TIMEOUT);
        uiThreadHandler.postDelayed(timeoutRunnable, Constants.DEFAULT_TAKE_DEVICE_TIMEOUT);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        uiThreadHandler.removeCallbacks(viewChangeRunnable);
        viewChangeRunnable.run();

        controllerActivity.registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the blink is cancelled here; a queued timeout is removed only in finishTakeMe.
        uiThreadHandler.removeCallbacks(viewChangeRunnable);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example after finishTakeMe has already removed it.
            controllerActivity.unregisterReceiver(powerReceiver);
        } catch (IllegalArgumentException e) {
            //ignored intentionally
        }
    }

    private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("PowerConnectionReceiver", "onReceive: " + intent);
            // The receiver is registered only for ACTION_POWER_DISCONNECTED, so a disconnect while
            // the screen is started counts as the device being taken.
            if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                finishTakeMe(true);
            }
        }
    };

    /**
     * Needs the server command stored under "command-server-command" in TransientData; if it is
     * missing, the lookup error is rethrown as a RuntimeException. For example, hasBeenTaken true
     * with COMMAND_STARTTRANSACTION sends EVENT_COMMAND_STARTTRANSACTIONNOTIFY_OK. False with
     * COMMAND_STARTAPPLICATION sends the application timeout event. Any other command sends no
     * event, but the cleanup and broadcast below still run.
     */
    private void finishTakeMe(boolean hasBeenTaken) {
        Event command;
        try {
            command = (Event) TransientData.getOrThrow("command-server-command");
        } catch (TransientData.KeyNotFoundException e) {
            throw new RuntimeException(e);
        }
        if (hasBeenTaken) {
            if (command == Event.COMMAND_STARTTRANSACTION) {
                controllerActivity.executeAction(Event.EVENT_COMMAND_STARTTRANSACTIONNOTIFY_OK);
            } else if (command == Event.COMMAND_STARTAPPLICATION) {
                controllerActivity.executeAction(Event.EVENT_COMMAND_STARTAPPLICATIONNOTIFY_OK);
            }
        } else {
            if (command == Event.COMMAND_STARTTRANSACTION) {
                controllerActivity.executeAction(Event.EVENT_COMMAND_STARTTRANSACTIONNOTIFY_TIMEOUT);
            } else if (command == Event.COMMAND_STARTAPPLICATION) {
                controllerActivity.executeAction(Event.EVENT_COMMAND_STARTAPPLICATIONNOTIFY_TIMEOUT);
            }
        }
        // Cancels the pending timeout so it cannot report a second outcome after a disconnect has
        // been handled.
        uiThreadHandler.removeCallbacks(timeoutRunnable);
        try {
            controllerActivity.unregisterReceiver(powerReceiver);
        } catch (IllegalArgumentException e) {
            //ignored intentionally
        }

        // Sends the outcome as a boolean extra in a local broadcast to listeners inside the app.
        Intent intent = new Intent("INTENT_HAS_DEVICE_BEEN_TAKEN");
        intent.putExtra("HAS_DEVICE_BEEN_TAKEN", hasBeenTaken);
        LocalBroadcastManager.getInstance(controllerActivity.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Reposts itself every DEFAULT_TAKE_DEVICE_BLINK_INTERVAL and keeps toggling until a
     * removeCallbacks call breaks the chain.
     */
    private final Runnable viewChangeRunnable = new Runnable() {
        @Override
        public void run() {
            firstViewVisible = !firstViewVisible;
            notifyPropertyChanged(BR.visibilityViewOne);
            notifyPropertyChanged(BR.visibilityViewTwo);
            uiThreadHandler.postDelayed(viewChangeRunnable, Constants.DEFAULT_TAKE_DEVICE_BLINK_INTERVAL);
        }
    };

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // When Device.isDeviceOnPower reports false at the timeout, the device counts as taken
            // even without a disconnect broadcast. Otherwise the result is a timeout, and 5000 ms
            // later the activity is asked to send cradle data.
            if(!Device.isDeviceOnPower(controllerActivity)) {
                finishTakeMe(true);
            }
            else {
                finishTakeMe(false);
                uiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MDCLogger.i("CradleData", "Try to send cradle data TakeDeviceScreenViewModel.");
                        controllerActivity.trySendCradleDataAndNotifyAvailable();
                    }
                },5000L);
            }
        }
    };

    /**
     * The two getters always return opposite values, so one view is VISIBLE while the other is
     * GONE.
     */
    @Bindable
    public int getVisibilityViewOne() {
        return firstViewVisible ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getVisibilityViewTwo() {
        return firstViewVisible ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public String getMessage() {
        return getModel().message;
    }
}
