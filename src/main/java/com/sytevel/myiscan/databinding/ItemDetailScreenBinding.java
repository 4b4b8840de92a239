/*
 * Abstract binding between the item_detail_screen layout and an ItemDetailScreenViewModel. It
 * exposes two nested bindings, header and navigationBar, plus a TabLayout, a totals LinearLayout
 * and a ViewPager as public final fields. The constructor links both nested bindings to this one
 * as children. Static inflate and bind overloads create the binding through ViewDataBinding, and a
 * subclass supplies setViewModel.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel;

public abstract class ItemDetailScreenBinding extends ViewDataBinding {
  /**
   * Binding for an included layout rather than a plain view; it has its own views and variables.
   */
  @NonNull
  public final HeaderBinding header;

  /**
   * Binding for another included layout, linked as a child in the constructor in the same way as
   * header.
   */
  @NonNull
  public final MainNavigationBarBinding navigationBar;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final LinearLayout totalsView;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Model for this screen; null until setViewModel is called.
   */
  @Bindable
  protected ItemDetailScreenViewModel mViewModel;

  /**
   * The subclass passes in the nested bindings and views it has found, and this constructor stores
   * them and links the children.
   */
  protected ItemDetailScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header, MainNavigationBarBinding navigationBar, TabLayout tablayout,
      LinearLayout totalsView, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Links the included binding as a child of this one, so it runs along with this binding's
    // pending bindings; navigationBar gets the same link below.
    setContainedBinding(this.header);
    this.navigationBar = navigationBar;
    setContainedBinding(this.navigationBar);
    this.tablayout = tablayout;
    this.totalsView = totalsView;
    this.viewpager = viewpager;
  }

  /**
   * The subclass stores the model and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ItemDetailScreenViewModel viewModel);

  @Nullable
  public ItemDetailScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemDetailScreenBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ItemDetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.item_detail_screen into root, attaching it only if
    // attachToRoot is true, and returns the binding.
    return ViewDataBinding.<ItemDetailScreenBinding>inflateInternal(inflater, R.layout.item_detail_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemDetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ItemDetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The tree is inflated with no parent and is not attached, so layout params from a parent are
    // not applied.
    return ViewDataBinding.<ItemDetailScreenBinding>inflateInternal(inflater, R.layout.item_detail_screen, null, false, bindingComponent);
  }

  public static ItemDetailScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ItemDetailScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from R.layout.item_detail_screen, because the
    // binding is looked up by that layout id.
    return (ItemDetailScreenBinding)bind(bindingComponent, view, R.layout.item_detail_screen);
  }
}
