/*
 * Supplies the rows of a shopping-cart list. Each getView call builds a fresh CartItemViewModel
 * for the item and binds it into either a compact or an expanded row layout. The row to expand is
 * the one whose GUID matches "expanded-item-guid" in TransientData, which CartItemViewModel
 * toggles on click. A recycled view is reused only when its recorded layout variant matches the
 * row's state. getExpandedGUIDPosition lets the screen view model scroll to the expanded row.
 */
package com.sytevel.myiscan.gui.cartscreen;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.databinding.CartItemBindingHelper;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.models.MDCShoppingItem;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list reference, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<MDCShoppingItem> items;
    /**
     * Created lazily from the parent's context on the first inflation and kept for later rows.
     */
    private LayoutInflater inflater;
    private ControllerActivity controllerActivity;

    public CartAdapter(ArrayList<MDCShoppingItem> items, ControllerActivity controllerActivity) {
        this.items = items;
        this.controllerActivity = controllerActivity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MDCShoppingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view model is built on every call, including for recycled views, so row state is
        // never carried over.
        CartItemViewModel cartItem = new CartItemViewModel(items.get(position), controllerActivity);
        CartItemBindingHelper binding = null;
        final String expandedGUID = TransientData.get("expanded-item-guid", null);
        // With nothing expanded, expandedGUID is null and String.equals(null) is false, so every
        // row uses the compact layout.
        final boolean isExpandedItem = cartItem.getGUID().equals(expandedGUID);

        if (convertView != null) {
            // The tag is the helper stored at the end of the inflate branch below.
            binding = (CartItemBindingHelper) convertView.getTag();
        }

        // A recycled compact view given an expanded row, or the reverse, falls through to
        // inflation so the row gets the correct layout.
        if (binding != null && ((isExpandedItem && binding.isExpanded()) || (!isExpandedItem && !binding.isExpanded()))) {
            // cell is a expanded item & cartItem expanded
            // or
            // cell is a normal item & cartItem not expanded
            binding.getBinding().setVariable(BR.ViewModel, cartItem);
        } else {
            if (inflater == null) {
               inflater = LayoutInflater.from(parent.getContext());
            }

            int layoutId;
            if (isExpandedItem) {
                layoutId = R.layout.cart_item_view_expanded;
            } else {
                layoutId = R.layout.cart_item_view;
            }
            // If the chosen layout resource is missing, the compact layout is inflated instead so
            // the row still renders.
            ViewDataBinding expandedItemBinding ;
            try {
                expandedItemBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
            }catch(Resources.NotFoundException e){
                MDCLogger.w("CartAdapter", "Could not found the layout cart_item_view_expanded.");
                expandedItemBinding = DataBindingUtil.inflate(inflater, R.layout.cart_item_view, parent, false);
            }
            expandedItemBinding.setVariable(BR.ViewModel, cartItem);
            binding = new CartItemBindingHelper(layoutId, expandedItemBinding);
            convertView = expandedItemBinding.getRoot();
            // Tagging the root lets a later getView recover the binding and its expanded state
            // from convertView.
            convertView.setTag(binding);
        }

        return convertView;
    }

    /**
     * Returns the index of the first item whose GUID matches the stored expanded GUID, or -1 when
     * none is stored or no item matches.
     */
    public int getExpandedGUIDPosition() {
        final String expandedGUID = TransientData.get("expanded-item-guid", null);
        if (expandedGUID == null) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getGUID().equals(expandedGUID)) {
                return i;
            }
        }
        return -1;
    }
}
