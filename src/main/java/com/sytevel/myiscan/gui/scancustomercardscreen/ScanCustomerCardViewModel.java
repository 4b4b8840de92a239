/*
 * View model for the scan customer card screen. It exposes the model's texts for binding and turns
 * user input into workflow events. A typed card number is stored in transient data before the
 * barcode entered event is raised. The scan and anonymous buttons each raise their own event.
 */
package com.sytevel.myiscan.gui.scancustomercardscreen;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.util.Keyboard;
import com.sytevel.myiscan.workflowengine.domain.Event;

/**
 * This is the Scan Customer Card View Model
 *
 **/
public final class ScanCustomerCardViewModel extends HeaderViewModel  {

	/**
	 * Constructor
	 *
	 **/
	public ScanCustomerCardViewModel(ControllerActivity controllerActivity, ScanCustomerCardModel model) {
		super(controllerActivity, model);
		
	}

	/** {@inheritDoc} **/
	@Override
	public ScanCustomerCardModel getModel() {
		return (ScanCustomerCardModel) super.getModel();
	}
	
	public String getInformationText1() {
		return this.getModel().InformationText1;
	}
	
	public String getInformationText2() {
		return this.getModel().InformationText2;
	}
	
	public String getScanButtonText() {
		return this.getModel().ScanButtonText;
	}
	
	public String getCustomerCardText() {
		return this.getModel().CustomerCardText;
	}
		
	public String getAnonymousButtonText(){
		return this.getModel().buttonAnonymousText;
	}
	
	/**
	 * Handles editor actions from the card number field. Only the done action is consumed and
	 * returns true; every other action returns false, so the text view keeps its default handling.
	 */
	public boolean setCustomerCardListener(TextView textView, int actionId,	KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			Keyboard.hideKeyboard(this.controllerActivity);
			// The text is stored before the event fires, so handlers of EVENT_BARCODE_ENTERED can
			// read it under this key.
			TransientData.put("last-scanned-barcode-without-aim", textView.getText().toString());
			this.controllerActivity.executeAction(Event.EVENT_BARCODE_ENTERED);
			return true;
		}
		return false;
	}

	public void onScanButtonPressed(View v) {
		this.controllerActivity.executeAction(Event.EVENT_SCAN_BUTTON_PRESSED);
	}

	public void onAnonymousButtonPressed(View v) {
		this.controllerActivity.executeAction(Event.EVENT_ANONYMOUS_BUTTON_PRESSED);
	}

	/**
	 * Always false, so this screen reports no back button.
	 */
	public boolean getBackButtonVisibility() {
		return false;
	}
}
