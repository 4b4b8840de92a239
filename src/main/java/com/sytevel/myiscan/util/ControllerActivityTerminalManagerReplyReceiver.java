/*
 * Handles the terminal manager's reply after a status send. On failure it schedules a single retry
 * 20 seconds later, guarded by the transient flag "scheduled-time-to-send-cradle-data" so that
 * repeated failures do not stack retries. On success it clears that flag and records that
 * confirmation was received.
 */
package com.sytevel.myiscan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.Timer;
import java.util.TimerTask;

public class ControllerActivityTerminalManagerReplyReceiver extends BroadcastReceiver
{
    private ControllerActivity controllerActivity;


    public ControllerActivityTerminalManagerReplyReceiver(ControllerActivity controllerActivity)
    {
        super();
        this.controllerActivity = controllerActivity;
    }


    @Override
    public void onReceive(Context context, final Intent intent)
    {
        // A reply without this extra counts as a failure and leads to a retry.
        final boolean sentsuccessfully = intent.getBooleanExtra("sendstatussuccessfully", false);
        if (!sentsuccessfully) {
            MDCLogger.d("SendSelfscannerStatus", "Received reply from terminalmanager. Status has ***NOT*** been sent successfully!");
            // A true flag means a retry is already pending, so no second timer is created.
            if (TransientData.get("scheduled-time-to-send-cradle-data", new Boolean(false))) {
                MDCLogger.d("SendSelfscannerStatus", "Skipping retry, already scheduled!");
            } else {
                MDCLogger.d("SendSelfscannerStatus", "Rescheduling to send cradle data in 20 seconds");
                TransientData.put("scheduled-time-to-send-cradle-data", new Boolean(true));
                new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run()
                        {
                            // The flag is checked again when the timer fires: a success reply in
                            // the meantime clears it, which turns the pending retry into a no-op.
                            if (TransientData.get("scheduled-time-to-send-cradle-data", new Boolean(false))) {
                                MDCLogger.i("SendSelfscannerStatus", "Try to send cradle data TerminalManagerReplyReceiver (scheduled).");
                                controllerActivity.trySendCradleDataAndNotifyAvailable();
                                // Cleared after the attempt so that a later failure reply can
                                // schedule a new retry.
                                TransientData.put("scheduled-time-to-send-cradle-data", new Boolean(false));
                            }
                        }
                    }, 20 * 1000
                );
            }
        } else {
            MDCLogger.d("SendSelfscannerStatus", "Received reply from terminalmanager. Status has been send successfully!");
            // Clearing the flag cancels any pending retry, because the timer task checks the flag
            // before sending.
            TransientData.put("scheduled-time-to-send-cradle-data", new Boolean(false));
            TransientData.put("did-receive-cradle-data-confirmation", true);
        }
    }
}
