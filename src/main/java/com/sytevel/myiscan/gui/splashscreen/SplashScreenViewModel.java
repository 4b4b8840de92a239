/*
 * Exposes the splash model's information text to the layout. getModel narrows the header model to
 * SplashScreenModel, so the constructor's model fixes that type.
 */
package com.sytevel.myiscan.gui.splashscreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

public final class SplashScreenViewModel extends HeaderViewModel {

    public SplashScreenViewModel(ControllerActivity controllerActivity, SplashScreenModel model) {
        super(controllerActivity, model);
    }

    @Override
    public SplashScreenModel getModel() {
        return (SplashScreenModel) super.getModel();
    }

    public String getInformationText() {
        return getModel().InformationText;
    }
}
