/*
 * Exposes the payment-selection texts to the layout and turns each of its two button presses into
 * a workflow event sent through the controller activity. The getters read the model's fields on
 * every call, so they return whatever the model loaded when it was constructed.
 */
package com.sytevel.common.paymentselectionscreen;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public final class PaymentSelectionViewModel extends HeaderViewModel {

	public PaymentSelectionViewModel(ControllerActivity controllerActivity, PaymentSelectionModel model) {
		super(controllerActivity, model);
		
		this.controllerActivity = controllerActivity;
	}

	@Override
	public PaymentSelectionModel getModel() {
		return (PaymentSelectionModel) super.getModel();
	}

	/**
	 * The View argument is unused. Each button sends its own event, and the workflow decides what
	 * follows.
	 */
	public void onPaymentzoneButtonPressed(View view) {
		controllerActivity.executeAction(Event.EVENT_PAY_AT_PAYMENTZONE_BUTTON_PRESSED);
	}

	public void onPayByPhoneButtonPressed(View view) {
		controllerActivity.executeAction(Event.EVENT_PAY_BY_PHONE_BUTTON_PRESSED);
	}

	public String getPayFromPhoneText() {
	    return getModel().optionPayFromPhone;
	}

    public String getPayAtPayZoneText() {
        return getModel().optionPayAtPaymentZone;
    }

    public String getPayAtPayZoneTopText() {
        return getModel().optionPayAtPaymentZoneTopText;
    }

}
