/*
 * Abstract data binding for the cart_item_view layout, exposing the item image, the content
 * container and the expand container, plus the CartItemViewModel for subclasses to bind. Each
 * inflate and bind variant ends in the data binding library with R.layout.cart_item_view. The
 * shorter forms only supply the default component, and the parentless inflate returns a detached
 * view tree that the caller must attach.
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

public abstract class CartItemViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llExpand;

  @Bindable
  protected CartItemViewModel mViewModel;

  /**
   * The subclass passes in views already found in the inflated layout. llContent is looked up by
   * id only and carries no bound expression of its own.
   */
  protected CartItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItem, LinearLayout llContent, LinearLayout llExpand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItem = ivItem;
    this.llContent = llContent;
    this.llExpand = llExpand;
  }

  /**
   * Implementations must store the model in mViewModel and request a rebind; getViewModel only
   * reads that field.
   */
  public abstract void setViewModel(@Nullable CartItemViewModel viewModel);

  @Nullable
  public CartItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CartItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CartItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (CartItemViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.cart_item_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CartItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CartItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (CartItemViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.cart_item_view, null, false, bindingComponent);
  }

  /**
   * Binds an already inflated cart_item_view root using the default component.
   */
  public static CartItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CartItemViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (CartItemViewBinding)bind(bindingComponent, view, R.layout.cart_item_view);
  }
}
