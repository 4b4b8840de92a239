/*
 * Backs the language screen. It shows the model's display names in a single-choice list and
 * preselects the stored language. On a click it saves the matching code and fires
 * EVENT_LANGUAGE_SELECTED.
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

public class SettingsScreenLanguageViewModel extends HeaderViewModel
implements AdapterView.OnItemClickListener
{
    private final ArrayAdapter<String> adapter;

    public SettingsScreenLanguageViewModel(ControllerActivity controllerActivity,
                                           @NonNull SettingsScreenLanguageModel model)
    {
        super(controllerActivity, model);

        // The adapter shows display names, while clicks map back to codes by position; this works
        // because both lists are built in the same order.
        adapter = new BindingArrayAdapter<>(controllerActivity, R.layout.simple_list_item_single_choice, model.availableLanguagesDisplay);
    }

    @Override
    public SettingsScreenLanguageModel getModel() {
        return (SettingsScreenLanguageModel) super.getModel();
    }

    public ListAdapter getAdapter()
    {
        return adapter;
    }

    public int getSelectedItemIndex() {
        return getModel().getSelectedLanguage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The language is saved before the event fires, so the event is handled with the new
        // setting already stored.
        PersistentStorage.setLanguage(getModel().availableLanguages.get(position));
        controllerActivity.executeAction(Event.EVENT_LANGUAGE_SELECTED);
    }
}
