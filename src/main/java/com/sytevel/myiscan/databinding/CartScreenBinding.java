/*
 * Declares the bound views and factory methods for the cart screen layout: the list view, the
 * drawer, and bindings for the included header and navigation bar. setViewModel is abstract, so a
 * subclass applies the view model, while getViewModel returns the stored field. The static inflate
 * and bind methods create or attach that binding for R.layout.cart_screen through the data binding
 * library.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.cartscreen.CartScreenViewModel;

public abstract class CartScreenBinding extends ViewDataBinding {

    @Bindable
    protected CartScreenViewModel mViewModel;

    @NonNull
    public final ListView cartListView;

    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final MainNavigationBarBinding navigationBar;

    @NonNull
    public final DrawerLayout navigationDrawer;
    protected CartScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ListView cartListView, HeaderBinding header, MainNavigationBarBinding navigationBar,
            DrawerLayout navigationDrawer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cartListView = cartListView;
        this.header = header;
        // Registering the included bindings as contained makes their rebind requests run through
        // this binding.
        setContainedBinding(this.header);
        this.navigationBar = navigationBar;
        setContainedBinding(this.navigationBar);
        this.navigationDrawer = navigationDrawer;
    }
    public abstract void setViewModel(@Nullable CartScreenViewModel viewModel);

    @Nullable
    public CartScreenViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CartScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component DataBindingUtil holds, which is null unless the app has
        // set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CartScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (CartScreenBinding)ViewDataBinding.<CartScreenBinding>inflateInternal(inflater, R.layout.cart_screen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CartScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CartScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false leaves the inflated root detached, so the caller
        // must add it to a hierarchy.
        return (CartScreenBinding)ViewDataBinding.<CartScreenBinding>inflateInternal(inflater, R.layout.cart_screen, null, false, bindingComponent);
    }
    public static CartScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CartScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Attaches to a view already inflated from cart_screen instead of inflating a new one.
        return (CartScreenBinding)bind(bindingComponent, view, R.layout.cart_screen);
    }
}
