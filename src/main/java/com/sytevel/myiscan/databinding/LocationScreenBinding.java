/*
 * Declares the abstract binding for the location screen layout. It holds the nested header and
 * main navigation bar bindings, the DrawerLayout and the current LocationScreenViewModel, and
 * offers static factories that inflate or bind that layout. The concrete subclass supplies
 * setViewModel and the change tracking. The static methods return the instance the data binding
 * library creates for the layout id, cast to this type.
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

import com.sytevel.common.locationscreen.LocationScreenViewModel;

public abstract class LocationScreenBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final HeaderBinding header;
  @NonNull
  public final MainNavigationBarBinding navigationBar;
  @NonNull
  public final DrawerLayout navigationDrawer;
  @Bindable
  protected LocationScreenViewModel mViewModel;

  protected LocationScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header, MainNavigationBarBinding navigationBar, DrawerLayout navigationDrawer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Each nested binding is registered as contained so this binding can drive it; the drawer is a
    // plain view and is not registered.
    setContainedBinding(this.header);
    this.navigationBar = navigationBar;
    setContainedBinding(this.navigationBar);
    this.navigationDrawer = navigationDrawer;
  }

  public abstract void setViewModel(
      @Nullable LocationScreenViewModel viewModel);

  @Nullable
  public LocationScreenViewModel getViewModel() {
    // Returns the last value passed to setViewModel, which may be null.
    return mViewModel;
  }

  @NonNull
  public static LocationScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated factories fill in the default component from DataBindingUtil;
    // attachToRoot true adds the new view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LocationScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LocationScreenBinding)ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.location_screen, root, attachToRoot, component);
  }

  @NonNull
  public static LocationScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LocationScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, this overload returns a detached view.
    return (LocationScreenBinding)ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.location_screen, null, false, component);
  }

  public static LocationScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (LocationScreenBinding)bind(component, view, com.sytevel.myiscan.R.layout.location_screen);
  }
}
