/*
 * Adapts WelcomeScreenModel for data binding and adds live values from the shopping trip session
 * and the stored customer. At construction it wraps the model's side navigation model in its own
 * view model. Text getters pass model fields through. The store location is resolved on each call
 * by falling back through the store name, the session's store location and the store number.
 * Colour getters treat zero as unset.
 */
package com.sytevel.myiscan.gui.welcomescreen;

import android.databinding.Bindable;
import android.text.TextUtils;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationViewModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.shoppingtripmanager.storage.Session;

public final class WelcomeScreenViewModel extends HeaderWithNavigationViewModel {
    /**
     * Public field and getter return the same instance, created once in the constructor.
     */
    public SideNavigationViewModel sideNavigationViewModel;

    public WelcomeScreenViewModel(ControllerActivity controllerActivity, WelcomeScreenModel model) {
        super(controllerActivity, model);

        this.sideNavigationViewModel = new SideNavigationViewModel(controllerActivity, model.getSideNavigationModel());
    }

    public SideNavigationViewModel getSideNavigationViewModel() {
        return this.sideNavigationViewModel;
    }

    @Override
    public WelcomeScreenModel getModel() {
        return (WelcomeScreenModel) super.getModel();
    }

    @Bindable
    public String getStoreLocation() {
        // The session is fetched on every call, so the result follows the current shopping trip
        // rather than the one present at construction.
        Session session = controllerActivity
                .getShoppingTripManager()
                .getSession();

        String storeLocation = session
                .getStore()
                .getName();

        // fall back to the session's store location when the store has no name
        if (TextUtils.isEmpty(storeLocation)) {
            storeLocation = session
                    .getStoreLocation();
        }
        // fall back to the store number as a last resort
        if (TextUtils.isEmpty(storeLocation)) {
            // Example: a store with an empty name and a session location of null ends with the
            // store number. TextUtils.isEmpty counts both null and "" as empty, and this result
            // can itself be null or empty.
            storeLocation = session
                    .getStore()
                    .getNumber();
        }
        return storeLocation;
    }

    @Bindable
    public String getCustomerName() {
        return PersistentStorage.getCustomer().getName();
    }

    @Bindable
    public String getInformationText() {
        // Prepends one space to the model text, which the other text getters do not do.
        return " " + getModel().InformationText;
    }

    @Bindable
    public String getInformationText2() {
        return getModel().InformationText2;
    }

    @Bindable
    public String getScanHintText() {
        return getModel().ScanHintText;
    }

    public String getBackgroundVideoFile() {
        return getModel().getVideoBackgroundFile();
    }

    public String getBackgroundVideoUri() {
        return getModel().getVideoBackgroundUri();
    }

    public boolean isForegroundColorSet() {
        // Only zero reads as unset, so a colour configured as 0x00000000 also counts as not set.
        return getModel().getForegroundColor() != 0;
    }

    public int getForegroundColor() {
        return getModel().getForegroundColor();
    }

    public int getVideoBackgroundTint() {
        // Returns a constant and does not read the model's configured video overlay colour.
        return 0x99004B6B;
    }
}
