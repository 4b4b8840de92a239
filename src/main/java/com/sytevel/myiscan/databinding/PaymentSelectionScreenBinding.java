/*
 * Declares typed handles for the payment-selection layout's scan button, pay-by-phone button,
 * image view and included header, along with a view-model slot and factory methods that inflate or
 * bind that layout. A subclass maps the views, passes them to the constructor and implements
 * setViewModel.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.common.paymentselectionscreen.PaymentSelectionViewModel;

public abstract class PaymentSelectionScreenBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected PaymentSelectionViewModel mViewModel;

    protected PaymentSelectionScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btScan
        , com.sytevel.myiscan.databinding.HeaderBinding header
        , android.widget.Button payByPhoneView
        , android.widget.ImageView paymentSelectionImageView
        ) {
        // The subclass decides how many observed slots are passed here.
        super(_bindingComponent, _root, _localFieldCount);
        this.btScan = btScan;
        this.header = header;
        // Only the header is a binding. Registering it as contained makes its bindings run as part
        // of this one, while the buttons and the image are plain views.
        setContainedBinding(this.header);
        this.payByPhoneView = payByPhoneView;
        this.paymentSelectionImageView = paymentSelectionImageView;
    }
    /**
     * The subclass must store the view model, observe it and request a rebind.
     */
    public abstract void setViewModel(@Nullable PaymentSelectionViewModel viewModel);
    @Nullable
    public PaymentSelectionViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public final android.widget.Button btScan;

    @NonNull
    public final com.sytevel.myiscan.databinding.HeaderBinding header;

    @NonNull
    public final android.widget.Button payByPhoneView;

    @NonNull
    public final android.widget.ImageView paymentSelectionImageView;

    @NonNull
    public static PaymentSelectionScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. root supplies layout params and becomes the parent
        // when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaymentSelectionScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (PaymentSelectionScreenBinding)android.databinding.ViewDataBinding.<PaymentSelectionScreenBinding>inflateInternal(inflater, com.sytevel.myiscan.R.layout.payment_selection_screen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaymentSelectionScreenBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaymentSelectionScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, for callers that attach the view later.
        return (PaymentSelectionScreenBinding)android.databinding.ViewDataBinding.<PaymentSelectionScreenBinding>inflateInternal(inflater, com.sytevel.myiscan.R.layout.payment_selection_screen, null, false, bindingComponent);
    }
    public static PaymentSelectionScreenBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaymentSelectionScreenBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from payment_selection_screen; the cast assumes it came
        // from that layout.
        return (PaymentSelectionScreenBinding)bind(bindingComponent, view, com.sytevel.myiscan.R.layout.payment_selection_screen);
    }
}
