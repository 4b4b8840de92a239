/*
 * Exposes one settings row's title and value as bindable properties, reading both from the wrapped
 * model on every access rather than caching them.
 */
package com.sytevel.myiscan.gui.settings;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;

public class SettingsListItemViewModel extends BaseObservable {

    private SettingsListItemModel model;
    private ControllerActivity mControllerActivity;

    public SettingsListItemViewModel(ControllerActivity controllerActivity, SettingsListItemModel model)
    {
        this.model = model;
        this.mControllerActivity = controllerActivity;
    }

    public void setModel(SettingsListItemModel model) {
        this.model = model;
        notifyPropertyChanged(BR.title);
    }

    @Bindable
    public String getTitle() {
        // A null model yields empty text instead of throwing; getValue below follows the same
        // rule.
        return (this.model != null) ? this.model.getTitle() : "";
    }

    @Bindable
    public String getValue() {
        return (this.model != null) ? this.model.getValue() : "";
    }

}
