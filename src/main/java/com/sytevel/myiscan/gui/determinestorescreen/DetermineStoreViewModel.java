/*
 * Turns the screen's two button presses into workflow events sent to the controller activity, one
 * for the scanner button and one for the start button. The View argument fits the click-handler
 * signature and is not used.
 */
package com.sytevel.myiscan.gui.determinestorescreen;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public final class DetermineStoreViewModel extends HeaderViewModel {

    public DetermineStoreViewModel(final ControllerActivity controllerActivity, final DetermineStoreModel model) {
        super(controllerActivity, model);
    }

    @Override
    public DetermineStoreModel getModel() {
        return (DetermineStoreModel)super.getModel();
    }

    @SuppressWarnings("unused")
    public void onScannerButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_SCAN_BUTTON_PRESSED);
    }

    @SuppressWarnings("unused")
    public void onStartButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_START_BUTTON_PRESSED);
    }
}
