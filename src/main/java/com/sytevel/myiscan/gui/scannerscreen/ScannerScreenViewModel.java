/*
 * Drives the scanner screen outside the workflow engine. It hands super a null controller activity
 * and keeps a plain Activity instead. A cancel header press ends that activity with a cancelled
 * result, and any other header event is only logged.
 */
package com.sytevel.myiscan.gui.scannerscreen;

import android.app.Activity;
import android.content.Intent;

import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

public final class ScannerScreenViewModel extends HeaderViewModel
{
    /**
     * Takes the place of the controller activity, which is null in the base class for this view
     * model.
     */
    private Activity activity;

    /**
     * Matches the value of Android's Activity.RESULT_CANCELED, which is 0, so callers can test
     * either constant.
     */
    public static final int RESULT_CANCELED = 0;

    /**
     * Extra key under which the cancel path stores an int error code in the result intent.
     */
    public static final String ERROR_INFO = "ERROR_INFO";

    public ScannerScreenViewModel(Activity activity, ScannerScreenModel model)
    {
        super(null, model);

        // This model and viewmodel is not supported in the workflow models, so we set our
        // current activity directly and use this within functions like onHeaderButtonPressed.
        this.activity = activity;
    }

    @Override
    public ScannerScreenModel getModel()
    {
        return (ScannerScreenModel)super.getModel();
    }

    @Override
    public void onHeaderButtonPressed(Event eventType)
    {
        if(eventType == Event.EVENT_CANCEL_BUTTON_PRESSED)
        {
            Intent openScannerResultIntent = new Intent();

            // Cancelling stores -1 under ERROR_INFO, so the caller receives RESULT_CANCELED
            // together with error code -1.
            openScannerResultIntent.putExtra(ScannerScreenViewModel.ERROR_INFO, -1);
            activity.setResult(ScannerScreenViewModel.RESULT_CANCELED, openScannerResultIntent);
            activity.finish();
            // Called after finish with 0 and 0 so that closing the screen plays no transition
            // animation.
            activity.overridePendingTransition(0, 0);
        }
        else
        {
            // Any other event leaves the activity open and only produces a warning.
            MDCLogger.w("ScannerScreenViewModel", "Unknown header button event: " + eventType + ", note that this ViewModel is not part of the workflow and only the hardcoded event EVENT_CANCEL_BUTTON_PRESSED can be used!");
        }
    }

    public String getScanHintText()
    {
       return this.getModel().ScanHintText;
    }
}
