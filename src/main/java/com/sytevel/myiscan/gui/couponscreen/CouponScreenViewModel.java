/*
 * Binds the coupon screen: it wraps the model, builds the side navigation view model, and feeds
 * the model's coupons to a CouponAdapter. When the model reports a change, the adapter gets the
 * new list, and the adapter and the three visibility properties are notified again, so the grid,
 * the progress indicator and the empty-list text switch together. A tapped coupon is stored in
 * TransientData under "selected-coupon", and the coupon-selected event is passed to the controller
 * activity.
 */
package com.sytevel.myiscan.gui.couponscreen;

import android.databinding.Bindable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationViewModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class CouponScreenViewModel extends HeaderWithNavigationViewModel implements AdapterView.OnItemClickListener {

    private final CouponAdapter couponAdapter;
    private final SideNavigationViewModel sideNavigationViewModel;

    public CouponScreenViewModel(final ControllerActivity controllerActivity, final CouponScreenModel model) {
        super(controllerActivity, model);
        sideNavigationViewModel = new SideNavigationViewModel(controllerActivity, model.getSideNavigationModel());
        couponAdapter = new CouponAdapter(model.getCoupons());
    }

    public SideNavigationViewModel getSideNavigationViewModel() {
        return sideNavigationViewModel;
    }

    public String getEmptyListText() {
        return getModel().emptyListText;
    }

    @Override
    public CouponScreenModel getModel() {
        return (CouponScreenModel)super.getModel();
    }

    @Override
    public void onModelChanged() {
        couponAdapter.updateCoupons(getModel().getCoupons());
        notifyPropertyChanged(BR.couponAdapter);
        notifyPropertyChanged(BR.adapterVisibility);
        notifyPropertyChanged(BR.progressVisibility);
        notifyPropertyChanged(BR.textViewVisibility);
    }

    @SuppressWarnings("unused")
    @Bindable
    public BaseAdapter getCouponAdapter() {
        return couponAdapter;
    }

    @SuppressWarnings("unused")
    @Bindable
    public int getAdapterVisibility() {
        return getModel().updateModelInProgress() ? View.GONE : View.VISIBLE;
    }

    @SuppressWarnings("unused")
    @Bindable
    public int getProgressVisibility() {
        return getModel().updateModelInProgress() ? View.VISIBLE : View.GONE;
    }

    @SuppressWarnings("unused")
    @Bindable
    public int getTextViewVisibility() {
        // The empty text shows only when no update is running and the adapter count is 0; a
        // placeholder cell counts, so any non-empty list hides it.
        return getModel().updateModelInProgress() || 0 != couponAdapter.getCount() ? View.GONE : View.VISIBLE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Storing first means the value is already in place when the event is handled.
        TransientData.put("selected-coupon", couponAdapter.getItem(position));
        controllerActivity.executeAction(Event.EVENT_COUPON_SELECTED);
    }
}
