/*
 * Pairs the store map screen's header and navigation behaviour with a side navigation view model
 * built over the same model's side navigation data.
 */
package com.sytevel.common.locationscreen;

import android.support.annotation.NonNull;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationViewModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel;

public class LocationScreenViewModel extends HeaderWithNavigationViewModel {

    private final SideNavigationViewModel sideNavigationViewModel;

    public LocationScreenViewModel(final ControllerActivity controllerActivity, @NonNull LocationScreenModel model) {
        super( controllerActivity, model );

        // Built from model.getSideNavigationModel(), so the view model and the screen model share
        // one side navigation model.
        sideNavigationViewModel = new SideNavigationViewModel( controllerActivity, model.getSideNavigationModel() );
    }

    public SideNavigationViewModel getSideNavigationViewModel() {
        return sideNavigationViewModel;
    }
}
