/*
 * Base view model for header screens: it wraps a HeaderModel, exposes its texts and flags as
 * bindable properties, and routes header buttons to the ControllerActivity. At construction it
 * takes pay button visibility from TransientData. Model changes are then turned into a
 * payButtonVisible property change, the only property this class refreshes.
 */
package com.sytevel.myiscan.gui.base;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.databinding.ViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public abstract class HeaderViewModel extends ViewModel implements HeaderListener {

    protected ControllerActivity controllerActivity;

    public HeaderViewModel(ControllerActivity controllerActivity, @NonNull HeaderModel model) {
        super(model);
        this.controllerActivity = controllerActivity;

        // Uses false when the "should-show-pay-button" key is absent; the model notifies observers
        // only if this differs from its current value.
        model.setPayButtonVisible(TransientData.get("should-show-pay-button", false));
    }

    @Override
    public void onModelChanged() {
        // Refreshes only payButtonVisible; changed texts are not pushed to the view by this
        // method.
        notifyPropertyChanged(BR.payButtonVisible);
    }

    @Override
    public HeaderModel getModel() {
        return (HeaderModel) super.getModel();
    }

    @Bindable
    public String getHeaderText() { return getModel().title; }

    @Bindable
    public String getAboutButtonText() {
        // Falls back to the literal "About" when the translation is null or empty; the other
        // button texts have no fallback.
        return TextUtils.isEmpty(getModel().aboutButtonText) ? "About" : getModel().aboutButtonText;
    }

    @Bindable
    public String getCloseButtonText() {
        return getModel().closeButtonText;
    }

    @Bindable
    public String getPayButtonText() {
        return getModel().payButtonText;
    }

    @Bindable
    public boolean isPayButtonVisible() {
        return getModel().isPayButtonVisible();
    }

    @Bindable
    public boolean isCloseButtonVisible() {
        return getModel().getIsCloseButtonVisible();
    }

    @Bindable
    public String getBackButtonText() {
        return getModel().backButtonText;
    }

    @Override
    public void onHeaderButtonPressed(Event eventToTrigger) {
        // The event may be null, as the interface allows, and is passed on unchanged.
        controllerActivity.executeAction(eventToTrigger);
    }

    @Override
    public void onOpenSideMenuPressed(View view) {
        DrawerLayout drawer = (DrawerLayout) controllerActivity.findViewById(R.id.navigationDrawer);
        // Layouts without the navigation drawer give null here, so the tap then does nothing.
        if (drawer != null) {
            drawer.openDrawer(Gravity.START);
        }
    }
}
