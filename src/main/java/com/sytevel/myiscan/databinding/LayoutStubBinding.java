/*
 * Abstract binding for the layout_stub layout whose single variable is a layout resource name. Its
 * static inflate and bind methods create or attach the concrete binding through ViewDataBinding,
 * using the default DataBindingComponent unless one is passed.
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

import com.sytevel.myiscan.R;

public abstract class LayoutStubBinding extends ViewDataBinding {

    /**
     * A plain String, so changes reach the binding only through setLayoutResourceName, never
     * through observation.
     */
    @Bindable
    protected String mLayoutResourceName;



    /**
     * The implementation passes 0 because it observes no objects.
     */
    protected LayoutStubBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }

    /**
     * The implementation stores the name and schedules a rebind that rebuilds the displayed
     * message.
     */
    public abstract void setLayoutResourceName(@Nullable java.lang.String layoutResourceName);


    @Nullable
    public java.lang.String getLayoutResourceName() {
        return mLayoutResourceName;
    }

    /**
     * attachToRoot decides whether the inflated view is added to root or only takes its layout
     * parameters.
     */
    @NonNull
    public static LayoutStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static LayoutStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutStubBinding>inflateInternal(inflater, R.layout.layout_stub, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutStubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static LayoutStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view is inflated detached.
        return ViewDataBinding.<LayoutStubBinding>inflateInternal(inflater, R.layout.layout_stub, null, false, component);
    }
    /**
     * For a view tree already inflated from layout_stub.
     */
    public static LayoutStubBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    public static LayoutStubBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding class the lookup creates.
        return (LayoutStubBinding)bind(component, view, R.layout.layout_stub);
    }
}
