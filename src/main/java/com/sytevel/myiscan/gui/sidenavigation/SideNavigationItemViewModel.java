/*
 * Wraps one side-menu entry for data binding, so a row layout can read its title, icon and event
 * through the bindable getters. The list adapter creates one of these for each newly inflated row,
 * and swaps in a new entry through setModel when that row is recycled.
 */
package com.sytevel.myiscan.gui.sidenavigation;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class SideNavigationItemViewModel extends BaseObservable {
    private SideNavigationMenuItemModel model;
    private ControllerActivity mControllerActivity = null;

    public SideNavigationItemViewModel(ControllerActivity controllerActivity, SideNavigationMenuItemModel model) {
        this.model = model;
        this.mControllerActivity = controllerActivity;
    }

    public void setModel(SideNavigationMenuItemModel model) {
        this.model = model;
        // Both are notified so a recycled row redraws with the new entry.
        this.notifyPropertyChanged(BR.title);
        this.notifyPropertyChanged(BR.image);
    }

    /**
     * While no entry is set, each getter falls back: the title is empty and the event and icon are
     * null.
     */
    @Bindable
    public String getTitle() {
        return model != null ? model.getTitle() : "";
    }
    @Bindable
    public Event getEvent() {
        return model != null ? model.getEvent() : null;
    }
    @Bindable
    public Drawable getImage() {
        return model != null ? model.getImage() : null;
    }
}
