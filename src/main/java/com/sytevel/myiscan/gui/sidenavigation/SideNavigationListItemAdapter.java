/*
 * Feeds the side-navigation list with rows. It keeps its own copy of the menu entries, taken at
 * construction. On each getView it fills the entry's text and icon from its event, then binds the
 * entry to a row. A new row stores its data-binding object in the view tag. A recycled row gets
 * that binding back and passes the entry to its existing SideNavigationItemViewModel instead of
 * inflating again. Item ids are the list positions.
 */
package com.sytevel.myiscan.gui.sidenavigation;

import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.databinding.SideNavigationItemBinding;

import java.util.ArrayList;

public class SideNavigationListItemAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Filled by addAll in the constructor, so later changes to the caller's list do not reach this
     * adapter.
     */
    private ArrayList<SideNavigationMenuItemModel> items = new ArrayList<>();
    private ControllerActivity controllerActivity;

    public SideNavigationListItemAdapter(ArrayList<SideNavigationMenuItemModel> items, ControllerActivity controllerActivity) {
        this.items.addAll(items);
        this.controllerActivity = controllerActivity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SideNavigationMenuItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text and icon are looked up again on every call, including for recycled rows, because
        // the adapter keeps no record of which entries are already filled.
        SideNavigationMenuItemModel item = items.get(position);

        //Load texts for the list items
        item = loadMenuItemResources(item);

        View newView;
        if (convertView != null) {
            // The tag was set to the binding when this row was first inflated below, so the cast
            // holds for every row this adapter produced.
            SideNavigationItemBinding binding = (SideNavigationItemBinding) convertView.getTag();
            binding.getViewModel().setModel(item);
            newView = convertView;
        } else {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            // attachToRoot is false because the list view attaches the returned row itself.
            SideNavigationItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.side_navigation_item, parent, false);
            binding.setViewModel(new SideNavigationItemViewModel(controllerActivity, item));
            newView = binding.getRoot();
            newView.setTag(binding);
        }
        return newView;
    }

    /**
     * Changes and returns the same object held in items, so the text and drawable stay on that
     * entry. The event must be non-null, because a switch on a null enum throws
     * NullPointerException. For example, an entry with EVENT_SIDE_NAV_SETTINGS_PRESSED gets the
     * side-navigation ITEM_SETTINGS text and the settings icon. Events not listed fall to default
     * and keep whatever text and image they already had.
     */
    private SideNavigationMenuItemModel loadMenuItemResources(SideNavigationMenuItemModel item) {
        switch (item.getEvent()) {
            case EVENT_SIDE_NAV_SETTINGS_PRESSED:
                item.setText(Translations.getTranslationText(TranslationCategory.SIDE_NAVIGATION, TranslationItem.ITEM_SETTINGS));
                item.setImage(ContextCompat.getDrawable(controllerActivity, R.drawable.ic_action_settings));
                break;
            case EVENT_SIDE_NAV_APP_TOUR_PRESSED:
                item.setText(Translations.getTranslationText(TranslationCategory.SIDE_NAVIGATION, TranslationItem.ITEM_APP_TOUR));
                item.setImage(ContextCompat.getDrawable(controllerActivity, R.drawable.ic_action_app_tour));
                break;
            case EVENT_SIDE_NAV_RECEIPT_OPTIONS_PRESSED:
                item.setText(Translations.getTranslationText(TranslationCategory.SIDE_NAVIGATION, TranslationItem.DigitalReceiptLabel));
                item.setImage(ContextCompat.getDrawable(controllerActivity, R.drawable.ic_receipt_black));
                break;
            case EVENT_SIDE_NAV_ABOUT_PRESSED:
                item.setText(Translations.getTranslationText(TranslationCategory.SIDE_NAVIGATION, TranslationItem.ITEM_ABOUT));
                item.setImage(ContextCompat.getDrawable(controllerActivity, R.drawable.ic_action_about));
                break;
            case EVENT_SIDE_CLEAR_SESSION_PRESSED:
                item.setText(Translations.getTranslationText(TranslationCategory.SIDE_NAVIGATION, TranslationItem.ITEM_CLEAR_SESSION));
                item.setImage(ContextCompat.getDrawable(controllerActivity, R.drawable.ic_cancel_transaction_side_menu));
                break;
            case EVENT_SIDE_NAV_CLOSE_SESSION_PRESSED:
                // Uses the generic close-button text rather than a side-navigation item.
                item.setText(Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CloseButtonText));
                item.setImage(ContextCompat.getDrawable(controllerActivity, R.drawable.ic_action_close));
                break;
            case EVENT_SIDE_NAV_LOCATE_STORE_PRESSED:
                // Fixed, as the locate-store screen's own title is.
                item.setText("Locate Store");
                // This case sets no image, so the entry keeps whatever drawable it already
                // carries, possibly none.
                break;
            case EVENT_EXTERNAL_LINK_PRESSED:
                item.setText("MasterPass");
                item.setImage(ContextCompat.getDrawable(controllerActivity, R.drawable.masterpass));
                break;
            default:
        }

        return item;
    }
}
