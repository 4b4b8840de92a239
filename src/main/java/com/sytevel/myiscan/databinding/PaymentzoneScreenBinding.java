/*
 * Declares the Paymentzone screen binding. It holds the scan button, the barcode image and the
 * included header binding as public final fields, keeps the bound PaymentzoneViewModel, and offers
 * static inflate and bind factories for the paymentzone_screen layout. The non-deprecated
 * factories supply DataBindingUtil's default component to the deprecated ones, which reach
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. A concrete subclass implements
 * setViewModel and the rebind work.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytevel.common.paymentzonescreen.PaymentzoneViewModel;

public abstract class PaymentzoneScreenBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected PaymentzoneViewModel mViewModel;
    @NonNull
    public final android.widget.Button btScan;
    @NonNull
    public final com.sytevel.myiscan.databinding.HeaderBinding header;
    @NonNull
    public final android.widget.ImageView ivBarcode;

    protected PaymentzoneScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btScan, com.sytevel.myiscan.databinding.HeaderBinding header, android.widget.ImageView ivBarcode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btScan = btScan;
        this.header = header;
        // Makes this binding the container of the header binding, so a rebind requested by the
        // header runs through this binding.
        setContainedBinding(this.header);
        this.ivBarcode = ivBarcode;
    }

    public abstract void setViewModel(@Nullable PaymentzoneViewModel viewModel);

    @Nullable
    public PaymentzoneViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PaymentzoneScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaymentzoneScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, the root only supplies layout parameters and the new view is
        // returned unattached.
        return (PaymentzoneScreenBinding) ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.paymentzone_screen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaymentzoneScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaymentzoneScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so no container supplies layout parameters.
        return (PaymentzoneScreenBinding) ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.paymentzone_screen, null, false, bindingComponent);
    }
    public static PaymentzoneScreenBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaymentzoneScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that has already been inflated; the cast holds only if the view came from
        // paymentzone_screen.
        return (PaymentzoneScreenBinding)ViewDataBinding.bind(bindingComponent, view, com.sytevel.myiscan.R.layout.paymentzone_screen);
    }
}
