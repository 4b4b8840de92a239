/*
 * Passes the hostess message model's information text and scan button label to the view. A scan
 * button press is forwarded to the controller activity as EVENT_SCAN_BUTTON_PRESSED.
 */
package com.sytevel.myiscan.gui.hostessmessagescreen;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public final class HostessMessageViewModel extends HeaderViewModel
{
    public HostessMessageViewModel(ControllerActivity controllerActivity, HostessMessageModel model)
    {
        super(controllerActivity, model);
    }

    public HostessMessageModel getModel()
    {
        return (HostessMessageModel)super.getModel();
    }

    public String getInformationText()
    {
        return getModel().InformationText;
    }

    public String getScanButtonText()
    {
        return getModel().ScanButtonText;
    }

    /**
     * The View argument is not used; only the event is sent.
     */
    public void onScanButtonPressed(View view)
    {
        controllerActivity.executeAction(Event.EVENT_SCAN_BUTTON_PRESSED);
    }
}
