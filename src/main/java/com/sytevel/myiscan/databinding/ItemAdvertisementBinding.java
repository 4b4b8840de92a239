/*
 * Abstract binding between the item_advertisement layout and an ItemDetailScreenViewModel. Its
 * static inflate overloads create a new view tree, and its bind overloads attach to an already
 * inflated one, all through ViewDataBinding with a DataBindingComponent. A subclass supplies
 * setViewModel and applies the model to the views.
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
import com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel;

public abstract class ItemAdvertisementBinding extends ViewDataBinding {
  @Bindable
  protected ItemDetailScreenViewModel mViewModel;

  protected ItemAdvertisementBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass stores the model, observes it for property changes and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ItemDetailScreenViewModel viewModel);

  @Nullable
  public ItemDetailScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, so callers need not supply
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ItemAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.item_advertisement into root, attaching it only when
    // attachToRoot is true, and returns the binding for the new tree.
    return ViewDataBinding.<ItemAdvertisementBinding>inflateInternal(inflater, R.layout.item_advertisement, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemAdvertisementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ItemAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The null parent and false attach flag mean the inflated tree is not attached to any parent,
    // and layout params from a parent are not applied.
    return ViewDataBinding.<ItemAdvertisementBinding>inflateInternal(inflater, R.layout.item_advertisement, null, false, bindingComponent);
  }

  public static ItemAdvertisementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ItemAdvertisementBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from R.layout.item_advertisement, because bind looks
    // up the binding class by that layout id.
    return (ItemAdvertisementBinding)bind(bindingComponent, view, R.layout.item_advertisement);
  }
}
