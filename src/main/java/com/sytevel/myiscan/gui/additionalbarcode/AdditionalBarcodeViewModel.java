/*
 * Binds the additional barcode screen to its model's texts and passes a cancel button tap to the
 * controller activity as EVENT_CANCEL_BUTTON_PRESSED.
 */
package com.sytevel.myiscan.gui.additionalbarcode;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public final class AdditionalBarcodeViewModel extends HeaderViewModel {

    public AdditionalBarcodeViewModel(ControllerActivity controllerActivity, AdditionalBarcodeModel model) {
        super(controllerActivity, model);
    }

    @Override
    public AdditionalBarcodeModel getModel() {
        return (AdditionalBarcodeModel) super.getModel();
    }

    public String getMessageText() {
        return getModel().textMessage;
    }

    public String getCancelButtonText() {
        return getModel().textCancelButton;
    }
    /**
     * The View argument only matches the data binding click handler signature and is not used.
     */
    public void onCancelButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_CANCEL_BUTTON_PRESSED);
    }

}
