/*
 * View model for the online rescan screen. It only passes the controller activity and model to the
 * header base class and narrows getModel to the screen's own model type.
 */
package com.sytevel.myiscan.gui.onlinerescanscreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

/**
 * This is the Online Rescan Screen View Model
 *
 **/
public final class OnlineRescanScreenViewModel extends HeaderViewModel {

	/**
	 * Constructor
	 *
	 **/
	public OnlineRescanScreenViewModel(ControllerActivity controllerActivity, OnlineRescanScreenModel model) {
		super(controllerActivity, model);
	}

	/** {@inheritDoc} **/
	@Override
	public OnlineRescanScreenModel getModel() {
		return (OnlineRescanScreenModel) super.getModel();
	}
}
