/*
 * Abstract binding for the hostess_message_screen layout. It exposes the scan button and the
 * included header binding, and offers factory methods that inflate or bind that layout. Overloads
 * without a component pass DataBindingUtil's default component to the overload that takes one. The
 * constructor registers the header as a contained binding, and the concrete subclass supplies
 * setViewModel.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.hostessmessagescreen.HostessMessageViewModel;

public abstract class HostessMessageScreenBinding extends android.databinding.ViewDataBinding  {

    /**
     * Bindable holder that getViewModel returns; only the subclass's setViewModel assigns it.
     */
    @android.databinding.Bindable
    protected HostessMessageViewModel mViewModel;
    @NonNull
    public final android.widget.Button btScan;
    @NonNull
    public final HeaderBinding header;
    protected HostessMessageScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btScan
        , HeaderBinding header
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btScan = btScan;
        this.header = header;
        // Registers the header binding as nested inside this one, which the subclass relies on
        // when it invalidates and executes the header together with its own views.
        setContainedBinding(this.header);
    }
    public abstract void setViewModel(@Nullable HostessMessageViewModel viewModel);
    @Nullable
    public HostessMessageViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static HostessMessageScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static HostessMessageScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.hostess_message_screen through the binding library and casts the
        // result to this type.
        return (HostessMessageScreenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hostess_message_screen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HostessMessageScreenBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static HostessMessageScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and attachToRoot false return the root view unattached to any parent.
        return (HostessMessageScreenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hostess_message_screen, null, false, bindingComponent);
    }
    public static HostessMessageScreenBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HostessMessageScreenBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds an existing view of the hostess_message_screen layout and casts the result to this
        // type.
        return (HostessMessageScreenBinding)bind(bindingComponent, view, R.layout.hostess_message_screen);
    }
}
