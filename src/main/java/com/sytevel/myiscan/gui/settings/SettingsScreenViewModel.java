/*
 * Backs the main settings screen. It builds a list adapter from the shared settings menu items in
 * ApplicationSettings. When a row is clicked, it fires the event held by that item's model through
 * the controller activity.
 */
package com.sytevel.myiscan.gui.settings;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

import java.util.ArrayList;

public class SettingsScreenViewModel extends HeaderViewModel
{
    private final SettingsListItemAdapter  settingsListItemAdapter;

    public SettingsScreenViewModel(ControllerActivity controllerActivity,
                                   @NonNull SettingsScreenModel model)
    {
        super(controllerActivity, model);

        // The adapter copies this list once, so its rows keep the order the list had at
        // construction.
        ArrayList<SettingsListItemModel> itemModels = getSettingsListItems();
        this.settingsListItemAdapter = new SettingsListItemAdapter(itemModels, controllerActivity);
    }



    public AdapterView.OnItemClickListener onSettingsListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // The position indexes the shared list directly; this lines up with the adapter's rows
            // because both hold the same items in the same order.
            SettingsListItemModel model = getSettingsListItems().get(position);
            controllerActivity.executeAction(model.getEvent());
        }
    };

    public ArrayList<SettingsListItemModel> getSettingsListItems()
    {
        return ApplicationSettings.settingsMenuItems;
    }

    public SettingsListItemAdapter getSettingsListItemAdapter()
    {
        return this.settingsListItemAdapter;
    }


    @Override
    public SettingsScreenModel getModel() {
        return (SettingsScreenModel) super.getModel();
    }
}
