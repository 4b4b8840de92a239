/*
 * View model for the pay by phone screen. It turns button presses into workflow events on the
 * controller activity and exposes the model's cancel label for binding.
 */
package com.sytevel.myiscan.gui.paybyphonescreen;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

/**
 * This is the Pay by Phone View Model
 *
 **/
public final class PayByPhoneViewModel extends HeaderViewModel {

	/**
	 * Constructor
	 *
	 */
	public PayByPhoneViewModel(ControllerActivity controllerActivity,
			PayByPhoneModel model) {
		super(controllerActivity, model);
		this.controllerActivity = controllerActivity;
	}

	/** {@inheritDoc} **/
	@Override
	public PayByPhoneModel getModel() {
		return (PayByPhoneModel) super.getModel();
	}

	/**
	 * Cancelling is sent as EVENT_BACK_BUTTON_PRESSED rather than as a separate cancel event.
	 */
	public void onCancelButtonPressed(View v) {
		controllerActivity.executeAction(Event.EVENT_BACK_BUTTON_PRESSED);
	}

	public String getCancelButtonText() {
		// Returns the label read at model construction; it is not looked up again on each call.
		return this.getModel().CancelPaymentText;
	}
	
	/**
	 * Choosing credit card is sent as the generic EVENT_ITEM_SELECTED.
	 */
	public void onCreditcardButtonPressed(View view) {
		controllerActivity.executeAction(Event.EVENT_ITEM_SELECTED);
	}
}
