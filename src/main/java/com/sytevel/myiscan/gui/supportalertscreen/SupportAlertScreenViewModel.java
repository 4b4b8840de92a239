/*
 * View model for the support alert screen that keeps the header behaviour and only narrows
 * getModel to SupportAlertScreenModel.
 */
package com.sytevel.myiscan.gui.supportalertscreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

public final class SupportAlertScreenViewModel extends HeaderViewModel {
    public SupportAlertScreenViewModel(ControllerActivity controllerActivity, SupportAlertScreenModel model) {
        super(controllerActivity, model);
    }

    @Override
    public SupportAlertScreenModel getModel() {
        return (SupportAlertScreenModel) super.getModel();
    }
}
