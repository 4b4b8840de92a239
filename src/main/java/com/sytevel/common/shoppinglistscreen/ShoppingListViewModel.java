/*
 * Drives the shopping-list screen. It wraps the model's items in an adapter, and a tap toggles an
 * entry's manual fulfilment in MDCSelfscan and then asks for a model update. On each model change
 * it re-sorts the items, refreshes the adapter and notifies the bound values. While the model
 * reports an update in progress, the progress indicator is shown and both the list and the empty
 * text are hidden.
 */
package com.sytevel.common.shoppinglistscreen;

import android.databinding.Bindable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationViewModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel;
import com.sytevel.myiscan.util.PriceFormatter;
import com.sytevel.myiscan.util.UpdateModelHelper;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCException;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.models.MDCShoppingListInformation;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ShoppingListViewModel extends HeaderWithNavigationViewModel {
    
    private final SideNavigationViewModel sideNavigationViewModel;
    
    private final ShoppingListItemAdapter mShoppingListItemAdapter;
    
    public AdapterView.OnItemClickListener onShoppingListItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            // A tap on a manually fulfilled entry clears that flag. A tap on an entry with fewer
            // scanned than requested sets the flag. Otherwise nothing happens: requested 3 with 1
            // scanned is marked, while requested 2 with 2 scanned is left alone.
            MDCShoppingListItemInformation shoppingListItem = mShoppingListItemAdapter.getItem(index);

            if (shoppingListItem.isManuallyFulfilled()) {
                try {
                    MDCSelfscan.getInstance().setShoppingListItem(shoppingListItem.getItemId(), false);
                } catch (MDCException e) {
                    e.printStackTrace();
                } finally {
                    // The update runs in finally, so the model is refreshed even when setting the
                    // entry throws; the exception is only printed.
                    UpdateModelHelper.updateModel(view.getContext());
                }
            } else if (shoppingListItem.getScannedQuantity() < shoppingListItem.getRequestedQuantity()) {
                try {
                    MDCSelfscan.getInstance().setShoppingListItem(shoppingListItem.getItemId(), true);
                } catch (MDCException e) {
                    e.printStackTrace();
                } finally {
                    UpdateModelHelper.updateModel(view.getContext());
                }
            }
        }
    };

    public ShoppingListViewModel(ControllerActivity controllerActivity, ShoppingListModel model) {
        super(controllerActivity, model);
        sideNavigationViewModel = new SideNavigationViewModel(controllerActivity, model.getSideNavigationModel());
        
        // The adapter copies the model's current items; later changes reach it only through
        // onModelChanged.
        mShoppingListItemAdapter = new ShoppingListItemAdapter(model.getShoppingListItems());
    }
    
    public void onShoppingListButtonClickListener(View view) {
        controllerActivity.executeAction(Event.EVENT_SHOPPING_LISTS_BUTTON_PRESSED);
    }
    
    public SideNavigationViewModel getSideNavigationViewModel() {
        return sideNavigationViewModel;
    }
    
    @Override
    public ShoppingListModel getModel() {
        return (ShoppingListModel) super.getModel();
    }
    
    @Override
    public void onModelChanged() {
        super.onModelChanged();
        
        // The adapter is updated before the visibility properties are notified, because
        // getTextViewVisibility reads the adapter's count.
        mShoppingListItemAdapter.updateShoppingListItems(getSortedShoppingListItems());
        mShoppingListItemAdapter.notifyDataSetChanged();
        
        notifyPropertyChanged(BR.activeShoppingListName);
        notifyPropertyChanged(BR.adapterVisibility);
        notifyPropertyChanged(BR.progressVisibility);
        notifyPropertyChanged(BR.textViewVisibility);
        notifyPropertyChanged(BR.totalItems);
        notifyPropertyChanged(BR.subTotal);
    }
    
    public ArrayList<MDCShoppingListInformation> getShoppingLists() {
        return getModel().getShoppingLists();
    }

    public ArrayList<MDCShoppingListItemInformation> getShoppingListItems() {
        return getModel().getShoppingListItems();
    }
    
    public ArrayList<MDCShoppingListItemInformation> getSortedShoppingListItems() {
        // Sorts the model's own list in place and returns that same instance. The comparator maps
        // fulfilled to 0 and unfulfilled to 1 and returns rhs minus lhs. An unfulfilled lhs
        // against a fulfilled rhs gives 0 - 1 = -1, placing lhs first. Collections.sort is stable,
        // so entries in the same group keep their order.
        ArrayList<MDCShoppingListItemInformation> shoppingListItems = getShoppingListItems();
        
        // sort the shopping list items so that unfulfilled items come first
        Collections.sort(shoppingListItems, new Comparator<MDCShoppingListItemInformation>() {
            
            @Override
            public int compare(MDCShoppingListItemInformation lhs, MDCShoppingListItemInformation rhs) {
                int lhsIndex = lhs.isFulfilled() ? 0 : 1;
                int rhsIndex = rhs.isFulfilled() ? 0 : 1;
                
                return rhsIndex - lhsIndex;
            }
        });
        return shoppingListItems;
    }

    public String getEmptyListText() {
        return getModel().emptyListText;
    }

    public String getChangeShoppingListText() {
        return getModel().changeListText;
    }

    @Bindable
    public String getActiveShoppingListName() {
        return getModel().getActiveShoppingListName();
    }
    
    @Bindable
    public String getTotalItems() {
        int totalItems = getModel().getItemCount();
        // A count of 1 uses the singular text, and any other count, including 0, the plural:
        // "<plural text>3"; the spacing comes from the text, as on the cart and the item detail.
        return (totalItems == 1 ? getModel().Items1Text : getModel().Items2OrMoreText) + totalItems;
    }
    
    @Bindable
    public String getSubTotal() {
        // The translated text is the format pattern and the formatted subtotal is its single
        // argument, so the price appears where the pattern's specifier sits.
        return String.format(getModel().CartTotalNetto, PriceFormatter.format(getModel().getSubTotal()));
    }
    
    @Bindable
    public BaseAdapter getShoppingListItemAdapter() {
        return mShoppingListItemAdapter;
    }
    
    @Bindable
    public int getAdapterVisibility() {
        // The list and the progress indicator are exact opposites, both keyed to the model's
        // in-progress flag.
        return getModel().updateModelInProgress() ? View.GONE : View.VISIBLE;
    }
    
    @Bindable
    public int getProgressVisibility() {
        return getModel().updateModelInProgress() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getTextViewVisibility() {
        // The empty text shows only after loading has ended and the adapter has no rows. An update
        // that returned no items shows it; a pending update hides it.
        return !getModel().updateModelInProgress() && (mShoppingListItemAdapter.getCount() == 0) ? View.VISIBLE : View.GONE;
    }
    
}
