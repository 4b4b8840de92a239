/*
 * Declares the typed binding for one coupon_item_view cell, holding its CouponItemViewModel
 * variable. The static inflate and bind overloads all go through ViewDataBinding with
 * R.layout.coupon_item_view. The short forms pass DataBindingUtil's default component to the
 * deprecated forms that take one explicitly. A subclass supplies setViewModel and the view
 * updates.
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
import com.sytevel.myiscan.gui.couponscreen.CouponItemViewModel;

/**
 * Base for the coupon_item_view binding: one grid cell and its CouponItemViewModel variable.
 */
public abstract class CouponItemViewBinding extends ViewDataBinding {
  /**
   * Returned by getViewModel and assigned only by the subclass's setViewModel, which also
   * registers for the model's changes.
   */
  @Bindable
  protected CouponItemViewModel mViewModel;

  /**
   * There are no includes or named views here, so only the local field count reaches the base
   * constructor.
   */
  protected CouponItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the model and schedule a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable CouponItemViewModel viewModel);

  @Nullable
  public CouponItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * A typical use for a grid cell is inflating with the parent and attachToRoot false, letting the
   * adapter attach the view.
   */
  @NonNull
  public static CouponItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast expects inflateInternal to build the binding registered for
   * R.layout.coupon_item_view.
   */
  @Deprecated
  @NonNull
  public static CouponItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (CouponItemViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.coupon_item_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CouponItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CouponItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, layout parameters from the root element are not applied, and the view is
    // returned unattached.
    return (CouponItemViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.coupon_item_view, null, false, bindingComponent);
  }

  /**
   * Wraps an already inflated coupon_item_view, for instance a recycled cell view.
   */
  public static CouponItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CouponItemViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (CouponItemViewBinding)bind(bindingComponent, view, R.layout.coupon_item_view);
  }
}
