/*
 * Declares the binding type for the side navigation layout, which carries one bindable value, a
 * SideNavigationViewModel, and no view fields. Static factories inflate R.layout.side_navigation
 * or bind a view that already exists. Overloads without a component forward with DataBindingUtil's
 * default component. The screen binding holds one of these for its included side navigation and
 * pushes the model in through setSideNavigationViewModel, which a subclass implements.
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

public abstract class SideNavigationBinding extends android.databinding.ViewDataBinding {
  /**
   * getSideNavigationViewModel returns this field as is, so it stays null until a subclass assigns
   * it.
   */
  @Bindable
  protected com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel mSideNavigationViewModel;

  /**
   * _localFieldCount is passed straight to the base class, which uses it to size the observer
   * slots of the concrete subclass.
   */
  protected SideNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSideNavigationViewModel(@Nullable com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel sideNavigationViewModel);

  @Nullable
  public com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel getSideNavigationViewModel() {
    return mSideNavigationViewModel;
  }

  @NonNull
  public static SideNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SideNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the returned binding always describes side_navigation, whatever
    // parent is given.
    return ViewDataBinding.<SideNavigationBinding>inflateInternal(inflater, R.layout.side_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static SideNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SideNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attaching is off, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<SideNavigationBinding>inflateInternal(inflater, R.layout.side_navigation, null, false, component);
  }

  public static SideNavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SideNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against the side_navigation layout id instead of inflating a
    // new one.
    return (SideNavigationBinding)ViewDataBinding.<SideNavigationBinding>bind(component, view, R.layout.side_navigation);
  }
}
