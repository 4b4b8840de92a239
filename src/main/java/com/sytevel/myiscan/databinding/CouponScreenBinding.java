/*
 * Declares the typed binding for the coupon_screen layout: it holds the included header and
 * navigation bar bindings, the drawer layout and the CouponScreenViewModel variable, and builds
 * instances by inflating or binding that layout through ViewDataBinding. Every inflate and bind
 * overload ends in inflateInternal or bind with the coupon_screen layout id and casts the result
 * to this type. When no component is given, DataBindingUtil's default component is used.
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

import com.sytevel.myiscan.gui.couponscreen.CouponScreenViewModel;

/**
 * Base for the coupon_screen binding: the header and navigation bar includes, the drawer root,
 * and the CouponScreenViewModel variable.
 */
public abstract class CouponScreenBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final HeaderBinding header;
  @NonNull
  public final MainNavigationBarBinding navigationBar;
  @NonNull
  public final DrawerLayout navigationDrawer;
  @Bindable
  protected CouponScreenViewModel mViewModel;

  /**
   * Both includes are registered with setContainedBinding so they are attached to this binding as
   * their container; the drawer is a plain view and is only stored.
   */
  protected CouponScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header, MainNavigationBarBinding navigationBar, DrawerLayout navigationDrawer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    setContainedBinding(this.header);
    this.navigationBar = navigationBar;
    setContainedBinding(this.navigationBar);
    this.navigationDrawer = navigationDrawer;
  }

  /**
   * Left to the concrete binding; getViewModel only returns whatever mViewModel holds, which stays
   * null until a subclass assigns it.
   */
  public abstract void setViewModel(@Nullable CouponScreenViewModel viewModel);

  @Nullable
  public CouponScreenViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Passes the default binding component on; the deprecated overload below does the actual
   * inflation.
   */
  @NonNull
  public static CouponScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CouponScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CouponScreenBinding)ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.coupon_screen, root, attachToRoot, component);
  }

  /**
   * With no parent, the overload below inflates the view unattached, with root null and
   * attachToRoot false, so the caller must add the returned root itself.
   */
  @NonNull
  public static CouponScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CouponScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CouponScreenBinding)ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.coupon_screen, null, false, component);
  }

  /**
   * Wraps a view already inflated from coupon_screen instead of inflating a new one, again with
   * the default component.
   */
  public static CouponScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CouponScreenBinding bind(@NonNull View view, @Nullable Object component) {
    return (CouponScreenBinding)bind(component, view, com.sytevel.myiscan.R.layout.coupon_screen);
  }
}
