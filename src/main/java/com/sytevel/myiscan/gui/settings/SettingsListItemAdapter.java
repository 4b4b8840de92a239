/*
 * Turns the settings menu items into list rows. Each getView call first fills the item's model
 * with a translated title and, for some entries, a current stored value. It then inflates either
 * the header layout or the regular row layout, chosen by the model's class, and binds a new
 * SettingsListItemViewModel to it. Row ids are simply positions, and the inflater is created
 * lazily from the first parent's context, so no Context is needed at construction.
 */
package com.sytevel.myiscan.gui.settings;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.databinding.SettingsScreenHeaderItemBinding;
import com.sytevel.myiscan.databinding.SettingsScreenItemBinding;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

import java.util.ArrayList;

public class SettingsListItemAdapter extends BaseAdapter {

    private LayoutInflater inflater=null;
    /**
     * Own list copied from the caller's list, so later additions to the caller's list do not
     * change the row count; the model objects themselves are the same references and are modified
     * in place by loadSettingsItemResources.
     */
    private ArrayList<SettingsListItemModel> items = new ArrayList<>();
    private ControllerActivity controllerActivity;

    public SettingsListItemAdapter(ArrayList<SettingsListItemModel> itemModels, ControllerActivity controllerActivity) {
        items.addAll(itemModels);
        this.controllerActivity = controllerActivity;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingsListItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to an item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Titles and values are reloaded on every getView, so a changed language, card number or
        // scanner shows up the next time the row is drawn without rebuilding the adapter.
        SettingsListItemModel model = loadSettingsItemResources(items.get(position));

        if(this.inflater == null)
        {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View view;

        // Only header models get the header layout; every other model, including
        // SettingsListItemRowModel, falls through to the regular item layout.
        if( model instanceof SettingsListItemHeaderModel )
        {
            SettingsScreenHeaderItemBinding binding = DataBindingUtil.inflate(this.inflater, R.layout.settings_screen_header_item, parent, false);
            binding.setViewModel(new SettingsListItemViewModel(controllerActivity, model));
            view = binding.getRoot();
            view.setTag(binding);
        }
        else {
            SettingsScreenItemBinding binding = DataBindingUtil.inflate(this.inflater, R.layout.settings_screen_item, parent, false);
            binding.setViewModel(new SettingsListItemViewModel(controllerActivity, model));
            view = binding.getRoot();
            view.setTag(binding);
        }

        return view;
    }
    /**
     * Writes the translated title for the model's enum entry into the model. CUSTOMER_CARD,
     * LANGUAGE and SCAN_ENGINE also get the current stored value, while GENERAL, DEMO and
     * CLEAR_APP_DATA get a title only. Returns the same model object it was given.
     */
    private SettingsListItemModel loadSettingsItemResources(SettingsListItemModel model)
    {
        switch (model.getItem())
        {
            case GENERAL:
                model.setTitle(Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN, TranslationItem.HEADER_GENERIC));
                break;
            case CUSTOMER_CARD:
                model.setTitle(Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN, TranslationItem.ITEM_CUSTOMER_CARD));
                model.setValue(PersistentStorage.getCustomer().getCardNumber());
                break;
            case LANGUAGE:
                model.setTitle(Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN, TranslationItem.ITEM_LANGUAGE));
                // The stored language code is upper-cased for display, for example de becomes DE.
                model.setValue(PersistentStorage.getLanguage().toUpperCase());
                break;
            case DEMO:
                model.setTitle(Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN, TranslationItem.HEADER_DEMO));
                break;
            case SCAN_ENGINE:
                model.setTitle(Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN, TranslationItem.ITEM_BARCODE_SCANNER));
                model.setValue(PersistentStorage.getBarcodeScanner().getName());
                break;
            case CLEAR_APP_DATA:
                model.setTitle(Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN, TranslationItem.ITEM_CLEAR_APP_DATA));
                break;
        }

        return model;
    }
}
