/*
 * Declares the binding type for the pay-by-phone layout: it holds the scan button, the included
 * header binding and the view model field, and leaves setViewModel to a subclass. Its static
 * inflate and bind methods all pass R.layout.pay_by_phone_screen to ViewDataBinding. The overloads
 * without a component fill in DataBindingUtil.getDefaultComponent().
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.sytevel.common.paybyphonescreen.PayByPhoneViewModel;
import com.sytevel.myiscan.R;

public abstract class PayByPhoneScreenBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected PayByPhoneViewModel mViewModel;
    @NonNull
    public final Button btScan;
    @NonNull
    public final HeaderBinding header;
    protected PayByPhoneScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btScan
        , HeaderBinding header
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btScan = btScan;
        this.header = header;
        // Registering the header as a contained binding ties the included layout's binding to this
        // one.
        setContainedBinding(this.header);
    }
    public abstract void setViewModel(@Nullable PayByPhoneViewModel viewModel);

    @Nullable
    public PayByPhoneViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Passing a parent lets the layout params come from it; attachToRoot decides whether the
     * inflated view is also added to that parent.
     */
    @NonNull
    public static PayByPhoneScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PayByPhoneScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (PayByPhoneScreenBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.pay_by_phone_screen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PayByPhoneScreenBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Without a parent, this overload inflates with a null root and attachToRoot false, so the
        // caller adds the returned root view itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PayByPhoneScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (PayByPhoneScreenBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.pay_by_phone_screen, null, false, bindingComponent);
    }
    /**
     * Binds a view already inflated from this layout instead of inflating a new one.
     */
    public static PayByPhoneScreenBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PayByPhoneScreenBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (PayByPhoneScreenBinding)bind(bindingComponent, view, R.layout.pay_by_phone_screen);
    }
}
