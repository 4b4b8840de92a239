/*
 * Maps the pay-by-phone screen's buttons to workflow events through the controller activity and
 * exposes the cancel label from its model.
 */
package com.sytevel.common.paybyphonescreen;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public final class PayByPhoneViewModel extends HeaderViewModel {

    public PayByPhoneViewModel(final ControllerActivity controllerActivity, PayByPhoneModel model) {
        super(controllerActivity, model);
        this.controllerActivity = controllerActivity;
    }

    @Override
    public PayByPhoneModel getModel() {
        // The cast holds because the constructor hands a PayByPhoneModel to the base class.
        return (PayByPhoneModel) super.getModel();
    }

    public void onCancelButtonPressed(View view)
    {
        // Cancelling is reported as a back-button event, so the workflow handles it the same way
        // as going back.
        controllerActivity.executeAction(Event.EVENT_BACK_BUTTON_PRESSED);
    }

    public String getCancelButtonText() {
        return getModel().CancelPaymentText;
    }

    public void onCreditcardButtonPressed(View view) {
        // Choosing credit card is sent as EVENT_ITEM_SELECTED.
        controllerActivity.executeAction(Event.EVENT_ITEM_SELECTED);
    }
}
