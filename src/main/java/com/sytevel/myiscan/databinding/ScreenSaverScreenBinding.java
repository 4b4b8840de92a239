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
import com.sytevel.myiscan.gui.screensaverscreen.ScreenSaverScreenViewModel;

/**
 * Base for the screen saver screen binding: the bindable view model.
 */
public abstract class ScreenSaverScreenBinding extends ViewDataBinding {
  @Bindable
  protected ScreenSaverScreenViewModel mViewModel;

  protected ScreenSaverScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ScreenSaverScreenViewModel viewModel);

  @Nullable
  public ScreenSaverScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ScreenSaverScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScreenSaverScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ScreenSaverScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.screen_saver_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ScreenSaverScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScreenSaverScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ScreenSaverScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.screen_saver_screen, null, false, bindingComponent);
  }

  public static ScreenSaverScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScreenSaverScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ScreenSaverScreenBinding)bind(bindingComponent, view, R.layout.screen_saver_screen);
  }
}
