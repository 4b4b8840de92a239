/*
 * Abstract binding for the cart_item_view_expanded layout, with the same shape as the collapsed
 * cart row binding: image, content and expand containers plus a CartItemViewModel. Its inflate and
 * bind variants all pass R.layout.cart_item_view_expanded to the data binding library.
 * CartItemBindingHelper.isExpanded compares against that same layout id to tell this row form from
 * the collapsed one.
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

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.cartscreen.CartItemViewModel;

public abstract class CartItemViewExpandedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llExpand;

  @Bindable
  protected CartItemViewModel mViewModel;

  /**
   * The subclass passes in views already looked up in the inflated layout. The fields are final,
   * so they stay fixed for the life of the binding.
   */
  protected CartItemViewExpandedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItem, LinearLayout llContent, LinearLayout llExpand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItem = ivItem;
    this.llContent = llContent;
    this.llExpand = llExpand;
  }

  /**
   * Implementations must keep the model in mViewModel, which getViewModel returns as is, and
   * schedule a rebind.
   */
  public abstract void setViewModel(@Nullable CartItemViewModel viewModel);

  @Nullable
  public CartItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CartItemViewExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CartItemViewExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (CartItemViewExpandedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.cart_item_view_expanded, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CartItemViewExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CartItemViewExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so no parent layout parameters are applied, and the caller
    // attaches the returned root itself.
    return (CartItemViewExpandedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.cart_item_view_expanded, null, false, bindingComponent);
  }

  public static CartItemViewExpandedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CartItemViewExpandedBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (CartItemViewExpandedBinding)bind(bindingComponent, view, R.layout.cart_item_view_expanded);
  }
}
