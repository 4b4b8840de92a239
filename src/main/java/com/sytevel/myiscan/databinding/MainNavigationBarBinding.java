/*
 * Declares the abstract binding for the main navigation bar layout: a LinearLayout with four tab
 * TextViews for cart, coupon, location and shopping list. It also holds bindable state for a
 * navigation view model, an enabled flag and one selected flag per tab. A concrete subclass
 * implements the setters and decides how the values reach the views; each getter here returns the
 * field as the subclass last stored it. Static factories inflate the main_navigation_bar layout or
 * bind an existing view, using DataBindingUtil's default component unless one is given.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevel.myiscan.gui.base.HeaderWithNavigationViewModel;

public abstract class MainNavigationBarBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final LinearLayout navigationBar;
  @NonNull
  public final TextView navigationItemCart;
  @NonNull
  public final TextView navigationItemCoupon;
  @NonNull
  public final TextView navigationItemLocation;
  @NonNull
  public final TextView navigationItemShoppingList;
  @Bindable
  protected HeaderWithNavigationViewModel mNavigationViewModel;
  /**
   * These are boxed Booleans that stay null until a parent sets them, so code reading the getters
   * must handle null as well as true and false.
   */
  @Bindable
  protected Boolean mNavigationBarEnabled;
  @Bindable
  protected Boolean mCartTabSelected;
  @Bindable
  protected Boolean mCouponTabSelected;
  @Bindable
  protected Boolean mShoppingListTabSelected;
  @Bindable
  protected Boolean mLocationTabSelected;

  /**
   * This binding holds no nested bindings, so nothing is registered with setContainedBinding, and
   * all five views are plain references.
   */
  protected MainNavigationBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout navigationBar, TextView navigationItemCart, TextView navigationItemCoupon,
      TextView navigationItemLocation, TextView navigationItemShoppingList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = navigationBar;
    this.navigationItemCart = navigationItemCart;
    this.navigationItemCoupon = navigationItemCoupon;
    this.navigationItemLocation = navigationItemLocation;
    this.navigationItemShoppingList = navigationItemShoppingList;
  }

  /**
   * The parameter type is HeaderWithNavigationViewModel, so any screen model passed in, such as
   * the location screen's, must be of that type.
   */
  public abstract void setNavigationViewModel(
      @Nullable HeaderWithNavigationViewModel navigationViewModel);

  @Nullable
  public HeaderWithNavigationViewModel getNavigationViewModel() {
    return mNavigationViewModel;
  }

  public abstract void setNavigationBarEnabled(@Nullable Boolean isEnabled);

  @Nullable
  public Boolean getNavigationBarEnabled() {
    return mNavigationBarEnabled;
  }

  public abstract void setCartTabSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getCartTabSelected() {
    return mCartTabSelected;
  }

  public abstract void setCouponTabSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getCouponTabSelected() {
    return mCouponTabSelected;
  }

  public abstract void setShoppingListTabSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getShoppingListTabSelected() {
    return mShoppingListTabSelected;
  }

  /**
   * The location screen binding sets this to true, together with setNavigationBarEnabled(true), on
   * a full refresh.
   */
  public abstract void setLocationTabSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getLocationTabSelected() {
    return mLocationTabSelected;
  }

  @NonNull
  public static MainNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; the parent-less overload below
    // passes null and false and returns a detached view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MainNavigationBarBinding)ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.main_navigation_bar, root, attachToRoot, component);
  }

  @NonNull
  public static MainNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MainNavigationBarBinding)ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.main_navigation_bar, null, false, component);
  }

  public static MainNavigationBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainNavigationBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view instead of inflating a new one; the cast expects a view inflated from
    // main_navigation_bar.
    return (MainNavigationBarBinding)bind(component, view, com.sytevel.myiscan.R.layout.main_navigation_bar);
  }
}
