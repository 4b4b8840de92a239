/*
 * Public face of the receipt list row binding. It holds three TextViews resolved from the inflated
 * layout and the bound PaymentReceiptsListItemViewModel. Its static factories inflate or bind the
 * receipt_list_item layout, and all of them go through ViewDataBinding with a
 * DataBindingComponent, which defaults to DataBindingUtil's default component. A subclass supplies
 * setViewModel and the update logic.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytevel.common.paymentreceiptscreen.PaymentReceiptsListItemViewModel;
import com.sytevel.myiscan.R;

public abstract class ReceiptListItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView editText;
    @NonNull
    public final TextView purchaseDate;
    @NonNull
    public final TextView totalPrice;
    /**
     * Written by the subclass's setViewModel. It is null until that runs, and getViewModel returns
     * it as is.
     */
    @Bindable
    protected PaymentReceiptsListItemViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observables the subclass may register. The
     * views arrive already resolved by mapBindings.
     */
    protected ReceiptListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView editText,
                                     TextView purchaseDate, TextView totalPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.purchaseDate = purchaseDate;
        this.totalPrice = totalPrice;
    }

    public abstract void setViewModel(@Nullable PaymentReceiptsListItemViewModel viewModel);

    @Nullable
    public PaymentReceiptsListItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ReceiptListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot follows LayoutInflater: when true the view is added to root, otherwise root
        // only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReceiptListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        //noinspection unchecked
        return (ReceiptListItemBinding) ViewDataBinding.<ReceiptListItemBinding>inflateInternal(inflater, R.layout.receipt_list_item, root, attachToRoot, component);
    }
    @NonNull
    public static ReceiptListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReceiptListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return (ReceiptListItemBinding)ViewDataBinding.<ReceiptListItemBinding>inflateInternal(inflater, R.layout.receipt_list_item, null, false, component);
    }
    /**
     * For a view already inflated from receipt_list_item; the cast assumes that layout.
     */
    public static ReceiptListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReceiptListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ReceiptListItemBinding)bind(component, view, R.layout.receipt_list_item);
    }
}
