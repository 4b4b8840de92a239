/*
 * Presents one shopping-list entry to a bound row: a checkbox image, the requested quantity with
 * the description, and the scanned quantity. setModel lets a recycled row switch entries and tells
 * the binding that all three values changed. Each getter tolerates a null entry.
 */
package com.sytevel.common.shoppinglistscreen;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.R;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;

public class ShoppingListItemViewModel extends BaseObservable {

    private MDCShoppingListItemInformation model;
    private Context context;

    public ShoppingListItemViewModel(MDCShoppingListItemInformation model, Context context) {
        this.model = model;
        this.context = context;
    }

    public void setModel(MDCShoppingListItemInformation model) {
        this.model = model;
        notifyPropertyChanged(BR.drawable);
        notifyPropertyChanged(BR.requestedText);
        notifyPropertyChanged(BR.scannedText);
    }

    @Bindable
    public Drawable getDrawable() {
        if (model == null)
            return null;

        // Fulfilled entries show the active checkbox; all others show the inactive select box.
        int drawable = model.isFulfilled() ? R.drawable.img_checkbox_active : R.drawable.img_selectbox_inactive;

        return ContextCompat.getDrawable(context, drawable);
    }

    @Bindable
    public String getRequestedText() {
        // For example, 2 requested of an item described as Milk gives "2 Milk".
        return model != null ? model.getRequestedQuantity() + " " +  model.getItemDescription() : "";
    }

    @Bindable
    public String getScannedText() {
        // Blank unless something was scanned: 0 gives "", 3 gives "3".
        return model != null && model.getScannedQuantity() > 0 ? String.valueOf(model.getScannedQuantity()) : "";
    }
}
