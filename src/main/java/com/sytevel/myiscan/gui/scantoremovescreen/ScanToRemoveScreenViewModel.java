/*
 * Binds the scan-to-remove screen to its model. It exposes the hint and cancel texts, and forwards
 * cancel presses to the controller activity as EVENT_CANCEL_BUTTON_PRESSED.
 */
package com.sytevel.myiscan.gui.scantoremovescreen;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public final class ScanToRemoveScreenViewModel extends HeaderViewModel
{
    public ScanToRemoveScreenViewModel(ControllerActivity controllerActivity, ScanToRemoveScreenModel model)
    {
        super(controllerActivity, model);

        this.controllerActivity = controllerActivity;
    }

    @Override
    public ScanToRemoveScreenModel getModel()
    {
        return (ScanToRemoveScreenModel)(super.getModel());
    }

    public String getScanHintText()
    {
      return this.getModel().scanHintText;
    }

    public void onCancelButtonPressed(View view)
    {
        this.controllerActivity.executeAction(Event.EVENT_CANCEL_BUTTON_PRESSED);
    }

    /**
     * ScanToRemoveScreenModel does not assign closeButtonText, so this returns whatever
     * HeaderModel provides.
     */
    public String getCancelButtonText()
    {
        return this.getModel().closeButtonText;
    }
}
