/*
 * Typed binding for the shopping_list_item_view layout, holding a nullable
 * ShoppingListItemViewModel and no nested bindings. The short inflate and bind overloads add
 * DataBindingUtil's default component and forward to the overloads that take one. Those hand the
 * fixed layout id to inflateInternal or bind. Subclasses implement setViewModel and update the
 * views, and getViewModel returns the stored model.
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

import com.sytevel.common.shoppinglistscreen.ShoppingListItemViewModel;
import com.sytevel.myiscan.R;

public abstract class ShoppingListItemViewBinding extends ViewDataBinding {
  @Bindable
  protected ShoppingListItemViewModel mViewModel;

  protected ShoppingListItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // _localFieldCount sets how many observable slots the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ShoppingListItemViewModel viewModel);

  @Nullable
  public ShoppingListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ShoppingListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShoppingListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // If attachToRoot is false, root only provides layout parameters and the row is not added to
    // it.
    return (ShoppingListItemViewBinding)ViewDataBinding.<ShoppingListItemViewBinding>inflateInternal(inflater, R.layout.shopping_list_item_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ShoppingListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShoppingListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent leaves the row detached and without layout parameters from a container.
    return (ShoppingListItemViewBinding)ViewDataBinding.<ShoppingListItemViewBinding>inflateInternal(inflater, R.layout.shopping_list_item_view, null, false, bindingComponent);
  }

  public static ShoppingListItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShoppingListItemViewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a row view already inflated from shopping_list_item_view instead of creating a new
    // one.
    return (ShoppingListItemViewBinding)bind(bindingComponent, view, R.layout.shopping_list_item_view);
  }
}
