package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;

import com.sytevel.myiscan.R;

/**
 * Holds the data binding of an inflated cart item together with its layout resource id.
 */
public class CartItemBindingHelper {

    private ViewDataBinding binding;
    private int resourceId;

    public CartItemBindingHelper(int resourceId, ViewDataBinding binding) {
        this.resourceId = resourceId;
        this.binding = binding;
    }

    /**
     * @return view data binding of inflated cart item
     */
    public ViewDataBinding getBinding() {
        return binding;
    }

    public boolean isExpanded() {
        // Any other id, including cart_item_view, counts as collapsed.
        return resourceId == R.layout.cart_item_view_expanded;
    }
}
