/*
 * Declares the typed view handles and the view-model slot for the online-payment layout, plus
 * factory methods that inflate or bind that layout and return its binding. A subclass maps the
 * views, passes them to the constructor and implements setViewModel.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.common.paymentonlinescreen.PaymentOnlineViewModel;

public abstract class PaymentOnlineScreenBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected PaymentOnlineViewModel mViewModel;

    protected PaymentOnlineScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.sytevel.myiscan.databinding.HeaderBinding header
        , android.webkit.WebView paymentOnlineWebView
        ) {
        // _localFieldCount tells the base class how many observable slots the subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        // Registers the header as a child binding, so its bindings run as part of this one.
        setContainedBinding(this.header);
        this.paymentOnlineWebView = paymentOnlineWebView;
    }
    /**
     * Implementations store the view model in mViewModel, observe it and request a rebind.
     */
    public abstract void setViewModel(@Nullable PaymentOnlineViewModel viewModel);
    @Nullable
    public PaymentOnlineViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public final com.sytevel.myiscan.databinding.HeaderBinding header;

    @NonNull
    public final android.webkit.WebView paymentOnlineWebView;

    @NonNull
    public static PaymentOnlineScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. root supplies layout params and becomes the parent
        // when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaymentOnlineScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (PaymentOnlineScreenBinding)android.databinding.ViewDataBinding.<PaymentOnlineScreenBinding>inflateInternal(inflater, com.sytevel.myiscan.R.layout.payment_online_screen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaymentOnlineScreenBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaymentOnlineScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, for callers that attach the view themselves later.
        return (PaymentOnlineScreenBinding)android.databinding.ViewDataBinding.<PaymentOnlineScreenBinding>inflateInternal(inflater, com.sytevel.myiscan.R.layout.payment_online_screen, null, false, bindingComponent);
    }
    public static PaymentOnlineScreenBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaymentOnlineScreenBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from payment_online_screen; the cast assumes it came from
        // that layout.
        return (PaymentOnlineScreenBinding)bind(bindingComponent, view, com.sytevel.myiscan.R.layout.payment_online_screen);
    }
}
