/*
 * Backs the scan engine screen. It shows the model's engine names in a single-choice list and
 * preselects the stored engine. On a click it stores the chosen engine and fires
 * EVENT_SCAN_ENGINE_SELECTED.
 */
package com.sytevel.myiscan.gui.settings;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.util.adapter.BindingArrayAdapter;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class SettingsScreenScanEngineViewModel extends HeaderViewModel
        implements AdapterView.OnItemClickListener
{
    private final ArrayAdapter<String> adapter;

    public SettingsScreenScanEngineViewModel(ControllerActivity controllerActivity,
                                             @NonNull SettingsScreenScanEngineModel model)
    {
        super(controllerActivity, model);

        // Rows show names only; a click position picks the engine object from the parallel
        // scanEngines list, which has the same order.
        adapter = new BindingArrayAdapter<>(controllerActivity, R.layout.simple_list_item_single_choice, model.scanEngineNames);
    }

    @Override
    public SettingsScreenScanEngineModel getModel() {
        return (SettingsScreenScanEngineModel) super.getModel();
    }

    public ListAdapter getAdapter()
    {
        return adapter;
    }

    public int getSelectedItemIndex() {
        // Can be -1 when the stored engine is not among the offered ones.
        return getModel().getSelectedScanEngine();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Storing first means the engine is already saved when the workflow handles the selection
        // event.
        PersistentStorage.setBarcodeScanner(getModel().scanEngines.get(position));
        controllerActivity.executeAction(Event.EVENT_SCAN_ENGINE_SELECTED);
    }
}
