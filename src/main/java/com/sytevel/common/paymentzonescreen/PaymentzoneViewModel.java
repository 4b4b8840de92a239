/*
 * Serves the payment-zone texts to the layout by reading the model's public fields. A press of the
 * scan button goes to the controller activity as a workflow event.
 */
package com.sytevel.common.paymentzonescreen;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public final class PaymentzoneViewModel extends HeaderViewModel {

	public PaymentzoneViewModel(ControllerActivity controllerActivity, PaymentzoneModel model) {
		super(controllerActivity, model);
		
		this.controllerActivity = controllerActivity;
	}

	@Override
	public PaymentzoneModel getModel() {
		return (PaymentzoneModel) super.getModel();
	}

	/**
	 * The pressed View is ignored; only the event reaches the workflow.
	 */
	public void onScanButtonPressed(View view) {
		controllerActivity.executeAction(Event.EVENT_SCAN_BUTTON_PRESSED);
	}

	public String getInformationText() {
		return getModel().InformationText;
	}
	
	public String getScanButtonText() {
		return getModel().ScanButtonText;
	}
	
}
