/*
 * Supplies coupon cells to a list or grid. Each position maps to an entry of a private list, and
 * getView binds that entry through a CouponItemViewModel kept in the row's data-binding object.
 * The list is filled by copying, so later changes to the caller's list are not seen until
 * updateCoupons runs again. Null entries act as blank, disabled cells.
 */
package com.sytevel.myiscan.gui.couponscreen;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.databinding.CouponItemViewBinding;
import com.sytevel.selfscan.models.MDCMediaInformation;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * The adapter's own copy of the coupons; after updateCoupons it may end with one null
     * placeholder.
     */
    private ArrayList<MDCMediaInformation> mCoupons = new ArrayList<>();

    public CouponAdapter(ArrayList<MDCMediaInformation> coupons) {
        mCoupons.addAll(coupons);
    }

    @Override
    public int getCount() {
        return mCoupons.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false because placeholder cells must not be clickable; isEnabled then decides
        // for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return mCoupons.get(position) != null;
    }

    @Override
    public MDCMediaInformation getItem(int position) {
        return mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MDCMediaInformation coupon = mCoupons.get(position);
        View view;
        if (convertView != null) {  // reuse elements
            // The binding was stored as the tag when the view was first inflated, so reuse only
            // swaps the model and lets the view model notify its bound fields.
            final CouponItemViewBinding couponItemViewBinding = (CouponItemViewBinding)convertView.getTag();
            couponItemViewBinding.getViewModel().setModel(coupon);
            view = convertView;
        }
        else {  // inflate new elements
            if (mInflater == null) {
                // Created lazily from the first parent, since the constructor has no context.
                mInflater = LayoutInflater.from(parent.getContext());
            }
            final CouponItemViewBinding couponItemViewBinding = DataBindingUtil.inflate(mInflater, R.layout.coupon_item_view, parent, false);
            couponItemViewBinding.setViewModel(new CouponItemViewModel(coupon));
            view = couponItemViewBinding.getRoot();
            view.setTag(couponItemViewBinding);
        }
        if (null == coupon) {
            view.setEnabled(false);
        }
        return view;
    }

    public void updateCoupons(final ArrayList<MDCMediaInformation> coupons) {
        mCoupons.clear();
        mCoupons.addAll(coupons);
        // For example, 5 coupons give 6 entries with the sixth null, while 4 coupons stay at 4.
        if (0 != mCoupons.size() % 2) {
            mCoupons.add(null); // add one place-holder to get a complete row in the grid view
        }
    }
}
