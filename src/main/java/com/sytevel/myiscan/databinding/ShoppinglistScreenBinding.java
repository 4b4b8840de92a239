/*
 * Declares the typed binding for the shopping list screen layout. It holds the views and
 * included-layout bindings that the layout exposes, keeps the bound ShoppingListViewModel, and
 * offers static factories that either inflate R.layout.shoppinglist_screen or bind a view that is
 * already inflated. Each factory without a component argument forwards to its component-taking
 * twin with DataBindingUtil's default component. Those twins reach ViewDataBinding's
 * inflateInternal or bind with the same fixed layout id. A concrete subclass supplies setViewModel
 * and fills the final fields through the protected constructor.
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
import android.widget.LinearLayout;

import com.sytevel.common.shoppinglistscreen.ShoppingListViewModel;
import com.sytevel.myiscan.R;

public abstract class ShoppinglistScreenBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final com.sytevel.myiscan.widget.FloatingScanButton floatingScanButton;
  @NonNull
  public final com.sytevel.myiscan.databinding.HeaderBinding header;
  @NonNull
  public final LinearLayout listsPickerView;
  @NonNull
  public final com.sytevel.myiscan.databinding.MainNavigationBarBinding navigationBar;
  @NonNull
  public final DrawerLayout navigationDrawer;
  @NonNull
  public final LinearLayout totalsView;
  /**
   * getViewModel returns this field unchanged, so it stays null until a subclass assigns it.
   */
  @Bindable
  protected ShoppingListViewModel mViewModel;

  protected ShoppinglistScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.sytevel.myiscan.widget.FloatingScanButton floatingScanButton,
      com.sytevel.myiscan.databinding.HeaderBinding header, LinearLayout listsPickerView,
      com.sytevel.myiscan.databinding.MainNavigationBarBinding navigationBar,
      DrawerLayout navigationDrawer, LinearLayout totalsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatingScanButton = floatingScanButton;
    this.header = header;
    // The header and navigation bar are themselves bindings, so they are registered as children of
    // this one. The remaining fields are plain views and need no such registration.
    setContainedBinding(this.header);
    this.listsPickerView = listsPickerView;
    this.navigationBar = navigationBar;
    setContainedBinding(this.navigationBar);
    this.navigationDrawer = navigationDrawer;
    this.totalsView = totalsView;
  }

  public abstract void setViewModel(@Nullable ShoppingListViewModel viewModel);

  @Nullable
  public ShoppingListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ShoppinglistScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so callers without a custom DataBindingComponent use
    // this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShoppinglistScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so the returned binding always describes shoppinglist_screen,
    // whichever parent and attach flag are given.
    return ViewDataBinding.<ShoppinglistScreenBinding>inflateInternal(inflater, R.layout.shoppinglist_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ShoppinglistScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShoppinglistScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attaching is off, so the caller must place the returned root view in
    // a hierarchy itself.
    return ViewDataBinding.<ShoppinglistScreenBinding>inflateInternal(inflater, R.layout.shoppinglist_screen, null, false, component);
  }

  public static ShoppinglistScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShoppinglistScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against the shoppinglist_screen layout id instead of
    // inflating a new one.
    return (ShoppinglistScreenBinding)ViewDataBinding.<ShoppinglistScreenBinding>bind(component, view, R.layout.shoppinglist_screen);
  }
}
