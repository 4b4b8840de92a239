/*
 * Public face of the receipt screen binding. It holds an included header binding, a TextView and
 * the bound PaymentReceiptViewModel. Its static factories inflate or bind the receipt_screen
 * layout through ViewDataBinding, using DataBindingUtil's default component unless one is given. A
 * subclass implements setViewModel and the update logic.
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

import com.sytevel.common.paymentreceiptscreen.PaymentReceiptViewModel;
import com.sytevel.myiscan.R;

public abstract class ReceiptScreenBinding extends ViewDataBinding {
    @NonNull
    public final HeaderBinding header;
    @NonNull
    public final TextView information1Label;
    /**
     * Null until the subclass's setViewModel stores a model, and getViewModel returns it as is.
     */
    @Bindable
    protected PaymentReceiptViewModel mViewModel;

    /**
     * The views come already resolved from the subclass's mapBindings call. _localFieldCount sizes
     * the observables the subclass may register.
     */
    protected ReceiptScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, HeaderBinding header,
                                   TextView information1Label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        // Registers the included header as a contained binding, so it follows this binding's
        // rebinds and lifecycle owner.
        setContainedBinding(this.header);
        this.information1Label = information1Label;
    }

    public abstract void setViewModel(@Nullable PaymentReceiptViewModel viewModel);

    @Nullable
    public PaymentReceiptViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ReceiptScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot follows LayoutInflater: when false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReceiptScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        //noinspection unchecked
        return (ReceiptScreenBinding) ViewDataBinding.<ReceiptScreenBinding>inflateInternal(inflater, R.layout.receipt_screen, root, attachToRoot, component);
    }
    @NonNull
    public static ReceiptScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReceiptScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached from any parent, so the caller adds the root view.
        return (ReceiptScreenBinding)ViewDataBinding.<ReceiptScreenBinding>inflateInternal(inflater, R.layout.receipt_screen, null, false, component);
    }
    /**
     * Only valid for a view inflated from receipt_screen; another layout's binding fails the cast.
     */
    public static ReceiptScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReceiptScreenBinding bind(@NonNull View view, @Nullable Object component) {
        return (ReceiptScreenBinding)bind(component, view, R.layout.receipt_screen);
    }
}
