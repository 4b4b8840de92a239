/*
 * Abstract binding between the item_description layout and an ItemDetailScreenViewModel. It keeps
 * five views from the layout as public final fields, so callers can reach them directly, and it
 * holds the current model. The static inflate and bind overloads build bindings through
 * ViewDataBinding. A subclass supplies setViewModel and copies model values onto the views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel;

public abstract class ItemDescriptionBinding extends ViewDataBinding {
  /**
   * Views exposed here are the ones with ids; the other bound views stay private in the subclass.
   */
  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final LinearLayout ivItemName;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvExtraInfo;

  /**
   * Model the subclass binds from; null until setViewModel is called.
   */
  @Bindable
  protected ItemDetailScreenViewModel mViewModel;

  /**
   * The subclass passes in views it has already located in the mapped array, and this constructor
   * only stores them.
   */
  protected ItemDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItem, LinearLayout ivItemName, LinearLayout llPrice, RelativeLayout rlBottom,
      TextView tvExtraInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItem = ivItem;
    this.ivItemName = ivItemName;
    this.llPrice = llPrice;
    this.rlBottom = rlBottom;
    this.tvExtraInfo = tvExtraInfo;
  }

  /**
   * The subclass stores the model, registers it for change notifications and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ItemDetailScreenViewModel viewModel);

  @Nullable
  public ItemDetailScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ItemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.item_description into root, attaching it only if
    // attachToRoot is true, and returns the new binding.
    return ViewDataBinding.<ItemDescriptionBinding>inflateInternal(inflater, R.layout.item_description, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ItemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The tree is inflated with no parent and is not attached, so layout params from a parent are
    // not applied.
    return ViewDataBinding.<ItemDescriptionBinding>inflateInternal(inflater, R.layout.item_description, null, false, bindingComponent);
  }

  public static ItemDescriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ItemDescriptionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only when the view was inflated from R.layout.item_description, because the
    // binding class is chosen by that layout id.
    return (ItemDescriptionBinding)bind(bindingComponent, view, R.layout.item_description);
  }
}
