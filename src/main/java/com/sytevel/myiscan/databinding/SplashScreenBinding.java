/*
 * Typed entry points for the splash_screen layout. Static inflate and bind overloads pass the
 * layout id to ViewDataBinding and cast the result, and the class holds the SplashScreenViewModel
 * that the subclass sets and getViewModel returns. The non-deprecated overloads add
 * DataBindingUtil's default component and forward to their deprecated twins.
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
import com.sytevel.myiscan.gui.splashscreen.SplashScreenViewModel;

/**
 * Base for the splash screen binding: the bindable view model.
 */
public abstract class SplashScreenBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setViewModel; it stays null until that is called.
   */
  @Bindable
  protected SplashScreenViewModel mViewModel;

  protected SplashScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable SplashScreenViewModel viewModel);

  @Nullable
  public SplashScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component lets callers skip passing one. The screen is added to root only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (SplashScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.splash_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null root and attachToRoot false, the view comes back without a parent.
    return (SplashScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.splash_screen, null, false, bindingComponent);
  }

  public static SplashScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SplashScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from splash_screen.
    return (SplashScreenBinding)bind(bindingComponent, view, R.layout.splash_screen);
  }
}
