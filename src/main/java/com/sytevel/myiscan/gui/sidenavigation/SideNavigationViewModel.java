/*
 * Backs the side-navigation drawer. It builds the menu list from the app-wide settings and adds a
 * clear-session entry when a previous session exists. It hands that list to the list adapter and
 * turns a tapped row into the matching workflow event on ControllerActivity. getModel casts to
 * SideNavigationModel, so the Model passed in must be that type.
 */
package com.sytevel.myiscan.gui.sidenavigation;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.databinding.Model;
import com.sytevel.myiscan.databinding.ViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

import java.util.ArrayList;

public class SideNavigationViewModel extends ViewModel {

    private final ControllerActivity controllerActivity;
    private final SideNavigationListItemAdapter sideNavigationListItemAdapter;
    /**
     * A single instance is kept, so the duplicate check in getItems can find it and append it at
     * most once.
     */
    private final SideNavigationMenuItemModel clearSession= new SideNavigationMenuItemModel(Event.EVENT_SIDE_CLEAR_SESSION_PRESSED);

    public SideNavigationViewModel(ControllerActivity controllerActivity, @NonNull Model model) {
        super(model);
        this.controllerActivity = controllerActivity;
        // The adapter copies the list as it stands now, so entries that getItems appends later are
        // not in its copy.
        sideNavigationListItemAdapter = new SideNavigationListItemAdapter(getItems(), controllerActivity);
    }

    @Override
    public SideNavigationModel getModel() {
        return (SideNavigationModel) super.getModel();
    }

    public String getVersionText() {
        return getModel().versionText;
    }

    /**
     * Returns ApplicationSettings.sideMenuItems itself, not a copy. A clear-session entry appended
     * here therefore stays in that shared list for every later caller, and the scan keeps repeated
     * calls from adding a second one.
     */
    public ArrayList<SideNavigationMenuItemModel> getItems() {
        ArrayList<SideNavigationMenuItemModel> tmpModel=ApplicationSettings.sideMenuItems;
        if(controllerActivity.getShoppingTripManager().hasPreviousSession()) {
            boolean found = false;
            for (int i = 0; i < tmpModel.size(); i++) {
                SideNavigationMenuItemModel item = tmpModel.get(i);
                Log.v("mtest",""+i);
                if (item.getEvent() == Event.EVENT_SIDE_CLEAR_SESSION_PRESSED) {
                    found = true;
                    break;
                }
            }
            if(!found){
                tmpModel.add(clearSession);
            }
        }

        return tmpModel;
    }

    public AdapterView.OnItemClickListener onSideNavigationListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexes a fresh getItems() result, which may itself append the clear-session entry
            // before the lookup.
            SideNavigationMenuItemModel item = getItems().get(position);
            controllerActivity.executeAction(item.getEvent());
        }
    };

    @Bindable
    public BaseAdapter getSideNavigationListItemAdapter() {
        return sideNavigationListItemAdapter;
    }

}
