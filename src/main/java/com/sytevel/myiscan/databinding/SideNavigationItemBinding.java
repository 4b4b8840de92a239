/*
 * Declares the typed entry points for the side_navigation_item layout. Static inflate and bind
 * overloads hand the layout id to ViewDataBinding and cast the result, and the class holds the
 * view-model field that the concrete subclass fills. Every non-deprecated overload adds
 * DataBindingUtil's default component and forwards to its deprecated twin, so all paths end in
 * inflateInternal or bind with the same layout id.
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
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationItemViewModel;

/**
 * Base for the side_navigation_item binding: one side menu row and its
 * SideNavigationItemViewModel variable.
 */
public abstract class SideNavigationItemBinding extends ViewDataBinding {
  /**
   * Kept here so getViewModel works for any subclass. Only the subclass's setViewModel writes it,
   * and it may hold null.
   */
  @Bindable
  protected SideNavigationItemViewModel mViewModel;

  protected SideNavigationItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable SideNavigationItemViewModel viewModel);

  @Nullable
  public SideNavigationItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SideNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so callers need not pass one. The row is added to
    // root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SideNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (SideNavigationItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.side_navigation_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SideNavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SideNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the row comes back detached, and the caller must
    // add it to a list or layout itself.
    return (SideNavigationItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.side_navigation_item, null, false, bindingComponent);
  }

  public static SideNavigationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SideNavigationItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps a view that was already inflated instead of inflating a new one. The cast assumes the
    // view came from side_navigation_item.
    return (SideNavigationItemBinding)bind(bindingComponent, view, R.layout.side_navigation_item);
  }
}
