/*
 * Broadcast receiver for power connect and disconnect events. On connect it asks the package
 * recorded as on top to close, records this app in its place, fires the docked event, and arms a
 * 30-second timer for the global docked event. It also posts a cradle-data send 100 ms later on
 * the main thread. On disconnect the timer is cancelled, so the global docked event only fires if
 * power stays connected for the full 30 seconds.
 */
package com.sytevel.myiscan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives power connection changes. When the device is docked it informs the
 * controller and starts a timer; when it is undocked the timer is stopped.
 */
public class ControllerActivityPowerReceiver extends BroadcastReceiver
{
    private final ControllerActivity controllerActivity;
    /**
     * Bound to the main looper, so the delayed cradle-data send runs on the UI thread.
     */
    private final Handler uiThreadHandler                   = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one pending timer: it is replaced on every connect and cleared on every
     * disconnect.
     */
    private Timer globalDeviceIsDockedTimer;

    /**
     * Constructor.
     * @param controllerActivity The Activity to give updates to.
     */
    public ControllerActivityPowerReceiver(ControllerActivity controllerActivity)
    {
        super();
        this.controllerActivity = controllerActivity;
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        MDCLogger.d("PowerConnectionReceiver", "onReceive: " + intent);

        if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            Device.getInstance().SetIsDeviceOnPower(false);
            stopTimer();
        } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            Device.getInstance().SetIsDeviceOnPower(true);

            Intent closeIntent = new Intent();
            // The action is the stored package name followed by ".ACTION_CLOSE", and setPackage
            // limits delivery to that same package.
            closeIntent.setAction(PersistentStorage.getPackageOnTop() + ".ACTION_CLOSE");
            closeIntent.setPackage(PersistentStorage.getPackageOnTop());
            context.sendBroadcast(closeIntent);

            // Overwritten only after the close broadcast, so the close request is addressed using
            // the previous value.
            PersistentStorage.setPackageOnTop(controllerActivity.getPackageName());

            controllerActivity.executeAction(Event.EVENT_DEVICE_IS_DOCKED);

            // Cancels any timer from an earlier connect event so that repeated connect events
            // cannot leave two timers firing.
            stopTimer();

            globalDeviceIsDockedTimer = new Timer();
            // TimerTask.run executes on the Timer's own background thread, not the UI thread, so
            // both controller calls are made from that thread.
            globalDeviceIsDockedTimer.schedule(new TimerTask()
                                               {
                                                   @Override
                                                   public void run()
                                                   {
                                                       controllerActivity.dismissAllDialogs();
                                                       controllerActivity.executeAction(Event.GLOBAL_DEVICE_IS_DOCKED);
                                                   }
                                               },
                    30 * 1000
            );

            // Reset before each send attempt; ControllerActivityTerminalManagerReplyReceiver sets
            // it to true when the terminal manager reports success.
            TransientData.put("did-receive-cradle-data-confirmation", false);
            // Send the cradle data after a short delay
            uiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MDCLogger.i("SendSelfscannerStatus", "Try to send cradle data PowerReceiver.");
                    controllerActivity.trySendCradleDataAndNotifyAvailable();
                }
            }, 100);
        }
    }

    /**
     * Safe to call repeatedly: when no timer is pending it does nothing.
     */
    private void stopTimer()
    {
        if (globalDeviceIsDockedTimer != null) {
            globalDeviceIsDockedTimer.cancel();
            globalDeviceIsDockedTimer = null;
        }
    }
}
