/*
 * Adds navigation bar bindings to the header view model: getters for the label texts, click
 * handlers that each send one fixed Event to the ControllerActivity, and checks of which item is
 * selected. The model stores the selection as a view id. Each is...Selected method compares that
 * id to one navigation item id, so at most one of them returns true.
 */
package com.sytevel.myiscan.gui.base;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class HeaderWithNavigationViewModel extends HeaderViewModel {

    public HeaderWithNavigationViewModel(ControllerActivity controllerActivity, HeaderWithNavigationModel model) {
        super(controllerActivity, model);
    }

    @Override
    public HeaderWithNavigationModel getModel() {
        return (HeaderWithNavigationModel) super.getModel();
    }

    public String getCartButtonLabelText() {
        return getModel().cartButtonLabelText;
    }

    public String getScanButtonLabelText() {
        return getModel().scanButtonLabelText;
    }

    public String getRemoveButtonLabelText() {
        return getModel().removeButtonLabelText;
    }

    public String getCouponTabLabelText() {
        return getModel().couponTabLabelText;
    }

    public String getShoppingListTabLabelText() {
        return getModel().shoppingListTabLabelText;
    }

    public String getLocationTabLabelText() {
        return getModel().locationTabLabelText;
    }

    /**
     * Like the other handlers below, it takes the View only to match the click binding signature
     * and does not use it.
     */
    public void onScanButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_SCAN_BUTTON_PRESSED);
    }

    public void onRemoveItemButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_REMOVEITEM_BUTTON_PRESSED);
    }

    public void onCartButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_CART_BUTTON_PRESSED);
    }

    public void onCouponButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_COUPON_TAB_PRESSED);
    }

    public void onShoppingListButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_SHOPPING_LIST_TAB_PRESSED);
    }

    public void onLocationTabPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_LOCATION_TAB_PRESSED);
    }

    /**
     * Inverts the model's disabled flag so bindings can use it directly as an enabled state.
     */
    public boolean isNavigationBarEnabled() {
        return !getModel().isNavigationBarDisabled;
    }

    /**
     * True only when selectedItem equals this id; e.g. a selectedItem of R.id.navigationItemCart
     * makes only this check true, while the default 0 makes all four false.
     */
    public boolean isItemCartSelected() {
        return R.id.navigationItemCart == getModel().selectedItem;
    }

    public boolean isItemRemoveSelected() {
        return R.id.navigationItemRemove == getModel().selectedItem;
    }

    public boolean isItemCouponSelected() {
        return R.id.navigationItemCoupon == getModel().selectedItem;
    }

    public boolean isItemShoppingListSelected() {
        return R.id.navigationItemShoppingList == getModel().selectedItem;
    }
}
