/*
 * Abstract binding for the locate_store_screen layout that holds a LocateStoreScreenViewModel and
 * the included header's binding, which the constructor links as a contained binding. Its static
 * inflate and bind methods create or attach the concrete binding through ViewDataBinding, using
 * the default DataBindingComponent unless one is given.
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
import com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenViewModel;

public abstract class LocateStoreScreenBinding extends ViewDataBinding {

    /**
     * Assigned by the subclass's setViewModel; getViewModel returns it, and it is null until set.
     */
    @Bindable
    protected LocateStoreScreenViewModel mViewModel;
    /**
     * Binding of the included header layout, built by the subclass and passed in through the
     * constructor.
     */
    @NonNull
    public final HeaderBinding header;


    protected LocateStoreScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HeaderBinding header) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.header = header;
        // Makes this binding the header's container, so the header's rebind requests are routed
        // through this binding.
        setContainedBinding(this.header);
    }

    /**
     * The implementation decides what it observes in the view model and which views it updates.
     */
    public abstract void setViewModel(@Nullable com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenViewModel viewModel);


    @Nullable
    public com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller adds the view
     * itself.
     */
    @NonNull
    public static LocateStoreScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static LocateStoreScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LocateStoreScreenBinding>inflateInternal(inflater, R.layout.locate_store_screen, root, attachToRoot, component);
    }
    @NonNull
    public static LocateStoreScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static LocateStoreScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view is inflated detached.
        return ViewDataBinding.<LocateStoreScreenBinding>inflateInternal(inflater, R.layout.locate_store_screen, null, false, component);
    }
    /**
     * The default component stands in when the caller has none.
     */
    public static LocateStoreScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    public static LocateStoreScreenBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from locate_store_screen; the layout id selects which binding class
        // the lookup creates.
        return (LocateStoreScreenBinding)bind(component, view, R.layout.locate_store_screen);
    }
}
