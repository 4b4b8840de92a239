/*
 * Declares the binding for the welcome_screen layout. It exposes the layout's DrawerLayout and a
 * bindable WelcomeScreenViewModel, and leaves setViewModel to the concrete subclass. Every static
 * inflate and bind method ends in ViewDataBinding's internal inflate or bind with
 * R.layout.welcome_screen. The shorter forms pass DataBindingUtil's default component.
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

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenViewModel;

public abstract class WelcomeScreenBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout navigationDrawer;

  @Bindable
  protected WelcomeScreenViewModel mViewModel;

  protected WelcomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout navigationDrawer) {
    // _localFieldCount tells ViewDataBinding how many observable slots the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationDrawer = navigationDrawer;
  }

  @Nullable
  public WelcomeScreenViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable WelcomeScreenViewModel viewModel);

  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed through unchanged, so a null root means the inflated view
    // is not attached anywhere.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WelcomeScreenBinding>inflateInternal(inflater, R.layout.welcome_screen, root, attachToRoot, component);
  }

  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, because the delegated call passes null and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WelcomeScreenBinding>inflateInternal(inflater, R.layout.welcome_screen, null, false, component);
  }

  public static WelcomeScreenBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static WelcomeScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which binding to create for the view, and the result
    // is cast to this type.
    return (WelcomeScreenBinding)bind(component, view, R.layout.welcome_screen);
  }
}
