/*
 * Declares the receipt detail screen binding. It holds the included header binding and a WebView
 * as public final fields, plus the bound PaymentReceiptDetailViewModel. Its inflate and bind
 * factories all reach ViewDataBinding.inflateInternal or ViewDataBinding.bind for the
 * receipt_detail_screen layout, and the overloads without a component pass DataBindingUtil's
 * default one. A concrete subclass provides setViewModel and performs the actual binding.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytevel.common.paymentreceiptscreen.PaymentReceiptDetailViewModel;

public abstract class ReceiptDetailScreenBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected PaymentReceiptDetailViewModel mViewModel;
    @NonNull
    public final com.sytevel.myiscan.databinding.HeaderBinding header;
    @NonNull
    public final android.webkit.WebView receiptDetailWebView;

    protected ReceiptDetailScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, com.sytevel.myiscan.databinding.HeaderBinding header, android.webkit.WebView receiptDetailWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        // Registers this binding as the header's container before the WebView field is assigned;
        // the WebView is a plain view with no binding of its own.
        setContainedBinding(this.header);
        this.receiptDetailWebView = receiptDetailWebView;
    }

    /**
     * Implementations are expected to store the model in mViewModel, which getViewModel returns.
     */
    public abstract void setViewModel(@Nullable PaymentReceiptDetailViewModel viewModel);

    @Nullable
    public PaymentReceiptDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ReceiptDetailScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReceiptDetailScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id fixes which layout is inflated; root and attachToRoot follow
        // LayoutInflater's usual meaning.
        return (ReceiptDetailScreenBinding) ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.receipt_detail_screen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ReceiptDetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReceiptDetailScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached, with no parent to provide layout parameters.
        return (ReceiptDetailScreenBinding) ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.receipt_detail_screen, null, false, bindingComponent);
    }
    public static ReceiptDetailScreenBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReceiptDetailScreenBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Wraps an existing view of this layout; a view from another layout fails the cast.
        return (ReceiptDetailScreenBinding)ViewDataBinding.bind(bindingComponent, view, com.sytevel.myiscan.R.layout.receipt_detail_screen);
    }
}
