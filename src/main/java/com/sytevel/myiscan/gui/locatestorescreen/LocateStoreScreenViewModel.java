/*
 * View model for the locate store screen. It adds nothing to the shared header behaviour except
 * narrowing the model type that getModel returns.
 */
package com.sytevel.myiscan.gui.locatestorescreen;

import android.support.annotation.NonNull;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

/**
 * This is the Locate Store View Model
 *
 **/
public class LocateStoreScreenViewModel extends HeaderViewModel {

    /**
     * Constructor
     *
     **/
    public LocateStoreScreenViewModel(ControllerActivity controllerActivity,
                                      @NonNull HeaderModel model) {
        super(controllerActivity, model);
    }

    @Override
    public LocateStoreScreenModel getModel() {
        // The constructor accepts any HeaderModel, but this cast works only if that model is a
        // LocateStoreScreenModel; any other type throws ClassCastException here.
        return (LocateStoreScreenModel) super.getModel();
    }
}
