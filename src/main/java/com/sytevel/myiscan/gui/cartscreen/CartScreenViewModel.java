/*
 * Backs the cart screen. It builds a CartAdapter over the activity's cart list and a
 * side-navigation view model, and reads the totals once at construction. The total getters combine
 * those totals with translated texts from CartScreenModel, formatting amounts through
 * PriceFormatter. onModelChanged refreshes the list and re-announces the selected position, which
 * points at the expanded item or else the last row. A row click fires EVENT_ITEM_SELECTED with the
 * item's barcode and GUID.
 */
package com.sytevel.myiscan.gui.cartscreen;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationViewModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel;
import com.sytevel.myiscan.util.PriceFormatter;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.MDCTotalsInformation;

import java.util.ArrayList;

public final class CartScreenViewModel extends HeaderWithNavigationViewModel implements AdapterView.OnItemClickListener {
    private final SideNavigationViewModel sideNavigationViewModel;
    private final CartAdapter cartAdapter;
    /**
     * Fetched only in the constructor, so every totals getter reads the same snapshot.
     */
    private MDCTotalsInformation totals;

    public CartScreenViewModel(ControllerActivity controllerActivity, CartScreenModel model) {
        super(controllerActivity, model);
        sideNavigationViewModel = new SideNavigationViewModel(controllerActivity, model.getSideNavigationModel());
        totals = controllerActivity.getTotalsInformation();
        // The activity's list reference goes straight to the adapter, so the adapter shows
        // whatever that list holds.
        ArrayList<MDCShoppingItem> items = controllerActivity.getCart();
        cartAdapter = new CartAdapter(items, controllerActivity);
    }

    @NonNull
    @Override
    public CartScreenModel getModel() {
        return (CartScreenModel) super.getModel();
    }

    @Override
    public void onModelChanged() {
        super.onModelChanged();
        // Makes the list call getView again, so rows pick up a changed expanded GUID and switch
        // layout.
        cartAdapter.notifyDataSetChanged();
        notifyPropertyChanged(BR.selectedItemPosition);
    }

    public SideNavigationViewModel getSideNavigationViewModel() {
        return sideNavigationViewModel;
    }

    public String getTotalItemsLabel() {
        int totalItems = totals.getItemCount();
        return getTotalItemsText(totalItems);
    }

    public String getTotalItemsValue() {
        int totalItems = totals.getItemCount();
        // The label text is computed and discarded here. Only the bare count is returned.
        getTotalItemsText(totalItems);
        return totalItems + "";
    }

    public String getTotalItems() {
        int totalItems = totals.getItemCount();
        String r = getTotalItemsText(totalItems);
        // The label is followed directly by the count with no separator, so any spacing must be
        // part of the translated text.
        return r + totalItems;
    }

    /**
     * Picks the plural form by count. 0 or a negative count gives "". 1 gives Items1Text, or "" if
     * that is empty. 3 gives Items2To4Text, falling back to Items2OrMoreText. 7 gives
     * Items5OrMoreText, with the same fallback.
     */
    private String getTotalItemsText(int totalItems) {
        String r = "";
        if (totalItems == 1 && !TextUtils.isEmpty(getModel().Items1Text)) {
            r = getModel().Items1Text;
        }
        if (totalItems >= 2 && totalItems <= 4) {
            if (!TextUtils.isEmpty(getModel().Items2To4Text)) {
                r = getModel().Items2To4Text;
            } else {
                r = getModel().Items2OrMoreText;
            }
        }
        if (totalItems >= 5) {
            if (!TextUtils.isEmpty(getModel().Items5OrMoreText)) {
                r = getModel().Items5OrMoreText;
            } else {
                r = getModel().Items2OrMoreText;
            }
        }
        return r;
    }

    public String getTotalItemsTitle() {
        return getModel().cartTotalItemsTitle;
    }

    public String getTotalItemsCount() {
        return String.valueOf(totals.getItemCount());
    }

    public String getSubTotal() {
        // The translated text is the format pattern, and the formatted subtotal is its argument.
        return String.format(getModel().CartTotalNetto, PriceFormatter.format(totals.getSubTotal()));
    }

    public String getSubTotalWrapLabel() {
        // Every colon is followed by a line break, which splits the label onto two lines at each
        // colon.
        return String.format(getModel().CartTotalNetto, PriceFormatter.format(totals.getSubTotal())).replace(":", ":\n");
    }

    public String getTotalDiscount() {
        return String.format(getModel().CartTotalSavings, PriceFormatter.format(totals.getDiscount()));
    }

    public String getTotalDiscountWrapLabel() {
        return String.format(getModel().CartTotalSavings, PriceFormatter.format(totals.getDiscount())).replace(":", ":\n");
    }

    public String getItemDiscountLabelText() {
        return getModel().ItemTotalDiscountLabelText;
    }

    public String getTotalDeposit() {
        return "" + PriceFormatter.format(totals.getDeposit());
    }

    public String getTotalPriceTitle() {
        return getModel().cartTotalPriceTitle;
    }

    public String getTotalPoints() {
        // Points are appended straight after the translated text.
        return getModel().awardPointsText + totals.getPoints();
    }

    public String getTotalPrice() {
        // Shows the subtotal from the totals snapshot, the same amount that getSubTotal formats.
        return PriceFormatter.format(totals.getSubTotal());
    }

    @Bindable
    public ListAdapter getItemAdapter() {
        return cartAdapter;
    }

    @Bindable
    public int getSelectedItemPosition() {
        int selectedPosition = cartAdapter.getExpandedGUIDPosition();
        // With no expanded item the last row is selected. An empty cart therefore yields -1.
        if (selectedPosition <= -1) {
            selectedPosition = getItemAdapter().getCount() - 1;
        }
        return selectedPosition;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter's list, the same list the row was built from.
        MDCShoppingItem item = cartAdapter.getItem(position);
        controllerActivity.executeAction(Event.EVENT_ITEM_SELECTED, item.getBarcode(), item.getGUID());
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return this;
    }
}
